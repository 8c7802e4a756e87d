package br.com.welnedex.portal.portlets.normativos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.welnedex.portal.substituto.Resultado;

import java.util.Arrays;

import org.junit.Test;

public class ListaNormativosTest extends NormativosTestCase {

	@Test
	public void listaOsNormativosDoUsuario() throws Exception {
		long tipo = tipo("Circulares", 0, "", 3);

		normativo("Do admin", tipo);
		portal.login("autor");
		normativo("Do autor", tipo);
		normativo("Da outra central", tipo, "confirma_nacional=false", "cooperativas=201");

		Resultado resultado = portal.render("ListaNormativos");

		assertEquals("/lista-normativos/view.jsp", resultado.jsp);
		assertEquals(Arrays.asList("Do autor"), nomes(resultado));
	}

	@Test
	public void abreONormativoNaPaginaDosNormativos() {
		Resultado resultado = acao("ListaNormativos", "visualizarNormativo", "idNormativo=42");

		assertTrue(resultado.redirect, resultado.redirect.startsWith("/web/welnedex-intranet/normativos?"));
		assertTrue(resultado.redirect, resultado.redirect.contains("idNormativo=42"));
		assertTrue(resultado.redirect, resultado.redirect.contains("visualizarNormativoView"));
	}

}
