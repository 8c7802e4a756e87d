/*
 * Checks through the stub portal that the normativos list shows a reader only national normativos
 * and those for the reader's own cooperativa. It also checks that the list is paged and that the
 * view action redirects to the normativos page.
 */
package br.com.welnedex.portal.portlets.normativos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.welnedex.portal.substituto.Resultado;

import java.util.Arrays;

import org.junit.Test;

public class ListaNormativosTest extends NormativosTestCase {

	@Test
	public void listaOsNormativosDoPublicoDoUsuario() throws Exception {
		long tipo = tipo("Circulares", 0, "", 3);

		normativo("Nacional", tipo);
		normativo("Da Beta", tipo, "confirma_nacional=false", "cooperativas=102");
		normativo("Da Gama", tipo, "confirma_nacional=false", "cooperativas=201");
		portal.login("leitor");

		Resultado resultado = portal.render("ListaNormativos");

		assertEquals("/lista-normativos/view.jsp", resultado.jsp);
		// The reader is in cooperativa 102, so Da Gama, aimed at 201, is left out.
		assertEquals(Arrays.asList("Da Beta", "Nacional"), nomes(resultado));

		// The extra normativos are registered as admin, then the reader logs back in to see them.
		portal.login("admin");

		for (int i = 1; i <= 6; i++) {
			normativo("Nacional " + i, tipo);
		}

		portal.login("leitor");
		resultado = portal.render("ListaNormativos");

		// Eight normativos are visible but the page holds seven, while totalnormativos reports all
		// eight.
		assertEquals(7, nomes(resultado).size());
		assertEquals(8, resultado.atributos.get("totalnormativos"));
	}

	@Test
	public void abreONormativoNaPaginaDosNormativos() {
		Resultado resultado = acao("ListaNormativos", "visualizarNormativo", "idNormativo=42");

		assertTrue(resultado.redirect, resultado.redirect.startsWith("/web/welnedex-intranet/normativos?"));
		assertTrue(resultado.redirect, resultado.redirect.contains("idNormativo=42"));
		assertTrue(resultado.redirect, resultado.redirect.contains("visualizarNormativoView"));
	}

}
