/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client.api;

import br.com.welnedex.portal.sci.client.ApiException;
import br.com.welnedex.portal.sci.client.ArquivoSci;
import br.com.welnedex.portal.sci.client.model.Instituicao;
import br.com.welnedex.portal.sci.client.model.InstituicaoHierarquiaSimples;
import br.com.welnedex.portal.sci.client.model.ResultadoInstituicaoHierarquiaSimples;

import java.util.ArrayList;
import java.util.List;

public class InstituicoesApi {

	/**
	 * @param id a instituicao
	 * @param campos nao usado por este substituto
	 * @return a instituicao com as suas filhas
	 */
	public ResultadoInstituicaoHierarquiaSimples recuperarHierarquiaInstituicao(Integer id, String campos) throws ApiException {
		List<Instituicao> instituicoes = ArquivoSci.lerInstituicoes();

		for (Instituicao instituicao : instituicoes) {
			if (instituicao.getId().equals(id)) {
				return new ResultadoInstituicaoHierarquiaSimples(hierarquia(instituicao, instituicoes));
			}
		}

		throw new ApiException("Instituicao nao encontrada: " + id, null);
	}

	private InstituicaoHierarquiaSimples hierarquia(Instituicao instituicao, List<Instituicao> instituicoes) {
		List<InstituicaoHierarquiaSimples> filhas = new ArrayList<>();

		for (Instituicao filha : instituicoes) {
			if (instituicao.getId().equals(filha.getIdInstituicaoPai())) {
				filhas.add(hierarquia(filha, instituicoes));
			}
		}

		return new InstituicaoHierarquiaSimples(instituicao, filhas);
	}

}
