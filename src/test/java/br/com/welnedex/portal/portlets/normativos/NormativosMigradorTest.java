/*
 * Drives the migrator portlet through the stub portal. It replaces the file of each normativo
 * whose name matches a PDF in the given folder, records unmatched PDFs as not inserted, and
 * rejects an empty or default folder path.
 */
package br.com.welnedex.portal.portlets.normativos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.welnedex.liferay.normativos.model.NaoInseridos;
import br.com.welnedex.liferay.normativos.service.NaoInseridosLocalServiceUtil;
import br.com.welnedex.portal.portlets.normativos.constants.NormativosMigradorKeys;
import br.com.welnedex.portal.substituto.Resultado;

import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.FileUtil;

import java.io.File;

import org.junit.Test;

public class NormativosMigradorTest extends NormativosTestCase {

	private static final String MIGRADOR = "NormativosMigrador";

	@Test
	public void migraOsPdfsDaPasta() throws Exception {
		long tipo = tipo("Resolucoes", 0, "", 3);
		// Each normativo starts with its own PDF, whose id is kept to check the replaced versions.
		long[] arquivos = {normativo("Resolucao 1/2020", tipo).getArquivoId(), normativo("Resolucao 2/2020", tipo).getArquivoId()};
		File pdfs = pasta.newFolder();

		// The file names use ~ and ^ where the normativo names have /, and both must still be
		// matched to their normativo.
		pdf(pdfs, "Resolucao 1~2020.pdf", "Novo texto");
		pdf(pdfs, "Resolucao 2^2020.pdf", "Novo texto");
		pdf(pdfs, "Sem normativo.pdf", "Nada");

		// Migrating twice brings each file to version 1.2 and still leaves one not-inserted row,
		// so a repeated run adds versions but no duplicate records.
		for (int vez = 1; vez <= 2; vez++) {
			assertTrue(acao(MIGRADOR, "migrar", "caminhoDaPasta=" + pdfs.getPath()).mensagens.contains("migracao-com-sucesso"));
		}

		for (long arquivo : arquivos) {
			FileEntry fileEntry = DLAppLocalServiceUtil.getFileEntry(arquivo);

			assertEquals("1.2", fileEntry.getVersion());
			assertEquals("Novo texto", FileUtil.extractText(fileEntry.getFileVersion().getContentStream(false), fileEntry.getTitle()).trim());
		}

		NaoInseridos naoInserido = NaoInseridosLocalServiceUtil.getNaoInseridoses(-1, -1).get(0);

		assertEquals(1, NaoInseridosLocalServiceUtil.getNaoInseridoses(-1, -1).size());
		assertEquals("Sem normativo.pdf", naoInserido.getNomeArquivo());
		// The unmatched file is stored with document id 0, since no normativo owns it.
		assertEquals(0, naoInserido.getDocumentoId());
	}

	@Test
	public void pedeUmaPastaInformada() {
		Resultado resultado = portal.render(MIGRADOR);

		assertEquals("/migrador/view.jsp", resultado.jsp);
		assertEquals("T:/liferay", resultado.atributos.get("caminhoDaPasta"));

		for (String pasta : new String[] {"", "T:/liferay"}) {
			assertEquals("[informar-arquivos.]", acao(MIGRADOR, "migrar", "caminhoDaPasta=" + pasta).erros.toString());
		}
	}

	@Test
	public void apareceNoPainelDeControle() {
		assertTrue(portal.painel().atributos.containsValue(NormativosMigradorKeys.NORMATIVOSMIGRADOR));
	}

}
