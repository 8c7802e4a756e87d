/*
 * Persists the tags of normativos through the generic base service. It lists one instrumento's
 * tags by the value of their indExcluido flag, so callers choose between live and deleted tags.
 * The injected SessionFactory serves every query and write of the base class.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.TagNormativo;
import br.com.welnedex.liferay.normativos.service.TagNormativoLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;

import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * As tags dos normativos.
 */
@Component(immediate = true, service = TagNormativoLocalService.class)
public class TagNormativoLocalServiceImpl extends BaseServicoLocalImpl<TagNormativo> implements TagNormativoLocalService {

	public TagNormativoLocalServiceImpl() {
		super(TagNormativo.class);
	}

	/**
	 * Builds an unsaved tag with only its id set; the tests then set instrumento and flag and save
	 * it with updateTagNormativo.
	 */
	@Override
	public TagNormativo createTagNormativo(long id) {
		TagNormativo entidade = new TagNormativo();

		entidade.setTagNormativoId(id);

		return entidade;
	}

	@Override
	public TagNormativo deleteTagNormativo(TagNormativo entidade) {
		return excluir(entidade);
	}

	@Override
	public TagNormativo updateTagNormativo(TagNormativo entidade) {
		return gravar(entidade);
	}

	@Override
	public List<TagNormativo> getTagsByInstrumento(long instrumentoId, boolean indExcluido) {
		return consultar(de + "where instrumentoId = ? and indExcluido = ?", instrumentoId, indExcluido);
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	@Reference
	private SessionFactory _sessionFactory;

}
