package br.com.welnedex.portal.portlets.normativos;

import static org.junit.Assert.assertNull;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.service.InstrumentoRegulacaoLocalService;
import br.com.welnedex.liferay.normativos.service.TipoInstrumentoRegulacaoLocalService;
import br.com.welnedex.portal.substituto.PortalSubstituto;
import br.com.welnedex.portal.substituto.Resultado;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Os testes rodam o modulo no substituto do portal, com os dados de exemplo de stubs/portal
 * (usuarios admin, autor: cooperativa 101 e central 100, leitor: 102; papel autor 3).
 */
public abstract class NormativosTestCase {

	protected static final String NORMATIVOS = "NormativosWebPortlet";

	@Before
	public void iniciarPortal() throws Exception {
		portal = new PortalSubstituto(PortalSubstituto.copiaTemporaria(new File("stubs/portal")));
		portal.login("admin");
	}

	/** O action seguido do render, sem falha do portlet. */
	protected Resultado acao(String portlet, String acao, String... pares) {
		Resultado resultado = portal.acao(portlet, acao, pares);

		assertNull(resultado.toString(), resultado.falha);

		return resultado;
	}

	protected static String data(int dias) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dias)));
	}

	protected static List<String> nomes(Resultado resultado) {
		List<String> nomes = new ArrayList<>();

		for (Object normativo : (List<?>)resultado.atributos.get("normativos")) {
			nomes.add(((InstrumentoRegulacao)normativo).getNome());
		}

		return nomes;
	}

	/** Cadastra pelo portlet um normativo publicado hoje, nacional, com um PDF; pares a mais valem antes. */
	protected InstrumentoRegulacao normativo(String nome, long tipo, String... pares) throws Exception {
		List<String> todos = new ArrayList<>();

		for (String par : pares) {
			todos.add(par);
		}

		todos.add("nome=" + nome);
		todos.add("tipoNormativos=" + tipo);
		todos.add("IntervaloData=" + data(0));
		todos.add("confirma_nacional=true");
		todos.add("arquivo=" + pdf(nome.replace('/', '~') + ".pdf", "Texto do " + nome));
		acao(NORMATIVOS, "cadastrarNormativo", todos.toArray(new String[0]));

		return normativos().stream().filter(n -> n.getNome().equals(nome)).findFirst().get();
	}

	protected List<InstrumentoRegulacao> normativos() {
		return portal.servico(InstrumentoRegulacaoLocalService.class).getInstrumentoRegulacaos(-1, -1);
	}

	/** Um PDF de uma pagina com o texto, na pasta. */
	protected static File pdf(File pasta, String nome, String texto) throws Exception {
		File arquivo = new File(pasta, nome);

		try (PDDocument documento = new PDDocument()) {
			PDPage pagina = new PDPage();

			documento.addPage(pagina);

			try (PDPageContentStream conteudo = new PDPageContentStream(documento, pagina)) {
				conteudo.beginText();
				conteudo.setFont(PDType1Font.HELVETICA, 12);
				conteudo.newLineAtOffset(50, 700);
				conteudo.showText(texto);
				conteudo.endText();
			}

			documento.save(arquivo);
		}

		return arquivo;
	}

	/** Um PDF numa pasta nova, como "@caminho" de um arquivo enviado. */
	protected String pdf(String nome, String texto) throws Exception {
		return "@" + pdf(pasta.newFolder(), nome, texto).getPath();
	}

	/** Insere o tipo pelo portlet e devolve o seu id. */
	protected long tipo(String nome, long paiId, String cooperativa, long papel) {
		acao(NORMATIVOS, "inserirTipo", "nome=" + nome, "tipoInstrumentoPaiId=" + paiId, "cooperativa=" + cooperativa, "papel=" + papel);

		return tipos().stream().filter(t -> t.getNome().equals(nome)).findFirst().get().getTipoInstrumentoId();
	}

	protected List<TipoInstrumentoRegulacao> tipos() {
		return portal.servico(TipoInstrumentoRegulacaoLocalService.class).getTiposNormativos();
	}

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	protected PortalSubstituto portal;

}
