/*
 * Drives the normativos portlet end to end through the test portal. Each test creates regulation
 * types and normativos with the superclass helpers, then renders the portlet or fires a named
 * action through acao. It checks the JSP, request attributes, error keys and success messages in
 * the returned Resultado. Several tests switch users with portal.login to show that leitor is
 * refused where admin succeeds. Stored state is then re-read from the local services and
 * DLAppLocalServiceUtil to confirm content, file versions, attachments, links, tags and target
 * audience.
 */
package br.com.welnedex.portal.portlets.normativos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.welnedex.liferay.normativos.model.Anexo;
import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.service.InstrumentoRegulacaoLocalService;
import br.com.welnedex.liferay.normativos.service.PermissaoLocalService;
import br.com.welnedex.liferay.normativos.web.util.NormativoUtil;
import br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService;
import br.com.welnedex.portal.portlets.normativos.util.impl.DocumentoUtils;
import br.com.welnedex.portal.substituto.Resultado;

import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.security.auth.PrincipalException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class NormativosWebPortletTest extends NormativosTestCase {

	@Test
	public void pesquisaOsNormativosEmPublicacao() throws Exception {
		// As gerenciaOsTipos and criaTipos check, the second argument is the parent type (0 for a
		// root), the third the cooperative and the fourth the role.
		long tipo = tipo("Resolucoes", 0, "", 3);

		normativo("Resolucao de credito", tipo, "descricao=Credito rural");
		// IntervaloData is the start of publication; data(2) later fails against
		// dataProgramada=data(1), so data(1) is a date after data(0) and this normativo is not yet
		// published.
		normativo("Resolucao futura", tipo, "IntervaloData=" + data(1));

		// Only the published normativo appears in the plain render, and tiposCadastro carries the
		// type it belongs to.
		Resultado resultado = portal.render(NORMATIVOS);

		assertEquals("/view.jsp", resultado.jsp);
		assertEquals(Arrays.asList("Resolucao de credito"), nomes(resultado));
		assertEquals(Arrays.asList("Resolucoes"), _nomesDosTipos(resultado));

		resultado = acao(NORMATIVOS, "pesquisar", "palavraChave=rural");

		assertEquals("/view.jsp", resultado.jsp);
		assertEquals(Arrays.asList("Resolucao de credito"), nomes(resultado));
		// With conteudo=true the keyword is matched against the document text ("Texto" is not in
		// the name), so this finds the normativo only through its content.
		assertEquals(Arrays.asList("Resolucao de credito"), nomes(acao(NORMATIVOS, "pesquisar", "palavraChave=Texto", "conteudo=true")));
		// The unpublished normativo is left out of the search count, although gerenciarView lists
		// it.
		assertEquals(0, acao(NORMATIVOS, "pesquisar", "palavraChave=futura").atributos.get("totalnormativos"));
	}

	@Test
	public void leUmNormativo() throws Exception {
		InstrumentoRegulacao normativo = normativo("Circular 7", tipo("Circulares", 0, "", 3));
		Resultado resultado = acao(NORMATIVOS, "visualizarNormativoView", "idNormativo=" + normativo.getInstrumentoId());

		assertEquals("/normativos/conteudo.jsp", resultado.jsp);
		assertEquals("Circular 7", ((InstrumentoRegulacao)resultado.atributos.get("normativo")).getNome());
	}

	@Test
	public void gerenciaOsNormativos() throws Exception {
		long tipo = tipo("Portarias", 0, "", 3);

		normativo("Portaria 1", tipo);
		normativo("Portaria futura", tipo, "IntervaloData=" + data(5));

		Resultado resultado = acao(NORMATIVOS, "gerenciarView");

		assertEquals("/normativos/gerenciar.jsp", resultado.jsp);
		// The management list includes normativos whose publication has not started, and the
		// later-created one comes first.
		assertEquals(Arrays.asList("Portaria futura", "Portaria 1"), nomes(resultado));
		assertEquals(Arrays.asList("Portaria futura"), nomes(acao(NORMATIVOS, "pesquisaGerencia", "palavraChave=futura")));

		// A render request carrying javax.portlet.action=pesquisaGerencia goes down the same
		// search path as the action and lands on the same JSP.
		resultado = portal.render(NORMATIVOS, "javax.portlet.action=pesquisaGerencia", "palavraChave=Portaria 1");

		assertEquals("/normativos/gerenciar.jsp", resultado.jsp);
		assertEquals(Arrays.asList("Portaria 1"), nomes(resultado));
		// The attribute key is spelled papeisDeUsusario and must stay so for this lookup to find
		// it.
		assertEquals("[Autor Normativos]", ((List<Role>)resultado.atributos.get("papeisDeUsusario")).stream().map(Role::getName).collect(Collectors.toList()).toString());
	}

	@Test
	public void cadastraUmNormativo() throws Exception {
		long tipo = tipo("Manuais", 0, "", 3);
		// An empty name is refused before anything is stored, and the user stays on the insert
		// page.
		Resultado resultado = acao(NORMATIVOS, "cadastrarNormativo", "nome=", "tipoNormativos=" + tipo, "IntervaloData=" + data(0));

		assertEquals("[erro-campo-obrigatorio]", resultado.erros.toString());
		assertEquals("/normativos/inserir.jsp", resultado.jsp);

		// With confirma_nacional=false the cooperatives become the target audience. The empty
		// second link is dropped (only one URL is stored), and tag 301 is the one named credito.
		InstrumentoRegulacao normativo = normativo("Manual 1", tipo, "confirma_nacional=false", "cooperativas=101", "cooperativas=102", "todasTags=301", "links=http://manual", "links=", "files=" + pdf("anexo.pdf", "Anexo um"));

		assertEquals("Texto do Manual 1", normativo.getConteudo());
		// The main file's title is the normativo name with .pdf appended.
		assertEquals("Manual 1.pdf", DLAppLocalServiceUtil.getFileEntry(normativo.getArquivoId()).getTitle());
		assertEquals("credito", normativo.getTags().get(0).getTagNome());
		assertEquals("[http://manual]", normativo.getLinks().stream().map(link -> link.getUrl()).collect(Collectors.toList()).toString());
		assertEquals("Anexo um", normativo.getAnexos().get(0).getConteudo());
		assertEquals("[101, 102]", _publicoAlvo(normativo));
	}

	@Test
	public void editaUmNormativoTrocandoOPdf() throws Exception {
		long tipo = tipo("Normas", 0, "", 3);
		long id = normativo("Norma 1", tipo, "files=" + pdf("velho.pdf", "Anexo velho")).getInstrumentoId();
		portal.login("leitor");

		// A reader's edit fails as erro-atualizar-instrumento. This differs from the delete and
		// publico-alvo actions, which report the PrincipalException class.
		assertEquals("[erro-atualizar-instrumento]", acao(NORMATIVOS, "gravarAlteracaoNormativo", "idNormativo=" + id, "nome=Outra", "tipoNormativos=" + tipo, "IntervaloData=" + data(0)).erros.toString());

		portal.login("admin");

		Resultado resultado = acao(NORMATIVOS, "editarNomativosView", "idNormativo=" + id);

		assertEquals("/normativos/editarNormativo.jsp", resultado.jsp);
		assertEquals("Norma 1", resultado.atributos.get("nome"));

		// The attachment's file id is read from the edit view so it can be passed in
		// anexosExcluidos.
		long anexo = ((List<Anexo>)resultado.atributos.get("anexos")).get(0).getArquivoId();

		// A new arquivo replaces the main PDF, and anexosExcluidos removes the listed attachment
		// in the same save.
		acao(NORMATIVOS, "gravarAlteracaoNormativo", "idNormativo=" + id, "nome=Norma 1 revista", "tipoNormativos=" + tipo, "IntervaloData=" + data(0), "confirma_nacional=true", "arquivo=" + pdf("Norma 1.pdf", "Texto revisto"), "anexosExcluidos=" + anexo);

		// The normativo is fetched again because the object held before the save does not reflect
		// it.
		InstrumentoRegulacao normativo = portal.servico(InstrumentoRegulacaoLocalService.class).getInstrumentoRegulacao(id);

		assertEquals("Norma 1 revista", normativo.getNome());
		assertEquals("Texto revisto", normativo.getConteudo());
		// Replacing the file adds a minor version, 1.0 to 1.1, as the portal's document library
		// does when majorVersion is false.
		assertEquals("1.1", DLAppLocalServiceUtil.getFileEntry(normativo.getArquivoId()).getVersion());
		assertTrue(normativo.getAnexos().isEmpty());
	}

	@Test
	public void excluiUmNormativoComTudo() throws Exception {
		InstrumentoRegulacao normativo = normativo("Ato 1", tipo("Atos", 0, "", 3), "todasTags=301", "links=http://ato", "files=" + pdf("a.pdf", "Anexo"));
		// The file ids are captured first, since after deletion getAnexos() is empty and the
		// attachment id could no longer be read.
		long[] arquivos = {normativo.getArquivoId(), normativo.getAnexos().get(0).getArquivoId()};

		assertTrue(acao(NORMATIVOS, "deletarNormativo", "idNormativo=" + normativo.getInstrumentoId()).mensagens.contains("excluido-normativo-sucesso"));
		assertTrue(normativos().isEmpty());
		// Tags, links, attachments and target audience are all gone along with the normativo.
		assertTrue(normativo.getTags().isEmpty() && normativo.getLinks().isEmpty() && normativo.getAnexos().isEmpty());
		assertEquals("[]", _publicoAlvo(normativo));

		// Each stored file must be gone: getFileEntry must throw a PortalException, and reaching
		// fail() means a file survived.
		for (long arquivo : arquivos) {
			try {
				DLAppLocalServiceUtil.getFileEntry(arquivo);
				fail();
			}
			catch (PortalException pe) {
			}
		}
	}

	@Test
	public void excluiSoComPermissaoEMesmoSemOArquivo() throws Exception {
		InstrumentoRegulacao normativo = normativo("Ato 2", tipo("Atos", 0, "", 3));

		portal.login("leitor");

		// A reader's delete is refused with PrincipalException and the normativo stays.
		assertEquals("[" + PrincipalException.class.getName() + "]", acao(NORMATIVOS, "deletarNormativo", "idNormativo=" + normativo.getInstrumentoId()).erros.toString());
		assertEquals(1, normativos().size());

		portal.login("admin");
		// The main file is removed beforehand to show deletion still succeeds when that file no
		// longer exists.
		DLAppLocalServiceUtil.deleteFileEntry(normativo.getArquivoId());

		assertTrue(acao(NORMATIVOS, "deletarNormativo", "idNormativo=" + normativo.getInstrumentoId()).mensagens.contains("excluido-normativo-sucesso"));
		assertTrue(normativos().isEmpty());
	}

	@Test
	public void mostraOsAnexos() throws Exception {
		InstrumentoRegulacao normativo = normativo("Guia", tipo("Guias", 0, "", 3), "files=" + pdf("g.pdf", "Anexo"));
		Resultado resultado = acao(NORMATIVOS, "mostraAnexos", "idNormativo=" + normativo.getInstrumentoId());

		assertEquals("/normativos/anexos.jsp", resultado.jsp);
		assertEquals(1, ((InstrumentoRegulacao)resultado.atributos.get("normativo")).getAnexos().size());
	}

	@Test
	public void gravaOPublicoAlvo() throws Exception {
		InstrumentoRegulacao normativo = normativo("Aviso", tipo("Avisos", 0, "", 3));
		Resultado resultado = acao(NORMATIVOS, "pegarPublicoAlvo");

		assertEquals("/normativos/publicoAlvo.jsp", resultado.jsp);
		// The default user is offered two cooperative hierarchies to pick the audience from.
		assertEquals(2, ((List<?>)resultado.atributos.get("hierarquias")).size());

		resultado = acao(NORMATIVOS, "editarPublicoAlvo", "idNormativo=" + normativo.getInstrumentoId());

		assertEquals("/normativos/publicoAlvoEditar.jsp", resultado.jsp);
		// A normativo created without cooperatives has the national audience.
		assertEquals("[nacional]", resultado.atributos.get("publicacoes").toString());

		portal.login("leitor");

		// The refused save leaves the audience unchanged at nacional.
		assertEquals("[" + PrincipalException.class.getName() + "]", acao(NORMATIVOS, "gravaPublicoAlvo", "idNormativo=" + normativo.getInstrumentoId(), "cooperativas=102").erros.toString());
		assertEquals("[nacional]", _publicoAlvo(normativo));

		portal.login("admin");
		// Saving replaces the audience rather than adding to it, so nacional gives way to 201.
		acao(NORMATIVOS, "gravaPublicoAlvo", "idNormativo=" + normativo.getInstrumentoId(), "cooperativas=201");

		assertEquals("[201]", _publicoAlvo(normativo));
	}

	@Test
	public void gerenciaOsTipos() {
		Resultado resultado = acao(NORMATIVOS, "gerenciarTiposNormativosView");

		assertEquals("/normativos/gerenciarTipo.jsp", resultado.jsp);

		long tipo = tipo("Editais", 0, "101", 3);

		resultado = acao(NORMATIVOS, "editarTipoView", "tipoInstrumentoId=" + tipo);

		assertEquals("/normativos/editarTipo.jsp", resultado.jsp);
		// The cooperative is compared as the Integer 101 and the role as the Long 3L, so the
		// attribute types matter, not just the values.
		assertEquals(101, resultado.atributos.get("cooperativa"));
		assertEquals(3L, resultado.atributos.get("roleIdSelecionado"));

		// An empty cooperativa clears the type's cooperative, stored as 0 below.
		acao(NORMATIVOS, "editarTipo", "tipoInstrumentoId=" + tipo, "nome=Editais gerais", "cooperativa=", "tipoInstrumentoPaiId=0", "papel=3");

		assertEquals("Editais gerais", tipos().get(0).getNome());
		assertEquals(0, tipos().get(0).getNumcooperativa());

		acao(NORMATIVOS, "removerTipo", "tipoInstrumentoId=" + tipo);

		assertTrue(tipos().isEmpty());
		// Removing a type also removes its Permissao entry, so the lookup gives null.
		assertNull(portal.servico(PermissaoLocalService.class).findByTipoNormativoId(tipo));
	}

	@Test
	public void mostraOModoDeEdicao() {
		tipo("Leis", 0, "", 3);

		Resultado resultado = portal.editar(NORMATIVOS);

		assertEquals("/edit.jsp", resultado.jsp);
		assertEquals("Leis", ((List<TipoInstrumentoRegulacao>)resultado.atributos.get("listaTiposPai")).get(0).getNome());
		assertEquals(2, ((List<?>)resultado.atributos.get("rolesAutor")).size());
	}

	@Test
	public void criaTipos() {
		// Role 0 on a root type has nothing to inherit and gives erro-permissao; a blank name
		// gives erro-tipo-com-nome-invalido, and neither creates a type.
		assertEquals("[erro-permissao]", acao(NORMATIVOS, "inserirTipo", "nome=Sem papel", "tipoInstrumentoPaiId=0", "cooperativa=", "papel=0").erros.toString());
		assertEquals("[erro-tipo-com-nome-invalido]", acao(NORMATIVOS, "inserirTipo", "nome= ", "tipoInstrumentoPaiId=0", "cooperativa=", "papel=3").erros.toString());
		assertTrue(tipos().isEmpty());

		// A child created with role 0 takes its parent's role, here 4.
		long filho = tipo("Filho", tipo("Pai", 0, "", 4), "", 0);

		assertEquals(4, portal.servico(PermissaoLocalService.class).findByTipoNormativoId(filho).getRoleId());
	}

	@Test
	public void propagaOPapelAosDescendentes() {
		long pai = tipo("Pai", 0, "", 3);
		long filho = tipo("Filho", pai, "", 0);
		long neto = tipo("Neto", filho, "", 0);

		// Changing the parent's role from 3 to 4 also reaches the child and grandchild, which were
		// created with role 0.
		acao(NORMATIVOS, "editarTipo", "tipoInstrumentoId=" + pai, "nome=Pai", "cooperativa=", "tipoInstrumentoPaiId=0", "papel=4");

		for (long tipo : new long[] {pai, filho, neto}) {
			assertEquals(4, portal.servico(PermissaoLocalService.class).findByTipoNormativoId(tipo).getRoleId());
		}
	}

	@Test
	public void recusaRemoverTipoEmUso() throws Exception {
		long tipo = tipo("Usado", 0, "", 3);

		normativo("Doc", tipo);

		// A type still used by a normativo is kept and the removal reports
		// erro-exclusao-dependencias.
		assertEquals("[erro-exclusao-dependencias]", acao(NORMATIVOS, "removerTipo", "tipoInstrumentoId=" + tipo).erros.toString());
		assertEquals(1, tipos().size());
	}

	@Test
	public void ordenaOMenuPelaCooperativaDoUsuario() {
		for (String cooperativa : new String[] {"", "101", "999", "100"}) {
			tipo("Tipo " + cooperativa, 0, cooperativa, 3);
		}

		portal.login("autor");

		// The user autor is offered cooperative 101 (see escolheAsCooperativasDoUsuario). Its menu
		// puts Tipo 101 first, then Tipo 100, then the type with no cooperative, and leaves out
		// Tipo 999.
		assertEquals(Arrays.asList("Tipo 101", "Tipo 100", "Tipo "), _nomesDosTipos(portal.render(NORMATIVOS)));
	}

	@Test
	public void escolheOTipoMaisEspecifico() {
		NormativoUtil normativoUtil = portal.servico(NormativoUtil.class);

		// The result is the last non-zero of the three combos: (1,2,3) gives 3, (1,2,0) gives 2,
		// (1,0,0) gives 1 and all zeros give 0.
		assertEquals(3, (int)normativoUtil.tratarTresCombos(1, 2, 3));
		assertEquals(2, (int)normativoUtil.tratarTresCombos(1, 2, 0));
		assertEquals(1, (int)normativoUtil.tratarTresCombos(1, 0, 0));
		assertEquals(0, (int)normativoUtil.tratarTresCombos(0, 0, 0));
	}

	@Test
	public void recusaDatasInvalidas() throws Exception {
		// verificarData reads dd/MM/yyyy strictly: 31/02/2021 gives null instead of rolling into
		// March, and an incomplete "1/2" gives null too.
		assertEquals("05/03/2021", new java.text.SimpleDateFormat("dd/MM/yyyy").format(DocumentoUtils.verificarData("05/03/2021")));
		assertNull(DocumentoUtils.verificarData("31/02/2021"));
		assertNull(DocumentoUtils.verificarData("1/2"));

		long tipo = tipo("Datas", 0, "", 3);

		// Each bad date is refused with data-invalida even though a file is supplied.
		for (String data : new String[] {"31/02/2021", "1/2"}) {
			assertEquals("[data-invalida]", acao(NORMATIVOS, "cadastrarNormativo", "nome=Datas", "tipoNormativos=" + tipo, "IntervaloData=" + data, "arquivo=" + pdf("d.pdf", "d")).erros.toString());
		}

		// A start (IntervaloData, data(2)) after the scheduled end (dataProgramada, data(1)) is
		// refused.
		assertEquals("[erro-data-inicio-superior-data-fim]", acao(NORMATIVOS, "cadastrarNormativo", "nome=Datas", "tipoNormativos=" + tipo, "IntervaloData=" + data(2), "dataProgramada=" + data(1), "arquivo=" + pdf("d.pdf", "d")).erros.toString());
		// A valid date without any arquivo is refused with inserir-arquivo.
		assertEquals("[inserir-arquivo]", acao(NORMATIVOS, "cadastrarNormativo", "nome=Datas", "tipoNormativos=" + tipo, "IntervaloData=" + data(0)).erros.toString());
		// None of the refused submissions stored a normativo.
		assertTrue(normativos().isEmpty());
	}

	@Test
	public void escolheAsCooperativasDoUsuario() {
		portal.login("autor");
		assertEquals("101", _hierarquias(acao(NORMATIVOS, "pegarPublicoAlvo")));

		portal.login("gestor");
		assertEquals("100", _hierarquias(acao(NORMATIVOS, "pegarPublicoAlvo")));

		portal.login("admin");

		Resultado resultado = acao(NORMATIVOS, "pegarPublicoAlvo");

		// Admin gets both hierarchies, 100 and 200, and the entidade flag.
		assertEquals("100 200", _hierarquias(resultado));
		assertEquals(true, resultado.atributos.get("entidade"));
	}

	/**
	 * Joins the cooperative numbers of the hierarchies attribute with spaces and trims the leading
	 * one: [100, 200] becomes " 100 200", then "100 200"; an empty list gives "".
	 */
	private static String _hierarquias(Resultado resultado) {
		StringBuilder numeros = new StringBuilder();

		for (Object hierarquia : (List<?>)resultado.atributos.get("hierarquias")) {
			numeros.append(" ").append(((br.com.welnedex.portal.sci.client.model.InstituicaoHierarquiaSimples)hierarquia).getNumeroCooperativa());
		}

		return numeros.toString().trim();
	}

	/**
	 * Reads the tiposCadastro attribute, so it fits only results whose render set that attribute.
	 */
	private static List<String> _nomesDosTipos(Resultado resultado) {
		List<String> nomes = new ArrayList<>();

		for (Object tipo : (List<?>)resultado.atributos.get("tiposCadastro")) {
			nomes.add(((TipoInstrumentoRegulacao)tipo).getNome());
		}

		return nomes;
	}

	/**
	 * Gives the publication list for the normativo's id as text, such as "[101, 102]",
	 * "[nacional]" or "[]" once deleted.
	 */
	private String _publicoAlvo(InstrumentoRegulacao normativo) {
		return portal.servico(PublicacaoLocalService.class).getPublicacoesPorDocumentoId(normativo.getInstrumentoId()).toString();
	}

}
