/*
 * Implements the attachment service on the shared HQL CRUD base. It passes the base Anexo.class
 * and supplies the portal SessionFactory injected by OSGi. Creating an attachment only builds it
 * in memory. Storing, deleting and querying each run in their own session opened and closed by the
 * base class.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.Anexo;
import br.com.welnedex.liferay.normativos.service.AnexoLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;

import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Os anexos dos normativos.
 */
@Component(immediate = true, service = AnexoLocalService.class)
public class AnexoLocalServiceImpl extends BaseServicoLocalImpl<Anexo> implements AnexoLocalService {

	public AnexoLocalServiceImpl() {
		super(Anexo.class);
	}

	@Override
	public Anexo createAnexo(long id) {
		// Only builds the object with the given key; nothing is stored until updateAnexo merges
		// it.
		Anexo entidade = new Anexo();

		entidade.setAnexoId(id);

		return entidade;
	}

	@Override
	public Anexo deleteAnexo(Anexo entidade) {
		return excluir(entidade);
	}

	@Override
	public Anexo updateAnexo(Anexo entidade) {
		return gravar(entidade);
	}

	@Override
	public List<Anexo> getAnexosByInstrumento(long instrumentoId, boolean indExcluido) {
		// de is "from <Anexo class name> ", so the query binds instrumentoId and then indExcluido
		// to the two ? in that order.
		return consultar(de + "where instrumentoId = ? and indExcluido = ?", instrumentoId, indExcluido);
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	/**
	 * Injected by OSGi; the base class opens and closes every session through it.
	 */
	@Reference
	private SessionFactory _sessionFactory;

}
