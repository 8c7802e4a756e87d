/*
 * Substituto do modulo "publico alvo" do portal (stubs/publicoalvo): nao faz parte do Normativos.
 */
package br.com.welnedex.liferay.publicoalvo.model;

import java.io.Serializable;

/**
 * Publicacao de um documento para uma cooperativa, ou para todas (nacional).
 */
public class Publicacao implements Serializable {

	public Publicacao(long publicacaoId, long documentoId, String tipoDocumento, int numCooperativa, boolean nacional) {
		_publicacaoId = publicacaoId;
		_documentoId = documentoId;
		_tipoDocumento = tipoDocumento;
		_numCooperativa = numCooperativa;
		_nacional = nacional;
	}

	public long getDocumentoId() {
		return _documentoId;
	}

	public boolean getNacional() {
		return _nacional;
	}

	public int getNumCooperativa() {
		return _numCooperativa;
	}

	public long getPublicacaoId() {
		return _publicacaoId;
	}

	public String getTipoDocumento() {
		return _tipoDocumento;
	}

	@Override
	public String toString() {
		return _nacional ? "nacional" : String.valueOf(_numCooperativa);
	}

	private final long _documentoId;
	private final boolean _nacional;
	private final int _numCooperativa;
	private final long _publicacaoId;
	private final String _tipoDocumento;

}
