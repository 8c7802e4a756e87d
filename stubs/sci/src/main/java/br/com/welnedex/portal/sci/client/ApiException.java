/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client;

public class ApiException extends Exception {

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

}
