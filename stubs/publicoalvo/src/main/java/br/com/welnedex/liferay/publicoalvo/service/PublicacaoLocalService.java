/*
 * Substituto do modulo "publico alvo" do portal (stubs/publicoalvo): nao faz parte do Normativos.
 */
package br.com.welnedex.liferay.publicoalvo.service;

import br.com.welnedex.liferay.publicoalvo.model.Publicacao;

import java.util.List;

public interface PublicacaoLocalService {

	public Publicacao deletePublicacao(Publicacao publicacao);

	public List<Publicacao> getPublicacoesPorDocumentoId(long documentoId);

	public List<Publicacao> getPublicacoesPorTipoDocumentoId(long documentoId, String tipoDocumento);

	/**
	 * Troca as publicacoes do documento por uma por cooperativa, ou por uma nacional.
	 */
	public List<Publicacao> salvarPublicoAlvo(Long userId, Long companyId, Long groupId, Boolean nacional, Long documentoId, String tipoDocumento, List<Integer> cooperativas);

}
