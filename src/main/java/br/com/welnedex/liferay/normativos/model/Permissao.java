/*
 * Links one normativo type to a roleId. A search given a list of roles keeps only normativos whose
 * type has a Permissao naming one of those role ids.
 */
package br.com.welnedex.liferay.normativos.model;

import java.io.Serializable;

/**
 * Papel autor (roleId) que pode publicar sob um tipo de normativo.
 */
public class Permissao implements Serializable {

	private long _permissaoId;
	private long _tipoInstrumentoId;
	/**
	 * Compared against the getRoleId of each Role passed to the searches.
	 */
	private long _roleId;

	public long getPermissaoId() {
		return _permissaoId;
	}

	public void setPermissaoId(long permissaoId) {
		_permissaoId = permissaoId;
	}

	public long getTipoInstrumentoId() {
		return _tipoInstrumentoId;
	}

	public void setTipoInstrumentoId(long tipoInstrumentoId) {
		_tipoInstrumentoId = tipoInstrumentoId;
	}

	public long getRoleId() {
		return _roleId;
	}

	public void setRoleId(long roleId) {
		_roleId = roleId;
	}

}
