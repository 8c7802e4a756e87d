/*
 * Holds one attachment of a normativo as plain serializable fields with getters and setters and no
 * logic of its own. Rows are tied to their normativo by _instrumentoId, and AnexoLocalServiceImpl
 * reads them back by that key together with the _indExcluido mark. An instance is only a value
 * holder; it is created, stored and removed through AnexoLocalService.
 */
package br.com.welnedex.liferay.normativos.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Arquivo anexo de um normativo.
 */
public class Anexo implements Serializable {

	private long _anexoId;
	/**
	 * Key of the owning InstrumentoRegulacao; getAnexosByInstrumento matches this column.
	 */
	private long _instrumentoId;
	private long _companyId;
	private Date _dataCriacao;
	private long _arquivoId;
	private String _arquivoNome;
	private String _arquivoURL;
	private String _conteudo;
	/**
	 * Exclusion mark; InstrumentoRegulacao.getAnexos asks only for rows where it is false.
	 */
	private boolean _indExcluido;

	public long getAnexoId() {
		return _anexoId;
	}

	public void setAnexoId(long anexoId) {
		_anexoId = anexoId;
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

	public long getArquivoId() {
		return _arquivoId;
	}

	public void setArquivoId(long arquivoId) {
		_arquivoId = arquivoId;
	}

	public String getArquivoNome() {
		return _arquivoNome;
	}

	public void setArquivoNome(String arquivoNome) {
		_arquivoNome = arquivoNome;
	}

	public String getArquivoURL() {
		return _arquivoURL;
	}

	public void setArquivoURL(String arquivoURL) {
		_arquivoURL = arquivoURL;
	}

	public String getConteudo() {
		return _conteudo;
	}

	public void setConteudo(String conteudo) {
		_conteudo = conteudo;
	}

	public boolean getIndExcluido() {
		return _indExcluido;
	}

	public void setIndExcluido(boolean indExcluido) {
		_indExcluido = indExcluido;
	}

}
