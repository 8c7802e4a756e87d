/*
 * Associates a portal tag with a normativo, stored as the tag's id and name. Rows are read back by
 * _instrumentoId and the _indExcluido mark. InstrumentoRegulacao.getTags asks only for rows where
 * that mark is false.
 */
package br.com.welnedex.liferay.normativos.model;

import java.io.Serializable;

/**
 * Tag do portal associada a um normativo.
 */
public class TagNormativo implements Serializable {

	private long _tagNormativoId;
	private long _instrumentoId;
	private long _companyId;
	/**
	 * Id of the portal tag; _tagNome is stored next to it in the same row.
	 */
	private long _tagId;
	private String _tagNome;
	private boolean _indExcluido;

	public long getTagNormativoId() {
		return _tagNormativoId;
	}

	public void setTagNormativoId(long tagNormativoId) {
		_tagNormativoId = tagNormativoId;
	}

	public long getInstrumentoId() {
		return _instrumentoId;
	}

	public void setInstrumentoId(long instrumentoId) {
		_instrumentoId = instrumentoId;
	}

	public long getCompanyId() {
		return _companyId;
	}

	public void setCompanyId(long companyId) {
		_companyId = companyId;
	}

	public long getTagId() {
		return _tagId;
	}

	public void setTagId(long tagId) {
		_tagId = tagId;
	}

	public String getTagNome() {
		return _tagNome;
	}

	public void setTagNome(String tagNome) {
		_tagNome = tagNome;
	}

	public boolean getIndExcluido() {
		return _indExcluido;
	}

	public void setIndExcluido(boolean indExcluido) {
		_indExcluido = indExcluido;
	}

}
