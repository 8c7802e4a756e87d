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
import java.util.function.Function;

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
		return _emSessao(session -> {
			dynamicQuery.compile(session);

			return dynamicQuery.list();
		});
	}

	/**
	 * @param hql a consulta HQL, com um ? por valor
	 * @param valores os valores dos parametros, na ordem
	 * @return as linhas achadas
	 */
	@SuppressWarnings("unchecked")
	protected <E> List<E> consultar(String hql, Object... valores) {
		return _emSessao(session -> {
			Query query = session.createQuery(hql);
			QueryPos queryPos = QueryPos.getInstance(query);

			for (Object valor : valores) {
				queryPos.add(valor);
			}

			return query.list();
		});
	}

	protected <E> E excluir(E entidade) {
		return _emSessao(session -> {
			session.delete(entidade);

			return entidade;
		});
	}

	protected T fetch(long id) {
		return _emSessao(session -> _classe.cast(session.get(_classe, id)));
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
		return _emSessao(session -> {
			session.merge(entidade);

			return entidade;
		});
	}

	protected List<T> listar(int start, int end) {
		return ListUtil.subList(consultar(de), start, end);
	}

	/** "?,?,...": n parametros, para "in (...)". */
	protected static String parametros(int n) {
		return StringUtil.merge(Collections.nCopies(n, "?"));
	}

	/** Faz o trabalho numa sessao aberta da SessionFactory, e a fecha (gravando). */
	private <E> E _emSessao(Function<Session, E> trabalho) {
		Session session = getSessionFactory().openSession();

		try {
			return trabalho.apply(session);
		}
		finally {
			getSessionFactory().closeSession(session);
		}
	}

	/** "from" a entidade, para iniciar as consultas HQL. */
	protected final String de;

	private final Class<T> _classe;

}
