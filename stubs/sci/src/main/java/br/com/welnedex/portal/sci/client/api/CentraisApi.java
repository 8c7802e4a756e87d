/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client.api;

import br.com.welnedex.portal.sci.client.ApiException;
import br.com.welnedex.portal.sci.client.ArquivoSci;
import br.com.welnedex.portal.sci.client.model.Instituicao;
import br.com.welnedex.portal.sci.client.model.ResultadoListaInstituicao;

import java.util.List;
import java.util.stream.Collectors;

public class CentraisApi {

	/**
	 * @return as centrais, com a sua situacao
	 */
	public ResultadoListaInstituicao recuperarCentrais() throws ApiException {
		List<Instituicao> centrais = ArquivoSci.lerInstituicoes().stream().filter(i -> "Central".equalsIgnoreCase(i.getDescricaoGrauCooperativa())).collect(Collectors.toList());

		return new ResultadoListaInstituicao(centrais);
	}

}
