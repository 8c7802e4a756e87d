/*
 * Holds a normativo type, whose parent link _tipoInstrumentoPaiId builds the type tree. A search
 * by type matches the type, its direct children and their children. A type nested more deeply is
 * therefore not reached through its top ancestor.
 */
package br.com.welnedex.liferay.normativos.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Tipo de normativo; os tipos formam uma arvore de ate tres niveis (pai, filho e neto).
 */
public class TipoInstrumentoRegulacao implements Serializable {

	private long _tipoInstrumentoId;
	/**
	 * Parent type key; findByPaiId takes 0 to mean the roots.
	 */
	private long _tipoInstrumentoPaiId;
	private String _nome;
	/**
	 * Plain int with no rule enforced here; the bean keeps whatever number it is given.
	 */
	private int _numcooperativa;
	private Date _dataCriacao;
	private long _companyId;
	private long _userId;

	public long getTipoInstrumentoId() {
		return _tipoInstrumentoId;
	}

	public void setTipoInstrumentoId(long tipoInstrumentoId) {
		_tipoInstrumentoId = tipoInstrumentoId;
	}

	public long getTipoInstrumentoPaiId() {
		return _tipoInstrumentoPaiId;
	}

	public void setTipoInstrumentoPaiId(long tipoInstrumentoPaiId) {
		_tipoInstrumentoPaiId = tipoInstrumentoPaiId;
	}

	public String getNome() {
		return _nome;
	}

	public void setNome(String nome) {
		_nome = nome;
	}

	public int getNumcooperativa() {
		return _numcooperativa;
	}

	public void setNumcooperativa(int numcooperativa) {
		_numcooperativa = numcooperativa;
	}

	public Date getDataCriacao() {
		return _dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		_dataCriacao = dataCriacao;
	}

	public long getCompanyId() {
		return _companyId;
	}

	public void setCompanyId(long companyId) {
		_companyId = companyId;
	}

	public long getUserId() {
		return _userId;
	}

	public void setUserId(long userId) {
		_userId = userId;
	}

}
