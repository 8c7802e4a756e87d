/*
 * Substituto do modulo "publico alvo" do portal (stubs/publicoalvo): nao faz parte do Normativos.
 */
package br.com.welnedex.liferay.publicoalvo.model;

import java.io.Serializable;

/**
 * Uma cooperativa (singular ou central) que pode ser publico alvo de um documento.
 */
public class Cooperativas implements Serializable {

	public Cooperativas(int numCooperativa, String nome, int numCentral, boolean entidade) {
		_numCooperativa = numCooperativa;
		_nome = nome;
		_numCentral = numCentral;
		_entidade = entidade;
	}

	public boolean getEntidade() {
		return _entidade;
	}

	public String getNome() {
		return _nome;
	}

	public int getNumCentral() {
		return _numCentral;
	}

	public int getNumCooperativa() {
		return _numCooperativa;
	}

	@Override
	public String toString() {
		return _numCooperativa + " " + _nome;
	}

	private final boolean _entidade;
	private final String _nome;
	private final int _numCentral;
	private final int _numCooperativa;

}
