/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client;

import br.com.welnedex.portal.sci.client.model.Instituicao;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class ArquivoSci {

	public static final String PROPRIEDADE = "sci.arquivo";

	/**
	 * @return as instituicoes do arquivo que a propriedade "sci.arquivo" nomeia
	 */
	public static List<Instituicao> lerInstituicoes() throws ApiException {
		String caminho = System.getProperty(PROPRIEDADE);

		if (caminho == null) {
			throw new ApiException("Propriedade " + PROPRIEDADE + " nao definida", null);
		}

		try (Reader reader = Files.newBufferedReader(Paths.get(caminho), StandardCharsets.UTF_8)) {
			return Arrays.asList(new Gson().fromJson(reader, Instituicao[].class));
		}
		catch (IOException | RuntimeException e) {
			throw new ApiException("Erro ao ler " + caminho, e);
		}
	}

}
