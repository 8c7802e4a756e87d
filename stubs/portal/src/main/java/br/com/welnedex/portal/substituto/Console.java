/*
 * Substituto do Liferay Portal (stubs/portal): a console do portal. Le os pedidos de um arquivo (o
 * primeiro argumento) ou da entrada padrao, um por linha, e imprime o que cada um deu:
 *   login <screenName>
 *   render <portlet> [nome=valor ...]
 *   action <portlet> <acao> [nome=valor ...] [nome=@arquivo ...]   (nome repetido: varios valores)
 *   edit <portlet>
 *   panel
 * <portlet> e o nome do portlet ou o nome simples da classe dele; "#" comeca um comentario; valores
 * com espacos vao entre aspas. Os dados do portal vem da pasta da propriedade "portal.dados"
 * (stubs/portal se ausente).
 */
package br.com.welnedex.portal.substituto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

public class Console {

	public static void main(String[] args) throws Exception {
		PortalSubstituto portal = new PortalSubstituto(new File(System.getProperty("portal.dados", "stubs/portal")));

		try (BufferedReader br = new BufferedReader((args.length > 0) ? new FileReader(args[0]) : new InputStreamReader(System.in))) {
			for (String linha = br.readLine(); linha != null; linha = br.readLine()) {
				if (!linha.trim().isEmpty() && !linha.trim().startsWith("#")) {
					try {
						System.out.println(portal.executar(linha));
					}
					catch (RuntimeException re) {
						System.out.println("> " + linha + "\n  falha: " + re + "\n");
					}
				}
			}
		}
	}

}
