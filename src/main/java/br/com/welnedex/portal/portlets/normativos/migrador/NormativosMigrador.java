/*
 * Admin portlet that takes a server folder path, scans it for PDF files and matches each one by
 * file name to a stored regulation record, then replaces that record's document-library file with
 * the new PDF. Files that match no record, or whose update throws, are saved as NaoInseridos rows
 * so they can be reviewed later. doView fills the form with a default path. migrar handles the
 * submit: it calls pegarDocumentos to list the PDFs, verificarNormativos to match and update, and
 * notarNaoMigrados to record failures. The NaoInseridos list loaded at the start of migrar is
 * shared by those calls and grows as rows are added, so each file name is recorded at most once.
 */
package br.com.welnedex.portal.portlets.normativos.migrador;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.model.NaoInseridos;
import br.com.welnedex.liferay.normativos.service.InstrumentoRegulacaoLocalServiceUtil;
import br.com.welnedex.liferay.normativos.service.NaoInseridosLocalServiceUtil;
import br.com.welnedex.liferay.normativos.web.util.NormativoUtil;
import br.com.welnedex.portal.portlets.normativos.constants.NormativosMigradorKeys;

import com.liferay.counter.kernel.service.CounterLocalServiceUtil;
import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.servlet.SessionMessages;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(
	immediate = true,
	property = {
	    "com.liferay.portlet.display-category=hidden",
        "com.liferay.portlet.header-portlet-css=/css/main.css",
        "com.liferay.portlet.footer-portlet-javascript=/js/main.js",
		"com.liferay.portlet.instanceable=false",
        "javax.portlet.display-name=Migrador de Documentos",
        "javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/migrador/view.jsp",
		"javax.portlet.name=" + NormativosMigradorKeys.NORMATIVOSMIGRADOR,
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=power-user,user"
        
		
	},
	service = Portlet.class
)
public class NormativosMigrador extends MVCPortlet {

	
	private static Log log = LogFactoryUtil.getLog(NormativosMigrador.class);

	// Injected by OSGi and used to update the matched record's file with the new PDF.
	@Reference
	private NormativoUtil _normativoUtil;

	@Override
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
		
//		setando o caminho da pasta padrão
	String caminhoDaPasta = "T:/liferay"; 
	// Sent to the view as the prefilled folder path; migrar treats this same value as if no folder
	// had been entered.
	renderRequest.setAttribute("caminhoDaPasta", caminhoDaPasta);
		
