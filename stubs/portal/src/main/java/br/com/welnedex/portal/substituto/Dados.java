/*
 * Substituto do Liferay Portal (stubs/portal): os dados do portal (o que o banco do Liferay teria),
 * lidos do arquivo portal.json da pasta de dados.
 */
package br.com.welnedex.portal.substituto;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class Dados {

	public static Dados ler(File arquivo) throws IOException {
		try (Reader reader = Files.newBufferedReader(arquivo.toPath(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Dados.class);
		}
	}

	/** A empresa (company) e o seu grupo. */
	public long empresa, grupoEmpresa;

	/** "screenName" ou "emailAddress". */
	public String authType;

	public List<Item> sites, papeis, tags, paginas;
	public List<Usuario> usuarios;
	public List<Cooperativa> cooperativas;

	/** Um site (grupo), papel (tipo 1 regular, 2 de site; permissoes "recurso/ACAO"), tag ou pagina (grupo, portlet, url). */
	public static class Item {

		public long id, grupo;
		public int tipo;
		public String nome, portlet, url;
		public List<String> permissoes;

	}

	/** papeis: regulares; papeisSite: site -> papeis de site; cooperativa/central: os campos expando. */
	public static class Usuario {

		public long id;
		public String login, nome, sobrenome, email, cooperativa, central, area;
		public boolean omniadmin;
		public List<Long> papeis;
		public Map<Long, List<Long>> papeisSite;

	}

	public static class Cooperativa {

		public int numero, central;
		public String nome;
		public boolean entidade;

	}

}
