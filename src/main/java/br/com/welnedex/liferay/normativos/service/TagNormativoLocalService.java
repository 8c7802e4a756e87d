package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.TagNormativo;

import java.util.List;

/**
 * Tags dos normativos.
 */
public interface TagNormativoLocalService {

	public TagNormativo createTagNormativo(long id);

	public TagNormativo deleteTagNormativo(TagNormativo tagNormativo);

	public TagNormativo updateTagNormativo(TagNormativo tagNormativo);

	/**
	 * @param instrumentoId o normativo
	 * @param indExcluido a marca de excluido das tags
	 * @return as tags do normativo com essa marca
	 */
	public List<TagNormativo> getTagsByInstrumento(long instrumentoId, boolean indExcluido);

}
