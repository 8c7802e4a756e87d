/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client.model;

/**
 * Resposta do SCI: o resultado.
 */
public class ResultadoInstituicaoHierarquiaSimples {

	public ResultadoInstituicaoHierarquiaSimples(InstituicaoHierarquiaSimples resultado) {
		_resultado = resultado;
	}

	public InstituicaoHierarquiaSimples getResultado() {
		return _resultado;
	}

	private final InstituicaoHierarquiaSimples _resultado;

}
