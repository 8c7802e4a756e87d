/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client.model;

import java.util.List;

/**
 * Resposta do SCI: o resultado.
 */
public class ResultadoListaInstituicao {

	public ResultadoListaInstituicao(List<Instituicao> resultado) {
		_resultado = resultado;
	}

	public List<Instituicao> getResultado() {
		return _resultado;
	}

	private final List<Instituicao> _resultado;

}
