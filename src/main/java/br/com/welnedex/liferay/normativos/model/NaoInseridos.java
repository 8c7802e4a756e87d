/*
 * Records a file that the migrator did not place in any normativo, keeping the source document's
 * id and name, the file name and path, and a description. It is a plain serializable holder.
 * NaoInseridosLocalService creates, lists and updates these rows.
 */
package br.com.welnedex.liferay.normativos.model;

import java.io.Serializable;

/**
 * Arquivo que o migrador nao conseguiu colocar em um normativo.
 */
public class NaoInseridos implements Serializable {

	/**
	 * Primary key of the record; the getter and setter keep this exact spelling.
	 */
	private long _naoIseridosID;
	private long _documentoId;
	private String _nomeDocumento;
	private String _nomeArquivo;
	/**
	 * Path of the file that was not inserted, kept as text.
	 */
	private String _caminhoArquivo;
	private String _descricao;

	public long getNaoIseridosID() {
		return _naoIseridosID;
	}

	public void setNaoIseridosID(long naoIseridosID) {
		_naoIseridosID = naoIseridosID;
	}

	public long getDocumentoId() {
		return _documentoId;
	}

	public void setDocumentoId(long documentoId) {
		_documentoId = documentoId;
	}

	public String getNomeDocumento() {
		return _nomeDocumento;
	}

	public void setNomeDocumento(String nomeDocumento) {
		_nomeDocumento = nomeDocumento;
	}

	public String getNomeArquivo() {
		return _nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		_nomeArquivo = nomeArquivo;
	}

	public String getCaminhoArquivo() {
		return _caminhoArquivo;
	}

	public void setCaminhoArquivo(String caminhoArquivo) {
		_caminhoArquivo = caminhoArquivo;
	}

	public String getDescricao() {
		return _descricao;
	}

	public void setDescricao(String descricao) {
		_descricao = descricao;
	}

}
