/*
 * Persists Link rows through the generic base service, bound to the entity class in the
 * constructor, and adds a lookup of one instrumento's links filtered by the deletion flag. The
 * base class reaches the database through the SessionFactory that OSGi injects and
 * getSessionFactory returns.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.Link;
import br.com.welnedex.liferay.normativos.service.LinkLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;

import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Os links dos normativos.
 */
@Component(immediate = true, service = LinkLocalService.class)
public class LinkLocalServiceImpl extends BaseServicoLocalImpl<Link> implements LinkLocalService {

	public LinkLocalServiceImpl() {
		super(Link.class);
	}

	/**
	 * Builds an unsaved Link with only its id set; it reaches the database only when passed to
	 * updateLink.
	 */
	@Override
	public Link createLink(long id) {
		Link entidade = new Link();

		entidade.setLinkId(id);

		return entidade;
	}

	@Override
	public Link deleteLink(Link entidade) {
		return excluir(entidade);
	}

	@Override
	public Link updateLink(Link entidade) {
		return gravar(entidade);
	}

	@Override
	public List<Link> getLinksByInstrumento(long instrumentoId, boolean indExcluido) {
		return consultar(de + "where instrumentoId = ? and indExcluido = ?", instrumentoId, indExcluido);
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	@Reference
	private SessionFactory _sessionFactory;

}
