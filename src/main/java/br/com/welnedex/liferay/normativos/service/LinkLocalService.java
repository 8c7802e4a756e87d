package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.Link;

import com.liferay.portal.kernel.exception.PortalException;

import java.util.List;

/**
 * Links dos normativos.
 */
public interface LinkLocalService {

	public Link createLink(long id);

	public Link deleteLink(Link link);

	public Link updateLink(Link link);

	/**
	 * @param instrumentoId o normativo
	 * @param indExcluido a marca de excluido dos links
	 * @return os links do normativo com essa marca
	 */
	public List<Link> getLinksByInstrumento(long instrumentoId, boolean indExcluido) throws PortalException;

}
