/*
 * Holds one URL attached to a normativo as plain serializable fields, tied to it by
 * _instrumentoId. LinkLocalService reads the rows back by that key and by the _indExcluido mark.
 * InstrumentoRegulacao.getLinks asks only for rows where that mark is false.
 */
package br.com.welnedex.liferay.normativos.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Link de um normativo.
 */
public class Link implements Serializable {

	private long _linkId;
	private long _instrumentoId;
	private long _companyId;
	private Date _dataCriacao;
	/**
	 * The link target, stored as given; nothing here checks its form.
	 */
	private String _url;
	private boolean _indExcluido;

	public long getLinkId() {
		return _linkId;
	}

	public void setLinkId(long linkId) {
		_linkId = linkId;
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

	public Date getDataCriacao() {
		return _dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		_dataCriacao = dataCriacao;
	}

	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		_url = url;
	}

	public boolean getIndExcluido() {
		return _indExcluido;
	}

	public void setIndExcluido(boolean indExcluido) {
		_indExcluido = indExcluido;
	}

}
