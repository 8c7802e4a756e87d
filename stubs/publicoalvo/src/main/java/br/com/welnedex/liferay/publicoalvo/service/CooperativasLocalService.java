/*
 * Substituto do modulo "publico alvo" do portal (stubs/publicoalvo): nao faz parte do Normativos.
 */
package br.com.welnedex.liferay.publicoalvo.service;

import br.com.welnedex.liferay.publicoalvo.model.Cooperativas;

import java.util.List;

public interface CooperativasLocalService {

	public List<Cooperativas> pegarPublicoAlvoDocumentosId(long documentoId, String tipoDocumento);

	public List<Cooperativas> pegarTodasCooperativas();

}