	super.doView(renderRequest, renderResponse);
	}
	
	
	/**
	 * Migra os documentos da pasta informada.
	 * 
	 * @param request
	 * @param response
	 */
	
	public void migrar(ActionRequest request, ActionResponse response)  {
		String caminhoDaPasta = request.getParameter("caminhoDaPasta");
		// A missing or empty path, or the unchanged default, is rejected with an error key and
		// nothing is scanned.
		if (caminhoDaPasta == null
				|| caminhoDaPasta.equalsIgnoreCase("T:/liferay")
				|| caminhoDaPasta.isEmpty()){
			
			SessionErrors.add(request, "informar-arquivos.");
			
		}else {
		
		long documentoId;
		String nomeDocumento;
		
		try {
			// Loads the stored not-inserted rows (positions 0 to 999999999, in effect all of them)
			// into a mutable copy, so notarNaoMigrados can append new rows and skip files already
			// recorded in earlier runs.
			List<NaoInseridos> listaNaoInseridos = new ArrayList<>(NaoInseridosLocalServiceUtil.getNaoInseridoses(0, 999999999));
			// A missing folder gives an empty array, so the loop does nothing.
			for (File arquivoNovo : pegarDocumentos(caminhoDaPasta)) {
				Boolean naoEncontrado = true;
				// The range -1, -1 asks the service for all records; the list is fetched again for
				// every file.
				List<InstrumentoRegulacao> normativos = InstrumentoRegulacaoLocalServiceUtil.getInstrumentoRegulacaos(-1, -1);
				
				// Returns true only when no non-excluded record's name matched this file.
				naoEncontrado = verificarNormativos(request, listaNaoInseridos, arquivoNovo, naoEncontrado, normativos);
				if(naoEncontrado) {
					documentoId = 0;
					nomeDocumento = "Não encontrou publicação.";
					// A file with no matching record is stored with document id 0, and the same
					// text is used as both its name and its description.
					notarNaoMigrados(listaNaoInseridos, arquivoNovo, nomeDocumento, documentoId, "Não encontrou publicação.");
				}
				
		} 

			// Reached even when some files were recorded as not migrated; those appear only in the
			// NaoInseridos table.
			SessionMessages.add(request, "migracao-com-sucesso");
		} catch (SystemException e) {
			// A SystemException stops the loop, so files after the failing one are not processed.
			SessionErrors.add(request, "erro-nos-normativos.");
			log.error(e, e);
		}
	}
	}
	
	/**
	 * Percorre a lista de normativos e compara com os dados dos arquivos que foram gerado na pasta.
	 * @param request
	 * @param listaNaoInseridos
	 * @param arquivoNovo
	 * @param naoEncontrado
	 * @param normativos
	 * @return - true caso não tenha encontrado o normativo do arquivo
	 */
	private Boolean verificarNormativos(ActionRequest request, List<NaoInseridos> listaNaoInseridos, File arquivoNovo, Boolean naoEncontrado, List<InstrumentoRegulacao> normativos) {
	// Every record is checked, so a file whose name matches several non-excluded records updates
	// each of them.
	for (InstrumentoRegulacao normativo : normativos) {		
						
            // Se o normativo estiver excluído, continue verificando o próximo
            if (normativo.getIndExcluido()) {
                continue;
            }

            // The match key is the file name with '~' and '^' turned into '/', cut at the first
            // dot and compared ignoring case; for example 'Res~10.pdf' becomes 'Res/10' and
            // matches a record named 'RES/10'.
            if (arquivoNovo.getName().replace("~", "/").replace("^", "/").split("\\.")[0].equalsIgnoreCase(normativo.getNome())) {
                FileEntry normativopdf = null;
                		
				try {
					normativopdf = DLAppLocalServiceUtil.getFileEntry(normativo.getArquivoId());					
            		// The record's current document-library entry is passed to NormativoUtil
            		// together with the new file and its name, which has slashes restored and
            		// keeps its extension.
            		_normativoUtil.atualizarArquivo(request, arquivoNovo.getName().replace("~", "/").replace("^", "/"), normativopdf, arquivoNovo );
				} catch (IOException | PortalException | SystemException e) {
					// A failed fetch or update is recorded with the record's name, its id and the
					// exception message.
					notarNaoMigrados(listaNaoInseridos, arquivoNovo, normativo.getNome(), normativo.getInstrumentoId(), e.getMessage());
				}

				// Set even when the update failed, so migrar does not record the same file a
				// second time as not found.
				naoEncontrado = false;
            }
        
    }
		return naoEncontrado;
}

	/**
	 *  Registra o arquivo como não migrado, caso ainda não esteja na lista "listNaoInserido".
	 * @param listNaoInserido
	 * @param arquivoNovo
	 * @param nomeDocumento
	 * @param documentoId
	 * @param erro
	 */
	private void notarNaoMigrados(List<NaoInseridos> listNaoInserido, File arquivoNovo, String nomeDocumento, long documentoId, String erro) {
		// Duplicates are found by file name, ignoring case, among both the rows loaded at the
		// start and the rows added during this run.
		for (NaoInseridos naoInseridos : listNaoInserido) {
            if (arquivoNovo.getName().equalsIgnoreCase(naoInseridos.getNomeArquivo())) {
                return; // Se já estiver na lista, sai da função e vai para o próximo arquivo
            }
        }
		
		try {
		NaoInseridos ni = NaoInseridosLocalServiceUtil.createNaoInseridos(CounterLocalServiceUtil.increment(NaoInseridos.class.getName()));
		ni.setNaoIseridosID(CounterLocalServiceUtil.increment(NaoInseridos.class.getName()));
		ni.setDocumentoId(documentoId);
		ni.setNomeDocumento(nomeDocumento);
		ni.setNomeArquivo(arquivoNovo.getName());
		ni.setCaminhoArquivo(arquivoNovo.getAbsolutePath());
		ni.setDescricao(erro);
        // The row is saved and then added to the shared list, so later files with the same name
        // are skipped.
        NaoInseridosLocalServiceUtil.updateNaoInseridos(ni);
        listNaoInserido.add(ni);
	    } catch (SystemException e) {
			// A save failure is only logged; the file is then not in the list and can be recorded
			// on a later attempt.
			log.error(e, e);
		}
		
	}
	
	
	/**
	 * Busca os pdf's na pasta.
	 * @param caminhoDaPasta
	 * @return
	 */
	private File[] pegarDocumentos(String caminhoDaPasta) {
		File diretorio = new File(caminhoDaPasta);
		FilenameFilter filtro = new FilenameFilter() {
			@Override
			public boolean accept(File arquivo, String nome) {
				// Keeps names ending in .pdf in any letter case, such as 'A.PDF'.
				return nome.toLowerCase().endsWith(".pdf");
			}
		};

		// listFiles returns null when the path is not a readable directory.
		File[] arquivos = diretorio.listFiles(filtro);
		// pasta inexistente ou ilegível
		return arquivos != null ? arquivos : new File[0];
	}
}
