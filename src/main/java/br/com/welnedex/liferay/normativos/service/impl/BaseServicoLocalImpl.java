package br.com.welnedex.liferay.normativos.service.impl;

import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Query;
import com.liferay.portal.kernel.dao.orm.QueryPos;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.exception.NoSuchModelException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.StringUtil;

import java.util.Collections;
import java.util.List;

/**
 * O CRUD comum dos servicos: cada operacao abre uma sessao da SessionFactory do portal e a fecha (gravando).
 *
 * @param <T> a entidade do servico
 */
public abstract class BaseServicoLocalImpl<T> {

	protected BaseServicoLocalImpl(Class<T> classe) {
		_classe = classe;
		de = "from " + classe.getName() + " ";
	}

	public DynamicQuery dynamicQuery() {
		return DynamicQueryFactoryUtil.forClass(_classe, _classe.getClassLoader());
	}

	public <E> List<E> dynamicQuery(DynamicQuery dynamicQuery) {
		Session session = getSessionFactory().openSession();

		try {
			dynamicQuery.compile(session);

			return dynamicQuery.list();
		}
		finally {
			getSessionFactory().closeSession(session);
		}
	}

	/**
	 * @param hql a consulta HQL, com um ? por valor
	 * @param valores os valores dos parametros, na ordem
	 * @return as linhas achadas
	 */
	@SuppressWarnings("unchecked")
	protected <E> List<E> consultar(String hql, Object... valores) {
		Session session = getSessionFactory().openSession();

		try {
			Query query = session.createQuery(hql);
			QueryPos queryPos = QueryPos.getInstance(query);

			for (Object valor : valores) {
				queryPos.add(valor);
			}

			return query.list();
		}
		finally {
			getSessionFactory().closeSession(session);
		}
	}

	protected <E> E excluir(E entidade) {
		Session session = getSessionFactory().openSession();

		try {
			session.delete(entidade);

			return entidade;
		}
		finally {
			getSessionFactory().closeSession(session);
		}
	}

	protected T fetch(long id) {
		Session session = getSessionFactory().openSession();

		try {
			return _classe.cast(session.get(_classe, id));
		}
		finally {
			getSessionFactory().closeSession(session);
		}
	}

	protected T get(long id) throws PortalException {
		T entidade = fetch(id);

		if (entidade == null) {
			throw new NoSuchModelException("Nao existe " + _classe.getSimpleName() + " com a chave " + id);
		}

		return entidade;
	}

	protected abstract SessionFactory getSessionFactory();

	protected <E> E gravar(E entidade) {
		Session session = getSessionFactory().openSession();

		try {
			session.merge(entidade);

			return entidade;
		}
		finally {
			getSessionFactory().closeSession(session);
		}
	}

	protected List<T> listar(int start, int end) {
		return ListUtil.subList(consultar(de), start, end);
	}

	/** "?,?,...": n parametros, para "in (...)". */
	protected static String parametros(int n) {
		return StringUtil.merge(Collections.nCopies(n, "?"));
	}

	/** "from" a entidade, para iniciar as consultas HQL. */
	protected final String de;

	private final Class<T> _classe;

}
