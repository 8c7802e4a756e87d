/*
 * Runs a Liferay MVC portlet that registers regulatory instruments ("normativos") and the type
 * tree that classifies them. Action methods read form or upload parameters, write through the
 * injected local services and the NormativoUtil helper, fill request attributes and then choose
 * the next JSP through the jspPage render parameter. Render methods (doView, doEdit and the
 * render-side searches) fill attributes and include a JSP directly. Types form a parent, child and
 * grandchild tree, and each type has a Permissao row holding one role id. The portlet keeps no
 * per-request state in fields: the injected services and the String keys shared with the JSPs are
 * the only shared state.
 */
package br.com.welnedex.portal.portlets.normativos.portlet;

import br.com.welnedex.liferay.normativos.model.Anexo;
import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.model.Link;
import br.com.welnedex.liferay.normativos.model.Permissao;
import br.com.welnedex.liferay.normativos.model.TagNormativo;
import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.service.AnexoLocalService;
import br.com.welnedex.liferay.normativos.service.InstrumentoRegulacaoLocalService;
import br.com.welnedex.liferay.normativos.service.LinkLocalService;
import br.com.welnedex.liferay.normativos.service.PermissaoLocalService;
import br.com.welnedex.liferay.normativos.service.TagNormativoLocalService;
import br.com.welnedex.liferay.normativos.service.TipoInstrumentoRegulacaoLocalService;
import br.com.welnedex.liferay.normativos.web.util.NormativoUtil;
import br.com.welnedex.liferay.publicoalvo.model.Publicacao;
import br.com.welnedex.liferay.publicoalvo.service.CooperativasLocalService;
import br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService;
import br.com.welnedex.portal.portlets.normativos.constants.NormativosWebPortletKeys;
import br.com.welnedex.portal.portlets.normativos.util.impl.DocumentoUtils;

import com.liferay.asset.kernel.service.AssetTagLocalServiceUtil;
import com.liferay.counter.kernel.service.CounterLocalServiceUtil;
import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.security.auth.PrincipalException;
import com.liferay.portal.kernel.security.permission.PermissionChecker;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.RoleLocalServiceUtil;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.ServiceContextFactory;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpSession;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Registers the class as an OSGi Portlet service with view and edit modes and a single instance
 * per page. requires-namespaced-parameters=false lets the methods below read form fields by bare
 * names such as "nome" or "arquivo". MVCPortlet takes view-template and edit-template from the
 * init-params. editTemplate, used by doEdit, comes from this configuration.
 */
@Component(
	    immediate = true,
	    property = {
	        "com.liferay.portlet.display-category=Welnedex",
	        "com.liferay.portlet.header-portlet-css=/css/main.css",
		    "com.liferay.portlet.footer-portlet-javascript=/js/main.js",
		    "com.liferay.portlet.footer-portlet-javascript=/js/welnedex.js",
	        "com.liferay.portlet.instanceable=false",
	        "com.liferay.portlet.requires-namespaced-parameters=false",
	        "javax.portlet.display-name=Normativos",
	        "javax.portlet.init-param.template-path=/",
	        "javax.portlet.init-param.view-template=/view.jsp",
	        "javax.portlet.init-param.edit-template=/edit.jsp",
	        "javax.portlet.portlet-mode=text/html;view,edit",
	        "javax.portlet.name=" + NormativosWebPortletKeys.NORMATIVOSWEB,
	        "javax.portlet.resource-bundle=content.Language",
	        "javax.portlet.security-role-ref=power-user,user"
	    },
	    service = Portlet.class
	)
public class NormativosWebPortlet extends MVCPortlet {

	// Each @Reference field is filled by Declarative Services. Declaring the field volatile makes
	// the reference dynamic under DS field injection, so every method reads whatever service
	// instance is bound at the time of the call.
	@Reference private volatile TipoInstrumentoRegulacaoLocalService _tipoInstrumentoRegulacaoLocalService;
	// _anexoLocalService, _linkLocalService and _tagNormativoLocalService are each used only by
	// deletarNormativo, to remove the rows linked to an instrument. Creating those rows goes
	// through _normativoUtil.
	@Reference private volatile AnexoLocalService _anexoLocalService;
	@Reference private volatile InstrumentoRegulacaoLocalService _instrumentoRegulacaoLocalService;
	@Reference private volatile LinkLocalService _linkLocalService;
	@Reference private volatile PermissaoLocalService _permissaoLocalService;
	@Reference private volatile TagNormativoLocalService _tagNormativoLocalService;
	// Helper behind most cross-cutting work: permission and administrator checks, file storage and
	// text, tags, links, annexes, target audience, type menus and date formatting. doView,
	// gerenciarView and pesquisaGerencia also expose it to JSPs under "normativoUtil".
	@Reference private volatile NormativoUtil _normativoUtil;
	// Used only by editarNomativosView, to fetch the audience already selected for the instrument
	// being edited.
	@Reference private volatile CooperativasLocalService _cooperativasLocalService;
	// Used only by editarPublicoAlvo, to list the publications of an instrument whose status is
	// ASSOCIADO.
	@Reference private volatile PublicacaoLocalService _publicacaoLocalService;

    
    // The String constants below are parameter names read from forms and attribute names read by
    // the JSPs. Both sides must use the same literal, so a changed value also needs the matching
    // JSP change.
    private static final String ARQUIVO = "arquivo";
    private static Log console = LogFactoryUtil.getLog(NormativosWebPortlet.class);
    private static final String CONTEUDO = "conteudo";
    private static final String CONTEUDO_FRASE = "conteudo_frase";
    private static final String DATA_PROGRAMADA = "dataProgramada";
    private static final String DATA_PUBLICACAO_FIM = "dataPublicacaoFim";
    private static final String DATA_PUBLICACAO_INICIO = "dataPublicacaoInicio";
    private static final String DELTA = "delta";
    private static final String DESCRICAO = "descricao";
    private static final String DESTINATARIOS = "destinatarios";
    private static final String ERRO_CAMPO_OBRIGATORIO = "erro-campo-obrigatorio";
    private static final String ERROS = "erros";
    // Folder name that pegarConteudoPdf passes to salvarArquivo when storing the main file of a
    // new instrument.
    public static final String FOLDER_DL = "Instrumentos de Regulacao"; 	
    // Passed in the same argument position to both countbuscarGeranciarNormativos and
    // buscarGeranciarNormativos, so the total and the listed page are computed from the same
    // filter.
    private static final int GERENCIAR = 9999; //VALOR MAXIMO UTILIZADO PARA TRAZER TODOS DO BANCO
    private static final String ID_NORMATIVO = "idNormativo";
    private static final String INSERIR_TIPO_SUCESSO = "inserir-tipo-sucesso";
    private static final String INTERVALO_DATA = "IntervaloData";
    private static final String JSP_PAGE = "jspPage";
    private static final String LISTA_TIPOS_PAI = "listaTiposPai";
    private static final String NORMATIVO = "normativo";
    private static final String NORMATIVOS = "normativos";
    private static final String OBSERVACAO = "observacao";
    private static final String PAGE_EDITAR_NORMATIVO = "/normativos/editarNormativo.jsp";
    private static final String PAGE_GERENCIAR = "/normativos/gerenciar.jsp";
    private static final String PALAVRA_CHAVE = "palavraChave";
    // The attribute key keeps the exact spelling of its value, and JSPs must read it under that
    // string.
    private static final String PAPEIS_DE_USUARIO = "papeisDeUsusario";
    private static final String PAPEL = "papel";
    private static final String PERMISSAO_GERENCIAR = "permissaoGerenciar";
    private static final String TIPO_CADASTRO = "tiposCadastro";
    private static final String TIPO_INSTRUMENTO_ID = "tipoInstrumentoId";
    private static final String TIPO_INSTRUMENTO_PAI_ID = "tipoInstrumentoPaiId";
    private static final String TIPO_NORMATIVO = "tipoNormativo";
    private static final String TIPO_NORMATIVOS = "tipoNormativos";
    private static final String TIPO_NORMATIVOS_FILHO = "tipoNormativosFilho";
    private static final String TIPO_NORMATIVOS_PAI = "tipoNormativosPai";
    private static final String TIPOS = "tipos";
    // All lower case; the count attribute set by gerenciarView and every search method is read
    // under this key.
    private static final String TOTAL_NORMATIVOS = "totalnormativos";
    private static final String TIPOS_FILHOS_MAP = "tiposFilhosMap";
    private static final String ROLES_AUTOR = "rolesAutor";
    private static final String LISTA_TIPOS = "listaTipos";
    private static final String LISTA_FILHOS = "listaFilhos";
    private static final String ERRO_TIPO_NOME_INVALIDO = "erro-tipo-com-nome-invalido";
    // Written to statusAssociacao on create, edit and gravaPublicoAlvo. The public searches filter
    // on it and editarPublicoAlvo checks it, so only instruments carrying this value appear there.
    public static final String PUBLICACAO_STATUS_ASSOCIADO = "ASSOCIADO";
    // visualizarNormativoPorPesquisaGeral sets this attribute to VISUALIZA before including the
    // content page.
    public static final String ACAO = "acao";
    public static final String VISUALIZA = "verNormativo";
    // Serves both as the upload parameter holding a type's cooperative number and as the attribute
    // name for the cooperative shown on pages.
    private static final String COOPERATIVA = "cooperativa";

    /* (non-Javadoc)
     * Metodo para atualizar o papel dos tipos filhos
     */
    private void atualizarFilhoTipo(ActionRequest actionRequest, TipoInstrumentoRegulacao tipo, Permissao permissao) throws SystemException {
		// Selects the direct children of tipo by matching their parent id. The nested loop below
		// repeats the same work one level lower, so only two levels under tipo are visited.
		DynamicQuery query = _tipoInstrumentoRegulacaoLocalService.dynamicQuery().add(RestrictionsFactoryUtil.eq(TIPO_INSTRUMENTO_PAI_ID, tipo.getTipoInstrumentoId()));
		List<TipoInstrumentoRegulacao> tiposFilhos = _tipoInstrumentoRegulacaoLocalService.dynamicQuery(query);
		for (TipoInstrumentoRegulacao tipoFilho : tiposFilhos) {
			Permissao permissaoFilho;				
			DynamicQuery queryPermissaoFilhos = _permissaoLocalService.dynamicQuery(); 
			queryPermissaoFilhos.add(RestrictionsFactoryUtil.like(TIPO_INSTRUMENTO_ID, tipoFilho.getTipoInstrumentoId()));
			// If the child already has a Permissao row, its role is overwritten; otherwise a new
			// row is created. Either way the child ends up with the same role as the permission
			// passed in.
			if (_permissaoLocalService.dynamicQuery(queryPermissaoFilhos).size()>0) {
					permissaoFilho = _permissaoLocalService.findByTipoNormativoId(tipoFilho.getTipoInstrumentoId());
					permissaoFilho.setRoleId(permissao.getRoleId());
					_permissaoLocalService.updatePermissao(permissaoFilho);	
			} 
			else{
				// A new row is built with counter-generated ids and saved through updatePermissao.
				// In Liferay service builders that call persists new entities as well as existing
				// ones.
				permissaoFilho = _permissaoLocalService.createPermissao(CounterLocalServiceUtil.increment(Permissao.class.getName()));
				permissaoFilho.setPermissaoId(CounterLocalServiceUtil.increment(Permissao.class.getName()));
				permissaoFilho.setRoleId(permissao.getRoleId());
				permissaoFilho.setTipoInstrumentoId(tipoFilho.getTipoInstrumentoId());
				_permissaoLocalService.updatePermissao(permissaoFilho);
			}
			
			/* (non-Javadoc)
			 * Metodo para atualizar o papel dos netos
			 */
			
			DynamicQuery queryNetos = _tipoInstrumentoRegulacaoLocalService.dynamicQuery()
					.add(RestrictionsFactoryUtil.eq(TIPO_INSTRUMENTO_PAI_ID, tipoFilho.getTipoInstrumentoId()));
				// Grandchildren get the same role as their grandparent, the same way the children
				// do. Example: the role of root 1 is changed, child 5 has grandchild 9, and both 5
				// and 9 receive that role id.
				List<TipoInstrumentoRegulacao> tiposNeto =  _tipoInstrumentoRegulacaoLocalService.dynamicQuery(queryNetos);		
				for (TipoInstrumentoRegulacao tipoNeto : tiposNeto) {
					Permissao permissaoNeto;	
					DynamicQuery queryPermissaoNetos = _permissaoLocalService.dynamicQuery(); 
					queryPermissaoNetos.add(RestrictionsFactoryUtil.like(TIPO_INSTRUMENTO_ID, tipoNeto.getTipoInstrumentoId()));
					if (_permissaoLocalService.dynamicQuery(queryPermissaoNetos).size()>0) {
						permissaoNeto = _permissaoLocalService.findByTipoNormativoId(tipoNeto.getTipoInstrumentoId());
						permissaoNeto.setRoleId(permissao.getRoleId());
						_permissaoLocalService.updatePermissao(permissaoNeto);
					} else {
						permissaoNeto = _permissaoLocalService.createPermissao(CounterLocalServiceUtil.increment(Permissao.class.getName()));
						permissaoNeto.setPermissaoId(CounterLocalServiceUtil.increment(Permissao.class.getName()));
						permissaoNeto.setRoleId(permissao.getRoleId());
						permissaoNeto.setTipoInstrumentoId(tipoNeto.getTipoInstrumentoId());
						_permissaoLocalService.updatePermissao(permissaoNeto);	
					}
				}
		}
		// Publishes the role just applied, so the page rendered after this action can show it as
		// selected. editarTipoView only fills this attribute when it is still null.
		actionRequest.setAttribute("roleIdSelecionado", permissao.getRoleId());
	
	}
	
	/*(non-Javadoc)
	 * Metodo para atualizacao dos tipos
	 */
	private void atualizarTipo(ActionRequest actionRequest, UploadPortletRequest uploadRequest){
		// The role arrives as text and GetterUtil turns a missing or non-numeric value into 0.
		// Zero skips the whole permission update further down.
		Long papelSelecionado = GetterUtil.getLong(ParamUtil.getString(uploadRequest, PAPEL));
		try {
			// Liferay's generated getter throws PortalException when no row has this id. The catch
			// at the end then records erro-atualizar-tipo.
			TipoInstrumentoRegulacao tipo = _tipoInstrumentoRegulacaoLocalService.getTipoInstrumentoRegulacao(ParamUtil.getLong(uploadRequest, TIPO_INSTRUMENTO_ID)); 
			if(tipo!=null){
				tipo.setNome(uploadRequest.getParameter("nome"));
				// A blank or missing cooperative stores 0, which editarTipoView shows again as an
				// empty field. A non-numeric value throws NumberFormatException, which the catch
				// below handles.
				if(Validator.isNotNull(uploadRequest.getParameter(COOPERATIVA))){
					tipo.setNumcooperativa(Integer.valueOf(uploadRequest.getParameter(COOPERATIVA)));
				}else{
					tipo.setNumcooperativa(0);
				}
				
				if(uploadRequest.getParameter(COOPERATIVA)!=null && !uploadRequest.getParameter(COOPERATIVA).isEmpty()){
					tipo.setNumcooperativa(Integer.valueOf(uploadRequest.getParameter(COOPERATIVA)));
				}else{
					tipo.setNumcooperativa(0);
				}
				
				// The parent changes only when a non-empty parent id is sent; otherwise the type
				// keeps its current parent.
				if(uploadRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID)!=null && !uploadRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID).equals("")){
					tipo.setTipoInstrumentoPaiId(Long.valueOf(uploadRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID)));
				}
				
				// A nonzero role first upserts the type's own permission through tratarPermissao.
				// That returned permission then carries the role to the children and
				// grandchildren.
				if(papelSelecionado!=null && papelSelecionado!=0){
					
					Permissao permissao = tratarPermissao(tipo, papelSelecionado);
					/* (non-Javadoc)
					 * Atualizando o papel dos tipos de acordo com o papel do pai
					 */
					atualizarFilhoTipo(actionRequest, tipo, permissao);	
					SessionMessages.add(actionRequest, INSERIR_TIPO_SUCESSO);
				}
				
				// The type row is saved after its permissions, and only after the role check
				// succeeded or was skipped.
				_tipoInstrumentoRegulacaoLocalService.updateTipoInstrumentoRegulacao(tipo);
				SessionMessages.add(actionRequest, "update-tipo-sucesso");
			}else{
				SessionErrors.add(actionRequest, "erro-atualizar-tipo");
			}
		} catch (SystemException | PortalException | NumberFormatException e) {
			console.error(e, e);
			SessionErrors.add(actionRequest, "erro-atualizar-tipo");
		}
	}
	
	
	/**
	 * CADASTRA UM NOVO NORMATIVO COM O ARQUIVO, PUBLICO ALVO, TAGS, LINKS E ANEXOS
	 * @param actionRequest
	 * @param actionResponse
	 */
	public void cadastrarNormativo(ActionRequest actionRequest, ActionResponse actionResponse) {

		try {
			// Set before any validation, so the form pages reached through an early return also
			// receive the management-permission flag.
			actionRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest));
			
			// The instrument id comes from the counter before validation runs. A rejected form
			// therefore still uses up one counter value without storing a row.
			InstrumentoRegulacao ir  = _instrumentoRegulacaoLocalService.createInstrumentoRegulacao(CounterLocalServiceUtil.increment(InstrumentoRegulacao.class.getName()));
			
			String nome = ParamUtil.getString(actionRequest, "nome");
			String descricao = ParamUtil.getString(actionRequest, DESCRICAO);
			String destinatarios = ParamUtil.getString(actionRequest, DESTINATARIOS);
			String observacao = ParamUtil.getString(actionRequest, OBSERVACAO);
			// verificarData parses the submitted start date; a null result is what the check below
			// rejects as data-invalida.
			Date intervaloData = DocumentoUtils.verificarData(actionRequest.getParameter(INTERVALO_DATA));
			Date dataProgramada = DocumentoUtils.verificarData(actionRequest.getParameter(DATA_PROGRAMADA));
			UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(actionRequest);
			File arquivo = uploadRequest.getFile(ARQUIVO);
			// A missing type arrives as 0 from ParamUtil.getLong, and Validator.isNull treats a
			// zero Long as empty, so the required-field check catches it.
			Long tipoId = ParamUtil.getLong(actionRequest, TIPO_NORMATIVOS);
			Date dataCriacao = new Date();
			Long companyId = PortalUtil.getCompanyId(actionRequest);
			Long userId = PortalUtil.getUserId(actionRequest);
			
			// Validation runs in a fixed order: name and type, then start date, then date order,
			// then the file. Each failure calls preencherDados, which refills and shows the insert
			// form, and returns before gerenciarView.
			if (Validator.isNull(nome) || Validator.isNull(tipoId)) {
				SessionErrors.add(actionRequest, ERRO_CAMPO_OBRIGATORIO);
				preencherDados(actionRequest, actionResponse);
				return;
			}
				
			if (Validator.isNull(intervaloData)) {
				SessionErrors.add(actionRequest, "data-invalida");
				preencherDados(actionRequest, actionResponse);
				return;
			}

			// The end date is optional, and a null end date skips the comparison. Equal dates pass
			// because compareTo returns 0; a start one day after the end returns a positive value
			// and is rejected.
			if (dataProgramada != null
					&& intervaloData.compareTo(dataProgramada) > 0) {
				SessionErrors.add(actionRequest,
						"erro-data-inicio-superior-data-fim");
				preencherDados(actionRequest, actionResponse);
				return;
			} else if (arquivo == null) {
				SessionErrors.add(actionRequest, "inserir-arquivo");
				preencherDados(actionRequest, actionResponse);
				return;
			}

			ir.setNome(nome);
			ir.setDescricao(descricao);
			ir.setPara(destinatarios);
			ir.setObservacao(observacao);
			ir.setTipoInstrumentoId(tipoId);
			ir.setDataCriacao(dataCriacao);
			ir.setCompanyId(companyId);
			ir.setUserId(userId);
			ir.setDataPublicacaoInicio(intervaloData);
			ir.setDataPublicacaoFim(dataProgramada);
            // The responsible area is read from the user's expando attribute "area"; if it is
            // absent an empty string is stored.
            ir.setGerenciaResponsavel(PortalUtil.getUser(actionRequest).getExpandoBridge().getAttribute("area") != null ? 
    				PortalUtil.getUser(actionRequest).getExpandoBridge().getAttribute("area").toString() : "");
			
			// Runs after the fields above are set because it reads ir.getTipoInstrumento() on this
			// same object. It also stores the file, so arquivoURL, arquivoId and possibly conteudo
			// are in place before the row is added.
			pegarConteudoPdf(actionRequest, ir, arquivo);
			ir.setStatusAssociacao(PUBLICACAO_STATUS_ASSOCIADO);
			
			ServiceContext serviceContext = ServiceContextFactory.getInstance(InstrumentoRegulacao.class.getName(), actionRequest);
			
			// ir is replaced by the entity the service returns, and the related data below is
			// keyed by its instrumentoId.
			ir = _instrumentoRegulacaoLocalService.addInstrumentoRegulacao(ir, serviceContext);
			
			// The audience, tags, links and annexes are written only after the instrument row
			// exists. An exception in any of them reaches the catch below while the row stays
			// stored.
			_normativoUtil.salvarPublicoAlvo(ir.getInstrumentoId(), actionRequest);
			_normativoUtil.inserirTags(actionRequest, ir.getInstrumentoId());
			_normativoUtil.inserirLinks(actionRequest, ir.getInstrumentoId());
			_normativoUtil.inserirAnexos(actionRequest, ir.getInstrumentoId());
			
			SessionMessages.add(actionRequest, "inserir-instrumento-sucesso");
			
		} catch (PortalException | SystemException | IOException e) {
			console.error(e, e);
			SessionErrors.add(actionRequest, "erro-inserir-instrumento");
		}
		
		// Both the success path and a caught exception end on the management list page. The early
		// validation returns above stay on the insert form instead.
		gerenciarView(actionRequest, actionResponse);
	}
	
	/**
	 * Metoddo para cadastrar os tipos
	 * @param actionRequest
	 * @param uploadRequest
	 */
	private void cadastrarTipo(ActionRequest actionRequest, UploadPortletRequest uploadRequest) {
		try {
			// The name must be non-blank after trimming, but it is stored untrimmed.
			if(uploadRequest.getParameter("nome") != null && !"".equals(uploadRequest.getParameter("nome").trim())){
				TipoInstrumentoRegulacao tipo = _tipoInstrumentoRegulacaoLocalService.createTipoInstrumentoRegulacao(CounterLocalServiceUtil.increment(TipoInstrumentoRegulacao.class.getName()));
				tipo.setNome(uploadRequest.getParameter("nome") != null ? uploadRequest.getParameter("nome") : "");
				tipo.setDataCriacao(new Date(Calendar.getInstance().getTimeInMillis()));
				tipo.setCompanyId(PortalUtil.getCompanyId(actionRequest));
				tipo.setUserId(PortalUtil.getUserId(actionRequest));
				// The cooperative is optional for a new type. A non-numeric value throws
				// NumberFormatException, which is only logged below, so the type is not created
				// and no session error is added.
				if(Validator.isNotNull(uploadRequest.getParameter(COOPERATIVA))){
					tipo.setNumcooperativa(Integer.valueOf(uploadRequest.getParameter(COOPERATIVA)));
				}
				// GetterUtil yields 0 for a missing or non-numeric parent. A nonzero parent makes
				// the new type a child that inherits the parent's role. Zero makes it a root type
				// that takes the role chosen in the form.
				if (GetterUtil.getLong(uploadRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID)) != 0) {
					cadastrarTipoNormativofilho(actionRequest, tipo, uploadRequest);
				} else {
					cadastraTipoNormativoPai(actionRequest, tipo);	
				}
			}else{
				SessionErrors.add(actionRequest, ERRO_TIPO_NOME_INVALIDO);
			}
		} catch (SystemException | NumberFormatException e) {
			console.error(e,e);
		}
	
	}

	/**
	 * @param actionRequest
	 * @param tipo
	 * @param uploadPortletRequest
	 * @throws SystemException
	 */
	private void cadastrarTipoNormativofilho(ActionRequest actionRequest, TipoInstrumentoRegulacao tipo, UploadPortletRequest uploadPortletRequest) throws SystemException {
		// O tipo filho herda o papel do tipo pai
		Long papelSelecionado = _permissaoLocalService.findByTipoNormativoId(GetterUtil.getLong(uploadPortletRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID))).getRoleId();
		// cadastrarTipo calls this method only when the parent id parsed to nonzero, so the
		// parameter is present here. It is parsed again the same way.
		if (uploadPortletRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID) != null) {
			tipo.setTipoInstrumentoPaiId(GetterUtil.getLong(uploadPortletRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID)));
		}
		_tipoInstrumentoRegulacaoLocalService.addTipoInstrumentoRegulacao(tipo);
		// The child gets its own Permissao row carrying the role read from the parent's row,
		// linked to the new type's id.
		Permissao  permissao = _permissaoLocalService.createPermissao(CounterLocalServiceUtil.increment(Permissao.class.getName()));
		permissao.setRoleId(papelSelecionado);
		permissao.setTipoInstrumentoId(tipo.getTipoInstrumentoId());
		_permissaoLocalService.addPermissao(permissao);
		
		SessionMessages.add(actionRequest, INSERIR_TIPO_SUCESSO);
	}

	/**
	 * @param actionRequest
	 * @param tipo
	 * @throws SystemException
	 */
	private void cadastraTipoNormativoPai(ActionRequest actionRequest, TipoInstrumentoRegulacao tipo) throws SystemException {
		
		// Builds the upload request again from actionRequest to read the chosen role. inserirTipo
		// has already rejected a root type whose role is 0, so papelSelecionado is nonzero on that
		// path.
		UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(actionRequest);
		Long papelSelecionado = GetterUtil.getLong(ParamUtil.getString(uploadRequest, PAPEL));
		
		_tipoInstrumentoRegulacaoLocalService.addTipoInstrumentoRegulacao(tipo);
		SessionMessages.add(actionRequest, INSERIR_TIPO_SUCESSO);
		// The success message is queued before the permission row is written. The new row binds
		// the chosen role to the new root type.
		Permissao  permissao = _permissaoLocalService.createPermissao(CounterLocalServiceUtil.increment(Permissao.class.getName()));
		permissao.setRoleId(papelSelecionado);
		permissao.setTipoInstrumentoId(tipo.getTipoInstrumentoId());
		_permissaoLocalService.addPermissao(permissao);
	}
	
	// Loads the stored instrument by idNormativo and overwrites its fields from the form without
	// saving it. gravarAlteracaoNormativo persists the returned object.
	private InstrumentoRegulacao carregarFormularioNormativo(ActionRequest actionRequest, File arquivo, String fileName) throws PortalException, SystemException {
		
		Long userId = PortalUtil.getUserId(actionRequest);
		// validarFormularioNormativo has already rejected a null start date, so intervaloData is
		// non-null here.
		Date intervaloData = DocumentoUtils.verificarData(actionRequest.getParameter(INTERVALO_DATA));
		Date dataProgramada = DocumentoUtils.verificarData(actionRequest.getParameter(DATA_PROGRAMADA));
		InstrumentoRegulacao normativo = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(ParamUtil.getString(actionRequest, ID_NORMATIVO)));
		
		normativo.setNome(ParamUtil.getString(actionRequest, "nome"));
		normativo.setDescricao(ParamUtil.getString(actionRequest, DESCRICAO));
		normativo.setPara(ParamUtil.getString(actionRequest, DESTINATARIOS));
		normativo.setObservacao(ParamUtil.getString(actionRequest, OBSERVACAO));
		normativo.setTipoInstrumentoId(ParamUtil.getLong(actionRequest, TIPO_NORMATIVOS));
		normativo.setCompanyId(PortalUtil.getCompanyId(actionRequest));
		normativo.setUserId(userId);
		
		// Compares only the text before the first space of the locale-formatted dates. When the
		// stored and submitted starts give the same text, the stored timestamp, including its time
		// of day, is kept; otherwise the submitted date replaces it.
		String dOld = normativo.getDataPublicacaoInicio().toLocaleString().split(" ")[0];
		String dNew = intervaloData.toLocaleString().split(" ")[0];
		normativo.setDataPublicacaoInicio(!dOld.equals(dNew) ? intervaloData : normativo.getDataPublicacaoInicio());
		// The end date is always replaced, so an empty end field clears it.
		normativo.setDataPublicacaoFim(dataProgramada);
		normativo.setStatusAssociacao(PUBLICACAO_STATUS_ASSOCIADO);	
		
		// Records who last changed the instrument and when, using the acting user's full name.
		User user = UserLocalServiceUtil.getUserById(userId);
		normativo.setStatusByUserId(userId);
		normativo.setStatusByUserName(user.getFullName());
		normativo.setStatusDate(new Date());	
		normativo.setGerenciaResponsavel(PortalUtil.getUser(actionRequest).getExpandoBridge().getAttribute("area") != null ? 
				PortalUtil.getUser(actionRequest).getExpandoBridge().getAttribute("area").toString() : "");

		
		// The stored file is replaced only when the upload carries a file name. Otherwise the
		// existing file, URL and extracted content stay as they were.
		if (fileName != null && !fileName.isEmpty()) {
			FileEntry fileEntry = null;
			try {
				
				// atualizarArquivo receives the existing document-library entry found by the
				// stored arquivoId, together with the new upload.
				fileEntry = _normativoUtil.atualizarArquivo(actionRequest, fileName, DLAppLocalServiceUtil.getFileEntry(normativo.getArquivoId()), arquivo);
				
				if(fileEntry != null){

					// The content is read back from the new file version and indexed only for
					// types where verificarOrgaosReguladores is true. Runs of whitespace collapse
					// to one space: "a  b\n c" becomes "a b c".
					try (InputStream is = fileEntry.getFileVersion().getContentStream(false)) {
						if (_normativoUtil.verificarOrgaosReguladores(normativo.getTipoInstrumento())) {
							normativo.setConteudo(FileUtil.extractText(is, fileEntry.getTitle()).trim().replaceAll("\\s+", " "));
						}
					}
				}
				
			} catch (IOException e) {
				// A read failure does not stop the save: the message goes into the "erros"
				// attribute, which gerenciarView passes on, and the instrument is still returned.
				console.error(e, e);
				actionRequest.setAttribute(ERROS, e.getMessage());
			}
		}
		
		return normativo;
	}
	/**
	 * METODO QUE DELETA UM NORMATIVO ESPECIFICO
	 * @param actionRequest
	 * @param actionResponse
	 * @throws PortalException
	 * @throws SystemException
	 */
	public void deletarNormativo(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException, SystemException {
		// PrincipalException propagates out of the action, so nothing is deleted when the
		// management check fails.
		if (!_normativoUtil.verificarPermissaoAcessoGerencial(actionRequest)) {
			throw new PrincipalException();
		}
		String idNormativo = ParamUtil.getString(actionRequest, ID_NORMATIVO);
		// A missing instrument throws PortalException out of the method before any deletion
		// starts.
		InstrumentoRegulacao ir = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(idNormativo));
		// The main file is removed first, and a failure is only logged at debug level so the
		// database cleanup still runs.
		try {
			/* METODO APAGA O ARQUIVO */
			DLAppLocalServiceUtil.deleteFileEntry(ir.getArquivoId());
		} catch (SystemException | PortalException e) {
			console.debug("Erro ao deletar arquivo do normativo:" +  e, e);
		}
		/* DELETAR PUBLICO ALVO */
		_normativoUtil.deletarPublicoAlvo(ir.getInstrumentoId());
		// Tags, links and annexes each sit in their own try block, so a failure in one group does
		// not stop the next. Inside a group, an exception ends that group's loop early.
		try {
			/* DELETAR TAG */
			for (TagNormativo tag : ir.getTags()) {
				_tagNormativoLocalService.deleteTagNormativo(tag);
			}
		} catch (SystemException e) {
			console.debug("Erro ao deletar tags do normativo:"  + e, e);
		}
		try {
			/* DELETAR LINK */
			for (Link link : ir.getLinks()) {
				_linkLocalService.deleteLink(link);
			}
		} catch (SystemException e) {
			console.debug("Erro ao deletar links do normativo:" + e, e);
		}
		try {
			/* DELETAR ANEXOS */
			for (Anexo anexo : ir.getAnexos()) {
				// Each annex row is deleted before its stored file. If the file deletion throws,
				// the remaining annexes in the loop are skipped.
				_anexoLocalService.deleteAnexo(anexo);
				DLAppLocalServiceUtil.deleteFileEntry(anexo.getArquivoId());
			}
		} catch (SystemException | PortalException e) {
			console.debug("Erro ao deletar Anexo do normativo:" + e, e);
		}
		
		try {
			/*DAR UM EXECUTE NA EXCLUSAO DO INSTRUMENTO NO BANCO*/
			_instrumentoRegulacaoLocalService.deleteInstrumentoRegulacao(ir);
			SessionMessages.add(actionRequest, "excluido-normativo-sucesso");
			pesquisaGerencia(actionRequest, actionResponse);
		} catch (SystemException e) {
			console.error("Erro ao deletar do normativo:" + e, e);
			SessionErrors.add(actionRequest, "erro-excluir-normativo");
		}		
		
	}
	
	/**
	* CARREGA OS TIPOS DE NORMATIVOS E OS PAPEIS DE AUTOR PARA O MODO DE EDICAO
	* @param renderRequest
	* @param renderResponse
	* @throws IOException
	* @throws PortletException
	*/
	public void doEdit(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
		
		// Builds everything the edit-mode template needs: all types, the root types the user may
		// see, the child types and their own children, and the roles whose name contains "Autor".
		Map<Long, List<TipoInstrumentoRegulacao>> tiposFilhosMap = new HashMap<Long, List<TipoInstrumentoRegulacao>>();
		List<TipoInstrumentoRegulacao> listaTiposPai = new ArrayList<TipoInstrumentoRegulacao>();
		List<TipoInstrumentoRegulacao> listaFilhos = new ArrayList<TipoInstrumentoRegulacao>();
		List<Role> rolesAutor = new ArrayList<Role>();
		List<TipoInstrumentoRegulacao> tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativos();
		renderRequest.setAttribute(TIPOS, tipos);
		renderRequest.setAttribute(TIPO_CADASTRO, tipos);
		// Obtem todos os tipos cadastrados na base de dados independente do pai
		try{
			// By Liferay convention -1, -1 means no range limits, so every type is returned
			// whatever its parent.
			List<TipoInstrumentoRegulacao> listaTipos = _tipoInstrumentoRegulacaoLocalService.getTipoInstrumentoRegulacaos(-1, -1); 
			ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
				
			PermissionChecker permissionChecker = themeDisplay.getPermissionChecker();
			//Filtrando os tipos normativos de acordo com a identificando se o usuario é ADM e pegando os usuarios de acordo com o pai 
			if (!permissionChecker.isOmniadmin()) {
				listaTiposPai = _normativoUtil.filtrarTiposPorRoles();
			} else {
				listaTiposPai = _tipoInstrumentoRegulacaoLocalService.findByPaiId(0L);
			}	
			
			
			// Each key is a child type's own id, and its value is the types whose parent is that
			// child. Example: root 1 with child 5 and grandchild 9 gives one entry, 5 mapped to
			// [9], and no entry for root 1.
			for (TipoInstrumentoRegulacao tipo : listaTipos) {
				if (tipo.getTipoInstrumentoPaiId() != 0) {
					listaFilhos.add(tipo);
					// Popula map que contera todos os filhos com seus respectivos ID's pai como chave
					tiposFilhosMap.put(tipo.getTipoInstrumentoId(), _tipoInstrumentoRegulacaoLocalService.findByPaiId(tipo.getTipoInstrumentoId()));
				}
			}
			renderRequest.setAttribute(LISTA_TIPOS, listaTipos);
		} catch (SystemException se) {
			console.error(se, se);
		}
		renderRequest.setAttribute(LISTA_TIPOS_PAI, listaTiposPai);
		renderRequest.setAttribute(LISTA_FILHOS,listaFilhos);
		renderRequest.setAttribute(TIPOS_FILHOS_MAP, tiposFilhosMap);
		try {
			List<Role> roles = RoleLocalServiceUtil.getRoles(-1,-1); 
			for (Role role : roles) {
				// The match is a case-sensitive substring check on the role name.
				if (role.getName().contains("Autor")) {
					rolesAutor.add(role);
				}
			}
			renderRequest.setAttribute(ROLES_AUTOR, rolesAutor);
		} catch (SystemException e) {
			console.error(e,e);
		}
		// editTemplate is the edit-template init-param set on the component.
		include(editTemplate, renderRequest, renderResponse);
	}
	
	/**
	* METODO PRINCIPAL QUE CARREGA A JSP INICIAL DA VIEW
	* CHAMA O MENU DE TIPOS PARA EXIBIR NA VIEW
	* @param renderRequest
	* @param renderResponse
	* @throws IOException
	* @throws PortletException
	*/
	@Override
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
		List<Role> papeisDeUsusario;
		boolean adm = false;
		// Gathers the user's cooperative, author roles, permission flags and filtered type menu
		// before dispatching. Every branch below therefore finds these attributes.
		Integer cooperativaUsuario = _normativoUtil.getCooperativa(renderRequest, renderResponse);
		//--pegar todos os papeis que usuario tem como autor
		papeisDeUsusario =  _normativoUtil.getPapeisAutorDoUsuario(renderRequest);
		boolean permissaoGerenciar =_normativoUtil.verificarPermissaoAcessoGerencial(renderRequest);
		//--verificar se o usuario eh adm e passar como parametro na pagina de gerenciar.jsp
		adm = _normativoUtil.verificarPermissaoAdministrator(renderRequest);
		//--Arvore lateral de aberturas de arquivos de acordo com a seguranca
		List<TipoInstrumentoRegulacao> tipos = _normativoUtil.getTiposNormativos();
		tipos = _normativoUtil.getMenuTipos(renderRequest, renderResponse, null, null, tipos);
		//--manda esse atributo para se pegar os tipo para aberturas
		renderRequest.setAttribute(TIPOS, tipos);
		//--permissao para poder gerenciar o normativo
		renderRequest.setAttribute(PERMISSAO_GERENCIAR, permissaoGerenciar);
		renderRequest.setAttribute(TIPO_CADASTRO, tipos);
		renderRequest.setAttribute(COOPERATIVA, cooperativaUsuario);
		// papeis do usuario para buscar tipos do mesmo
		renderRequest.setAttribute(PAPEIS_DE_USUARIO, papeisDeUsusario);
		// Puts the permission service and the helper on the request so the JSPs can call them
		// directly.
		renderRequest.setAttribute("permissaoLocalServiceUtil", getPermissaoLocalService());
		renderRequest.setAttribute("adm", adm);
		renderRequest.setAttribute("normativoUtil", getNormativoUtil());
		//captura o que eh chamado dentro da jsp
		String acao = _normativoUtil.pegarDadosDeFormularios(renderRequest, "javax.portlet.action");
		if (acao.equalsIgnoreCase("visualizarNormativoView")) {
			visualizarNormativoPorPesquisaGeral(renderRequest, renderResponse);
		} else if (acao.equalsIgnoreCase("pesquisaGerencia")) {
			pesquisaGerencia(renderRequest, renderResponse);
		} else {
			pesquisaNormativos(renderRequest, renderResponse);
			super.doView(renderRequest, renderResponse);
		}
	}
	
	/**
	* METODO QUE CARREGA O NORMATIVO PARA EDITAR E CHAMAR A JSP PRINCIPAL DAS AREAS 
	* @param actionRequest
	* @param actionResponse
	*/
	public void editarNomativosView(ActionRequest actionRequest, ActionResponse actionResponse) {
		
		// Starts from every type and narrows to the ones the user's roles allow when the user can
		// be resolved.
		InstrumentoRegulacao normativo = null;
		String idNormativo = ParamUtil.getString(actionRequest, ID_NORMATIVO);
		List<TipoInstrumentoRegulacao> tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativos();
		try {
			User user = PortalUtil.getUser(actionRequest);
			if (user != null) {
				tipos = _normativoUtil.filtrarTiposNormativosPorRoles(user);
			}
		} catch (PortalException | SystemException e1) {
			console.warn(e1, e1);
		}
		try {
			// An unknown id leaves normativo null; the error is only logged and the edit page is
			// still chosen with no fields filled.
			normativo = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(idNormativo));

			// Tags come from a group fetched by a fixed name in the current company. If that
			// lookup fails, the instrument is already loaded, so the fields below are still
			// filled.
			Group groupWelnedex = GroupLocalServiceUtil.getGroup(
					PortalUtil.getCompanyId(actionRequest), "Welnedex-Intranet");
			actionRequest.setAttribute("tags", AssetTagLocalServiceUtil.getGroupTags(groupWelnedex.getGroupId()));
		} catch (SystemException se) {
			console.error("Erro ao pegar normativo na edicao");
		} catch (PortalException pe) {
			console.error("Erro ao pegar normativo na edicao com id: " + idNormativo);
		}
		String publicacaoInicio = null;
		String publicacaoFim = null;
		if (normativo != null) {
			if (normativo.getDataPublicacaoInicio() != null) {
				// Dates are formatted with the helper's DateFormat for the form fields. A null
				// date leaves its attribute null.
				publicacaoInicio = _normativoUtil.pegarDateFormat().format(normativo.getDataPublicacaoInicio());
			}
			
			if (normativo.getDataPublicacaoFim() != null) {
				publicacaoFim = _normativoUtil.pegarDateFormat().format(normativo.getDataPublicacaoFim());
			}
			_normativoUtil.carregarCooperativas(actionRequest, actionResponse);
			// Fetches the audience entries already selected, by instrument id and the fixed code
			// "IREG".
			actionRequest.setAttribute("ListaPlubicoAlvosSelected", _cooperativasLocalService.pegarPublicoAlvoDocumentosId(normativo.getInstrumentoId(),"IREG"));
			actionRequest.setAttribute("nome", normativo.getNome());
			actionRequest.setAttribute(DESCRICAO, normativo.getDescricao());
			actionRequest.setAttribute(DESTINATARIOS, normativo.getPara());
			actionRequest.setAttribute(OBSERVACAO, normativo.getObservacao());
			// Fills the three cascading type selects. The first gets pegarPaiTipoNormativo applied
			// twice to the type id, the second gets it applied once, and the third gets the type
			// id itself. The searches turn the three back into one filter with tratarTresCombos.
			actionRequest.setAttribute(TIPO_NORMATIVOS_PAI, _normativoUtil.pegarPaiTipoNormativo(_normativoUtil.pegarPaiTipoNormativo(normativo.getTipoInstrumentoId())));
			actionRequest.setAttribute(TIPO_NORMATIVOS_FILHO, _normativoUtil.pegarPaiTipoNormativo(normativo.getTipoInstrumentoId()));
			actionRequest.setAttribute(TIPO_NORMATIVOS, normativo.getTipoInstrumentoId());
			actionRequest.setAttribute(TIPO_INSTRUMENTO_ID, normativo.getTipoInstrumentoId());
			actionRequest.setAttribute("arquivoURL", normativo.getArquivoURL());
			actionRequest.setAttribute(INTERVALO_DATA, publicacaoInicio);
			actionRequest.setAttribute(DATA_PROGRAMADA, publicacaoFim);
			actionRequest.setAttribute("tagsNormativos", normativo.getTags());
			actionRequest.setAttribute("anexos", normativo.getAnexos());
			actionRequest.setAttribute("links", normativo.getLinks());
			actionRequest.setAttribute(TIPO_CADASTRO, tipos);
			actionRequest.setAttribute(ID_NORMATIVO, idNormativo);
			actionRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest));
		}
		
		// The edit page is chosen on every path, including when loading failed.
		actionResponse.setRenderParameter(JSP_PAGE, PAGE_EDITAR_NORMATIVO);
	}
	
	public void editarPublicoAlvo(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException, SystemException {
		_normativoUtil.carregarCooperativas(actionRequest, actionResponse);
		List<Publicacao> adocPublicacaoList = new ArrayList<Publicacao>();
		String idNormativo = _normativoUtil.pegarDadosDeFormularios(actionRequest, ID_NORMATIVO);
		InstrumentoRegulacao ir = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(idNormativo));
		// Existing publications are listed only for instruments whose status is ASSOCIADO; any
		// other status shows an empty list.
		if (ir.getStatusAssociacao().equals(PUBLICACAO_STATUS_ASSOCIADO)) {
			adocPublicacaoList =  _publicacaoLocalService.getPublicacoesPorDocumentoId(GetterUtil.getLong(idNormativo));
		}
		actionRequest.setAttribute(ID_NORMATIVO, idNormativo);
		actionRequest.setAttribute("publicacoes", adocPublicacaoList);
		actionResponse.setRenderParameter(JSP_PAGE, "/normativos/publicoAlvoEditar.jsp");
	}
	/**
	* @param actionRequest
	* @param actionResponse
	* @throws PortalException
	*/
	public void editarTipoView(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException {
		try {
			TipoInstrumentoRegulacao tipo = _tipoInstrumentoRegulacaoLocalService.getTipoInstrumentoRegulacao(ParamUtil.getLong(actionRequest, TIPO_INSTRUMENTO_ID));
			if(tipo!=null){
				actionRequest.setAttribute(TIPO_INSTRUMENTO_ID, tipo.getTipoInstrumentoId());
				actionRequest.setAttribute("nome", tipo.getNome());
				// A stored cooperative of 0 is shown as an empty field, matching atualizarTipo,
				// which stores 0 for an empty field.
				if(tipo.getNumcooperativa()==0){
					actionRequest.setAttribute(COOPERATIVA, "");
				}else{
					actionRequest.setAttribute(COOPERATIVA, tipo.getNumcooperativa());
				}
				actionRequest.setAttribute(TIPO_INSTRUMENTO_PAI_ID, tipo.getTipoInstrumentoPaiId());
				// Of the type's permission rows, only the first one fills roleIdSelecionado, and
				// only when no earlier step in this request has set it. Later rows do not
				// overwrite it.
				List<Permissao> permissao  = _permissaoLocalService.findByTipoNormativoIdList(tipo.getTipoInstrumentoId());
				for (Permissao per : permissao) {
					if(actionRequest.getAttribute("roleIdSelecionado") == null){
						actionRequest.setAttribute("roleIdSelecionado", per.getRoleId());
					}	
				}
			}
		} catch (SystemException |  PortalException pe) {
			console.error(pe,pe);
		}
		
		SessionMessages.add(actionRequest,"update-tipo-sucesso");
		// Delegates to the type edit view, which sets the lists and chooses editarTipo.jsp.
		editarTiposNormativosView(actionRequest, actionResponse);
	}
	
	/**
	* VERIFICACAO DE ROLE PARA PODER EDITAR TIPOS DE NORMATIVOS
	* METODO PARA A INSERCAO DE TIPOS PESTANHA TIPOS
	* @param actionRequest
	* @param actionResponse
	* @throws PortalException
	*/
	public void editarTiposNormativosView(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException {
		// The administrator flag selects the data. Administrators get every type and every author
		// role; other users get the types from getTiposNormativosGerencia and only their own
		// author roles.
		boolean adm = false;
		Map<Long, List<TipoInstrumentoRegulacao>> tiposFilhosMap = new HashMap<Long, List<TipoInstrumentoRegulacao>>();
		adm = _normativoUtil.verificarPermissaoAdministrator(actionRequest); 	
		List<Role> papeis = new ArrayList<>();

		try {
			List<TipoInstrumentoRegulacao> tipos = null;
			if (adm) {
				tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativos();
				papeis = _normativoUtil.getPapeisAutor();
			} else {
				User user = _normativoUtil.pegarUsuarioLogado(PortalUtil.getHttpServletRequest(actionRequest));
				tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativosGerencia(actionRequest, user);
				papeis = _normativoUtil.getPapeisAutorDoUsuario(actionRequest);
			}
		
			// The root-type list depends on the omniadmin check, separate from the administrator
			// flag used above, so the two checks can disagree.
			ThemeDisplay themeDisplay = (ThemeDisplay) actionRequest.getAttribute(WebKeys.THEME_DISPLAY);
			PermissionChecker permissionChecker = themeDisplay.getPermissionChecker();
			
			if (!permissionChecker.isOmniadmin()) {
				actionRequest.setAttribute(LISTA_TIPOS_PAI, _normativoUtil.filtrarTiposPorRoles());
			} else {
				actionRequest.setAttribute(LISTA_TIPOS_PAI, _tipoInstrumentoRegulacaoLocalService.findByPaiId(0L));
			}
			List<TipoInstrumentoRegulacao> listaFilhos  = new ArrayList<TipoInstrumentoRegulacao>();
			// Builds the same child list and child-to-children map as doEdit.
			List<TipoInstrumentoRegulacao> listaTipos = _tipoInstrumentoRegulacaoLocalService.getTipoInstrumentoRegulacaos(-1, -1);
			for (TipoInstrumentoRegulacao tipo : listaTipos) {
				if (tipo.getTipoInstrumentoPaiId() != 0) {
					listaFilhos.add(tipo);
					tiposFilhosMap.put(tipo.getTipoInstrumentoId(), _tipoInstrumentoRegulacaoLocalService.findByPaiId(tipo.getTipoInstrumentoId()));
				}
			}
			actionRequest.setAttribute(TIPOS, tipos);
			actionRequest.setAttribute(TIPO_CADASTRO, tipos);
			actionRequest.setAttribute(LISTA_FILHOS, listaFilhos);
			actionRequest.setAttribute(LISTA_TIPOS, listaTipos);
			actionRequest.setAttribute(TIPOS_FILHOS_MAP, tiposFilhosMap);
			actionRequest.setAttribute(ROLES_AUTOR, papeis);
			actionRequest.setAttribute("adm", adm);
			actionRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest));		
			// The page is chosen only inside the try block, so a SystemException leaves no jspPage
			// set by this method.
			actionResponse.setRenderParameter(JSP_PAGE, "/normativos/editarTipo.jsp");
		} catch (SystemException e) {
			console.error("Erro nos tipos de normativos");
		}
		
	}
	/**
	* METODO PARA VISUALIZACAO DA LISTAGEM DOS TIPOS DE NORMATIVOS
	* @param actionRequest
	* @param actionResponse
	* @throws PortalException
	*/
	public void gerenciarTiposNormativosView(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException {
		// Prepares the same data as editarTiposNormativosView with three differences:
		// administrators get their types from the helper, a cooperative attribute of 0 is added,
		// and gerenciarTipo.jsp is chosen.
		boolean adm = false;
		Map<Long, List<TipoInstrumentoRegulacao>> tiposFilhosMap = new HashMap<Long, List<TipoInstrumentoRegulacao>>();
		adm = _normativoUtil.verificarPermissaoAdministrator(actionRequest); 	
		List<Role> papeis = new ArrayList<>();
    
		try {
			List<TipoInstrumentoRegulacao> tipos = null;
			// Always 0 here, so the type list page starts with an empty cooperative.
			Integer cooperativa = 0;

			if (adm) {
				tipos = _normativoUtil.getTiposNormativos();
				papeis = _normativoUtil.getPapeisAutor();
			} else {
				User user = _normativoUtil.pegarUsuarioLogado(PortalUtil.getHttpServletRequest(actionRequest));
				tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativosGerencia(actionRequest, user);
				papeis = _normativoUtil.getPapeisAutorDoUsuario(actionRequest);
			}
		
			ThemeDisplay themeDisplay = (ThemeDisplay) actionRequest.getAttribute(WebKeys.THEME_DISPLAY);
			PermissionChecker permissionChecker = themeDisplay.getPermissionChecker();
			
			if (!permissionChecker.isOmniadmin()) {
				actionRequest.setAttribute(LISTA_TIPOS_PAI, _normativoUtil.filtrarTiposPorRoles());
			} else {
				actionRequest.setAttribute(LISTA_TIPOS_PAI, _tipoInstrumentoRegulacaoLocalService.findByPaiId(0L));
			}
			List<TipoInstrumentoRegulacao> listaFilhos  = new ArrayList<TipoInstrumentoRegulacao>();
			List<TipoInstrumentoRegulacao> listaTipos = _tipoInstrumentoRegulacaoLocalService.getTipoInstrumentoRegulacaos(-1, -1);
			for (TipoInstrumentoRegulacao tipo : listaTipos) {
				if (tipo.getTipoInstrumentoPaiId() != 0) {
					listaFilhos.add(tipo);
					tiposFilhosMap.put(tipo.getTipoInstrumentoId(), _tipoInstrumentoRegulacaoLocalService.findByPaiId(tipo.getTipoInstrumentoId()));
				}
			}
			actionRequest.setAttribute(TIPOS, tipos);
			actionRequest.setAttribute(TIPO_CADASTRO, tipos);
			actionRequest.setAttribute(LISTA_FILHOS, listaFilhos);
			actionRequest.setAttribute(LISTA_TIPOS, listaTipos);
			actionRequest.setAttribute(TIPOS_FILHOS_MAP, tiposFilhosMap);
			actionRequest.setAttribute(ROLES_AUTOR, papeis);
			actionRequest.setAttribute("adm", adm);
			actionRequest.setAttribute(COOPERATIVA,cooperativa);
			actionRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest));		
			actionResponse.setRenderParameter(JSP_PAGE, "/normativos/gerenciarTipo.jsp");
		} catch (SystemException e) {
			console.error("Erro nos tipos de normativos");
		}
	}
	
	/**
	* Inicia o menu administrativo primeira pagina.
	* @param actionRequest
	* @param actionResponse
	*/
	public void gerenciarView(ActionRequest actionRequest, ActionResponse actionResponse) {
		// Set before the try block, so the flag is present even when a later lookup fails.
		actionRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest));
		boolean adm = false;
		int totalnormativos = 0;
		try {
			adm = _normativoUtil.verificarPermissaoAdministrator(actionRequest);
			List<Role> papeisDeUsusario = _normativoUtil.getPapeisAutorDoUsuario(actionRequest);
			User user = PortalUtil.getUser(actionRequest);
			actionRequest.setAttribute(TIPO_CADASTRO, _normativoUtil.filtrarTiposNormativosPorRoles(user));
			// The count and the list use identical filters: no keyword, no dates and type 0. The
			// list fetches positions 0 to 12, the first page of 12, which matches the default page
			// size of the search methods.
			totalnormativos = _instrumentoRegulacaoLocalService.countbuscarGeranciarNormativos(papeisDeUsusario, null, null, null, 0, GERENCIAR, 0, false, false);
			List<InstrumentoRegulacao> normativos = _instrumentoRegulacaoLocalService.buscarGeranciarNormativos(papeisDeUsusario, null, null, null, 0, GERENCIAR, 0, false, false, 0, 12);
			actionRequest.setAttribute(PALAVRA_CHAVE, "");
			actionRequest.setAttribute(TOTAL_NORMATIVOS, totalnormativos);
			actionRequest.setAttribute(NORMATIVOS, normativos);
			actionRequest.setAttribute(TIPO_NORMATIVOS_PAI, 0);
			actionRequest.setAttribute(TIPO_NORMATIVOS_FILHO, 0);
			actionRequest.setAttribute(TIPO_NORMATIVOS, 0);
			actionRequest.setAttribute(DATA_PUBLICACAO_INICIO, null);
			actionRequest.setAttribute(DATA_PUBLICACAO_FIM, null);
			actionRequest.setAttribute("adm", adm);
			actionRequest.setAttribute(PAPEIS_DE_USUARIO, papeisDeUsusario);
			actionRequest.setAttribute(ERROS, actionRequest.getAttribute(ERROS));
			actionRequest.setAttribute("normativoUtil", getNormativoUtil());
			// The management page is chosen only when every lookup above succeeded.
			actionResponse.setRenderParameter(JSP_PAGE, PAGE_GERENCIAR);
		} catch (PortalException | SystemException e) {
			console.warn(e, e);
		}
	
	}
	/**
	 * 
	 * GRAVA O PUBLICO ALVO DO NORMATIVO E O MARCA COMO ASSOCIADO
	 * @param actionRequest
	 * @param actionResponse
	 * @throws PortalException
	 * @throws SystemException
	 */
	public void gravaPublicoAlvo(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException, SystemException {
		// Guards the write; PrincipalException leaves the method before any change.
		if (!_normativoUtil.verificarPermissaoAcessoGerencial(actionRequest)) {
			throw new PrincipalException();
		}
		String idNormativo = _normativoUtil.pegarDadosDeFormularios(actionRequest, ID_NORMATIVO);
		// A blank id is ignored without a message, and this method sets no page of its own.
		if (idNormativo != null && !idNormativo.isEmpty()) {
			// The audience is stored before the status is set to ASSOCIADO, and an unknown id
			// throws out of the method at the following load.
			_normativoUtil.salvarPublicoAlvo(GetterUtil.getLong(idNormativo), actionRequest);	
			InstrumentoRegulacao normativo = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(idNormativo));
			normativo.setStatusAssociacao(PUBLICACAO_STATUS_ASSOCIADO);
			_instrumentoRegulacaoLocalService.updateInstrumentoRegulacao(normativo);
		}
	}
	/**
	 * 
	 * GRAVA AS ALTERACOES DO NORMATIVO
	 * @param actionRequest
	 * @param actionResponse
	 */
	public void gravarAlteracaoNormativo(ActionRequest actionRequest, ActionResponse actionResponse) {
		// A blank id skips every change and goes straight to the management list.
		String idNormativo = ParamUtil.getString(actionRequest, ID_NORMATIVO);
		if (idNormativo != null && !idNormativo.isEmpty()) {
			try {
				// PrincipalException is a PortalException, so the catch below turns a failed check
				// into erro-atualizar-instrumento followed by the management list.
				if (!_normativoUtil.verificarPermissaoAcessoGerencial(actionRequest)) {
					throw new PrincipalException();
				}
				UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(actionRequest);
				File arquivo = uploadRequest.getFile(ARQUIVO);
				String fileName = uploadRequest.getFileName(ARQUIVO);
				
				// When validation fails it has already queued the error and prepared the edit
				// page. Returning here keeps gerenciarView from replacing that page.
				if (validarFormularioNormativo(actionRequest, actionResponse)) {
					return;
				}
				
				// Loads and changes the instrument, then persists it. The audience, tags, links
				// and annexes are saved again for the same id afterwards.
				InstrumentoRegulacao normativo = _instrumentoRegulacaoLocalService.updateInstrumentoRegulacao(carregarFormularioNormativo(actionRequest, arquivo, fileName));
				_normativoUtil.salvarPublicoAlvo(normativo.getInstrumentoId(), actionRequest);
				_normativoUtil.inserirTags(actionRequest, normativo.getInstrumentoId());
				_normativoUtil.inserirLinks(actionRequest, normativo.getInstrumentoId());
				_normativoUtil.inserirAnexos(actionRequest, normativo.getInstrumentoId());	
				
				SessionMessages.add(actionRequest,"atualizado-instrumento-sucesso");
			} catch (PortalException | SystemException e) {
				console.error(e, e);
				SessionErrors.add(actionRequest,"erro-atualizar-instrumento");
			}
		}
		
		gerenciarView(actionRequest, actionResponse);
	}
	
	/**
	* INSERCAO DE TIPO DE NORMATIVO
	* @param actionRequest
	* @param actionResponse
	* @throws PortalException
	*/
	public void inserirTipo(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException  {
		// Verifica pelo tipoInstrumentoPaiId se o tipo escolhido eh um tipo filho
		// Se foi setado o id do pai e eles configura os demais parametros
		UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(actionRequest);
		// GetterUtil gives 0 when the parent id is absent or non-numeric; 0 means a root type.
		Long tipoInstrumentoPaiId = GetterUtil.getLong(uploadRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID));
		// A parent id of -1 is rejected with the invalid-name error, and the method returns
		// without choosing a page.
		if(GetterUtil.getLong(Validator.isNotNull(uploadRequest)? tipoInstrumentoPaiId : 0) == -1){
			SessionErrors.add(actionRequest, ERRO_TIPO_NOME_INVALIDO);
			return;
		}
		// A root type must carry a role because nothing can be inherited. Child types skip this
		// check because cadastrarTipoNormativofilho copies the parent's role.
		if (( GetterUtil.getLong(ParamUtil.getString(uploadRequest, PAPEL)) == 0) && (tipoInstrumentoPaiId == 0)) {
			SessionErrors.add(actionRequest, "erro-permissao");
			return;
		}
		// Creates the type, then rebuilds the type list page; a PortalException from that view is
		// printed and rethrown.
		cadastrarTipo(actionRequest, uploadRequest);
		try {
			gerenciarTiposNormativosView(actionRequest, actionResponse);
		} catch (PortalException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	* @param actionRequest
	* @param actionResponse
	* @throws PortalException
	*/
	public void editarTipo(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException {
		
		// Applies the same two checks as inserirTipo, the -1 parent and the root without a role,
		// before updating the existing type.
		UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(actionRequest);
		Long tipoInstrumentoPaiId = GetterUtil.getLong(uploadRequest.getParameter(TIPO_INSTRUMENTO_PAI_ID));
		if(GetterUtil.getLong(Validator.isNotNull(uploadRequest)? tipoInstrumentoPaiId : 0) == -1){
			SessionErrors.add(actionRequest, ERRO_TIPO_NOME_INVALIDO);
			return;
		}
		if (( GetterUtil.getLong(ParamUtil.getString(uploadRequest, PAPEL)) == 0) && (tipoInstrumentoPaiId == 0)) {
			SessionErrors.add(actionRequest, "erro-permissao");
			return;
		}
		atualizarTipo(actionRequest, uploadRequest);
		gerenciarTiposNormativosView(actionRequest, actionResponse);
	}
	
	public void inserirView(ActionRequest actionRequest, ActionResponse actionResponse) {
		User user = null;
		// Starts from every type and narrows to the ones the user's roles allow when the user can
		// be resolved.
		List<TipoInstrumentoRegulacao> tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativos();
		
		try {
			user = PortalUtil.getUser(actionRequest);
		} catch (PortalException | SystemException e1) {
			console.error(e1, e1);
		}
		if (user != null) {
			tipos = _normativoUtil.filtrarTiposNormativosPorRoles(user);
		}
	
		try {
			
			// Tags come from a group fetched by a fixed name. If it is missing, the catch skips
			// every attribute below and the insert page is not chosen.
			Group groupWelnedex = GroupLocalServiceUtil.getGroup(PortalUtil.getCompanyId(actionRequest), "Welnedex-Intranet");
			actionRequest.setAttribute("tags", AssetTagLocalServiceUtil.getGroupTags(groupWelnedex.getGroupId()));
			actionRequest.setAttribute(TIPO_CADASTRO, tipos);
			actionRequest.setAttribute(TIPOS, tipos);
			actionRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest));
			
			// Loads the cooperative options for the audience part of the insert form.
			_normativoUtil.carregarCooperativas(actionRequest, actionResponse);
			
			actionResponse.setRenderParameter(JSP_PAGE, "/normativos/inserir.jsp");
		} catch (PortalException | SystemException e) {
			e.printStackTrace();
			console.error("Erro ao consultar usuario logado.");
		}
		
	}
	
	/**
	* ESTE METODO MOSTRA A JSP PARA EXIBIR ANEXOS.
	* @param actionRequest
	* @param actionResponse
	*/
	public void mostraAnexos(ActionRequest actionRequest, ActionResponse actionResponse) {
		String idNormativo = ParamUtil.getString(actionRequest, ID_NORMATIVO);
		InstrumentoRegulacao normativo = null;
		try {
			// An unknown id leaves normativo null; the anexos page is still chosen with that null
			// value.
			normativo = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(idNormativo));
		} catch (SystemException | PortalException e) {
			console.error(e, e);
		}
		
		actionRequest.setAttribute(ID_NORMATIVO, idNormativo);
		actionRequest.setAttribute(NORMATIVO, normativo);
		actionResponse.setRenderParameter(JSP_PAGE, "/normativos/anexos.jsp");
	}

	
	private void pegarConteudoPdf(ActionRequest actionRequest, InstrumentoRegulacao ir, File arquivo) throws PortalException, SystemException, IOException {
		
		// Opens the uploaded temporary file before storing it in the FOLDER_DL folder. The unread
		// stream then feeds text extraction from its start. A null FileEntry gives arquivoId 0.
		// try-with-resources closes the stream on every path.
		try (InputStream is = new FileInputStream(arquivo)) {
			FileEntry fileEntry = _normativoUtil.salvarArquivo(actionRequest, arquivo.getName(), arquivo, FOLDER_DL);
			String arquivoURL = _normativoUtil.pegarCaminhoDoArquivo(fileEntry, actionRequest);
			
			ir.setArquivoURL(arquivoURL);
			ir.setArquivoId(fileEntry != null ? fileEntry.getFileEntryId() : 0);
			
			// The text is extracted and indexed only for types where verificarOrgaosReguladores is
			// true. Whitespace runs collapse to single spaces, the same as in
			// carregarFormularioNormativo.
			if (_normativoUtil.verificarOrgaosReguladores(ir.getTipoInstrumento())) {
				ir.setConteudo(FileUtil.extractText(is, arquivo.getName()).trim().replaceAll("\\s+", " "));
			}
		}
	}

	// Only loads the cooperative options and chooses the audience page.
	public void pegarPublicoAlvo(ActionRequest actionRequest, ActionResponse actionResponse) {
		_normativoUtil.carregarCooperativas(actionRequest, actionResponse);
		actionResponse.setRenderParameter(JSP_PAGE, "/normativos/publicoAlvo.jsp");
	}
	
	/**
	 * @param actionRequest
	 * @param actionResponse
	 */
	public void pesquisaGerencia(ActionRequest actionRequest, ActionResponse actionResponse) {

		int totalNormativos = 0;
		// The author roles of the current user limit which instruments the management search
		// returns.
		List<Role> papeisDeUsusario = _normativoUtil.getPapeisAutorDoUsuario(actionRequest);
		// With conteudo_frase false, the keyword is trimmed and each space becomes a % wildcard,
		// so "lei federal" matches text with anything between the two words. With it true, the
		// phrase is passed as typed.
		Boolean frase = ParamUtil.getBoolean(actionRequest, CONTEUDO_FRASE, false);
		String palavraChave = ParamUtil.getString(actionRequest, PALAVRA_CHAVE);
		Integer tipoNormativosPai = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS_PAI);
		Integer tipoNormativosFilho = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS_FILHO);
		Integer tipoNormativosTmp = ParamUtil.getInteger(actionRequest,TIPO_NORMATIVOS);
		// tratarTresCombos reduces the three cascading select values to the single type filter
		// passed to the service.
		Integer tipoNormativos = _normativoUtil.tratarTresCombos(tipoNormativosPai, tipoNormativosFilho, tipoNormativosTmp);
		// The start date is parsed with the helper's format and is null when absent or
		// unparseable. The end date goes through dataFinal instead.
		Date dataPublicacaoInicio = ParamUtil.getDate(PortalUtil.getLiferayPortletRequest(actionRequest), DATA_PUBLICACAO_INICIO, _normativoUtil.pegarDateFormat(), null);
		Date dataPublicacaoFim = _normativoUtil.dataFinal(actionRequest.getParameter(DATA_PUBLICACAO_FIM), null);
		Integer cur = ParamUtil.getInteger(actionRequest, "cur");
		Integer delta = ParamUtil.getInteger(actionRequest, DELTA);
		
		if (!frase) {
			palavraChave = palavraChave.trim().replace(" ", "%");
		}
		
		Boolean conteudo = ParamUtil.getBoolean(actionRequest, CONTEUDO, false);
		
		List<TipoInstrumentoRegulacao> tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativos();
		boolean permissaoGerenciar = _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest);
		

		// cur defaults to 1 and delta to 12, giving start = (cur - 1) * delta and end = start +
		// delta. Page 3 with delta 12 gives start 24 and end 36, the usual exclusive end in
		// Liferay ranges.
		cur = cur > 0 ? cur : 1;
		delta = delta != 0 ? delta : 12;
		Integer start = (cur - 1 ) * delta;
		Integer end =  start + delta;
		
		// The count uses the same filters as the list but no range, so it gives the total number
		// of matches for the pager.
		totalNormativos = _instrumentoRegulacaoLocalService.countbuscarGeranciarNormativos(papeisDeUsusario, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, GERENCIAR, 0,false, conteudo);
		List<InstrumentoRegulacao> normativos = _instrumentoRegulacaoLocalService.buscarGeranciarNormativos(papeisDeUsusario, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, GERENCIAR, 0,false, conteudo, start, end);	
		
		try {
			User user = PortalUtil.getUser(actionRequest);
			if (user != null) {
				tipos = _normativoUtil.filtrarTiposNormativosPorRoles(user);
			}
		} catch (PortalException | SystemException e1) {
			console.warn(e1, e1);
		}
		
		// Wildcards are turned back into spaces for the form; a % typed by the user is also shown
		// as a space.
		actionRequest.setAttribute(PALAVRA_CHAVE, palavraChave.replace("%", " "));
		actionRequest.setAttribute(CONTEUDO, conteudo);
		actionRequest.setAttribute(TIPO_NORMATIVOS_PAI, tipoNormativosPai);
		actionRequest.setAttribute(TIPO_NORMATIVOS_FILHO, tipoNormativosFilho);
		// The raw third select value is stored rather than the combined filter, so the form
		// restores exactly what the user chose.
		actionRequest.setAttribute(TIPO_NORMATIVOS, tipoNormativosTmp);
		actionRequest.setAttribute(DATA_PUBLICACAO_INICIO, _normativoUtil.formataDataWelnedex(dataPublicacaoInicio));
		actionRequest.setAttribute(DATA_PUBLICACAO_FIM, _normativoUtil.formataDataWelnedex(dataPublicacaoFim));
		actionRequest.setAttribute(TOTAL_NORMATIVOS, totalNormativos);
		actionRequest.setAttribute(NORMATIVOS, normativos);
		actionRequest.setAttribute("cur", cur);
		actionRequest.setAttribute(DELTA, delta);
		actionRequest.setAttribute(TIPO_CADASTRO, tipos );
		actionRequest.setAttribute(PAPEIS_DE_USUARIO, papeisDeUsusario );
		actionRequest.setAttribute(PERMISSAO_GERENCIAR, permissaoGerenciar);
		actionRequest.setAttribute("normativoUtil", getNormativoUtil());
		actionResponse.setRenderParameter(JSP_PAGE, PAGE_GERENCIAR);
		
	}
	
	// Render-phase form of the action above, reached from doView when acao is pesquisaGerencia. It
	// reads the same parameters and sets the same attributes, then includes the management JSP
	// itself.
	public void pesquisaGerencia(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {

		int totalnormativos = 0;
		List<Role> papeisDeUsusario = _normativoUtil.getPapeisAutorDoUsuario(renderRequest);
		Boolean frase = ParamUtil.getBoolean(renderRequest, CONTEUDO_FRASE, false);
		String palavraChave = ParamUtil.getString(renderRequest, PALAVRA_CHAVE);		
		Integer tipoNormativosPai = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS_PAI);
		Integer tipoNormativosFilho = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS_FILHO);
		Integer tipoNormativosTmp = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS);
		Integer tipoNormativos = _normativoUtil.tratarTresCombos(tipoNormativosPai, tipoNormativosFilho, tipoNormativosTmp);
		Date dataPublicacaoInicio = ParamUtil.getDate(PortalUtil.getLiferayPortletRequest(renderRequest), DATA_PUBLICACAO_INICIO, _normativoUtil.pegarDateFormat(), null);
		Date dataPublicacaoFim = _normativoUtil.dataFinal(renderRequest.getParameter(DATA_PUBLICACAO_FIM), null);
		Integer cur = ParamUtil.getInteger(renderRequest, "cur");
		Integer delta = ParamUtil.getInteger(renderRequest, DELTA);
		
		if (!frase) {
			palavraChave = palavraChave.trim().replace(" ", "%");
		}
		
		Boolean conteudo = ParamUtil.getBoolean(renderRequest, CONTEUDO, false);
		
		List<TipoInstrumentoRegulacao> tipos = _tipoInstrumentoRegulacaoLocalService.getTiposNormativos();
		boolean permissaoGerenciar = _normativoUtil.verificarPermissaoAcessoGerencial(renderRequest);
		
		// se a pesquisa vem do select de paginacao da 'include' deve carregar de acordo com o 'cur'
		
		cur = cur > 0 ? cur : 1;
		delta = delta != 0 ? delta : 12;
		Integer start = (cur - 1 ) * delta;
		Integer end =  start + delta;
		
		// The count and the page come from the same author roles, keyword, dates and type, with
		// the same pagination rule as the action variant.
		totalnormativos = _instrumentoRegulacaoLocalService.countbuscarGeranciarNormativos(papeisDeUsusario, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, GERENCIAR, 0,false, conteudo);
		List<InstrumentoRegulacao> normativos = _instrumentoRegulacaoLocalService.buscarGeranciarNormativos(papeisDeUsusario, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, GERENCIAR, 0,false, conteudo, start, end);	
		
		try {
			User user = PortalUtil.getUser(renderRequest);
			if (user != null) {
				tipos = _normativoUtil.filtrarTiposNormativosPorRoles(user);
			}
		} catch (PortalException | SystemException e1) {
			console.warn(e1, e1);
		}
		
		renderRequest.setAttribute(PALAVRA_CHAVE, palavraChave.replace("%", " "));
		renderRequest.setAttribute(CONTEUDO, conteudo);
		renderRequest.setAttribute(TIPO_NORMATIVOS_PAI, tipoNormativosPai);
		renderRequest.setAttribute(TIPO_NORMATIVOS_FILHO, tipoNormativosFilho);
		renderRequest.setAttribute(TIPO_NORMATIVOS, tipoNormativosTmp);
		renderRequest.setAttribute(DATA_PUBLICACAO_INICIO, _normativoUtil.formataDataWelnedex(dataPublicacaoInicio));
		renderRequest.setAttribute(DATA_PUBLICACAO_FIM, _normativoUtil.formataDataWelnedex(dataPublicacaoFim));
		renderRequest.setAttribute(TOTAL_NORMATIVOS, totalnormativos);
		renderRequest.setAttribute(NORMATIVOS, normativos);
		renderRequest.setAttribute("cur", cur);
		renderRequest.setAttribute(DELTA, delta);
		renderRequest.setAttribute(TIPO_CADASTRO, tipos );
		renderRequest.setAttribute(PAPEIS_DE_USUARIO, papeisDeUsusario );
		renderRequest.setAttribute(PERMISSAO_GERENCIAR, permissaoGerenciar);
		renderRequest.setAttribute("normativoUtil", getNormativoUtil());
		// Included directly, since a render method cannot set a render parameter for a later
		// phase.
		include(PAGE_GERENCIAR, renderRequest, renderResponse);
		
	}
	
	/**
	 * PESQUISA PARA MOSTRAR APENAS OS NORMATIVO QUE ESTAO SETADO PARA A HORA DE PUBLICACAO
	 * <p>
	 * pesquisa por conteudo no instrumento
	 * @param renderRequest
	 * @param renderResponse
	 */
	public void pesquisaNormativos(RenderRequest renderRequest, RenderResponse renderResponse) {
		int totalnormativos = 0;
		
		// Reads the central cooperative from the HTTP session. Liferay shares attributes whose
		// names start with LIFERAY_SHARED_ across portlets. When the attribute is not set the
		// value is null.
		Integer coopai = (Integer) PortalUtil.getHttpServletRequest(renderRequest).getSession(false).getAttribute("LIFERAY_SHARED_cooperativaCentralUsuario");

		Boolean frase = ParamUtil.getBoolean(renderRequest, CONTEUDO_FRASE, false);
		String palavraChave = ParamUtil.getString(renderRequest, PALAVRA_CHAVE);
		Integer tipoNormativosPai = ParamUtil.getInteger(renderRequest,TIPO_NORMATIVOS_PAI);
		Integer tipoNormativosFilho = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS_FILHO);
		Integer tipoNormativosTmp = ParamUtil.getInteger(renderRequest,	TIPO_NORMATIVOS);
		Integer tipoNormativos = _normativoUtil.tratarTresCombos(tipoNormativosPai, tipoNormativosFilho, tipoNormativosTmp);
		Date dataPublicacaoInicio = ParamUtil.getDate(PortalUtil.getLiferayPortletRequest(renderRequest), DATA_PUBLICACAO_INICIO, _normativoUtil.pegarDateFormat(), null);
		Date dataPublicacaoFim = _normativoUtil.dataFinal(renderRequest.getParameter(DATA_PUBLICACAO_FIM), null);
		Integer cur = ParamUtil.getInteger(renderRequest, "cur");
		Integer delta = ParamUtil.getInteger(renderRequest, DELTA);
		
		if (!frase) {
			palavraChave = palavraChave.trim().replace(" ", "%");
		}
		
		Boolean conteudo = ParamUtil.getBoolean(renderRequest, CONTEUDO, false);
		
		List<TipoInstrumentoRegulacao> tipos = _normativoUtil.getTiposNormativos();
		// The type menu is filtered by getMenuTipos for the current render request.
		tipos = _normativoUtil.getMenuTipos(renderRequest, renderResponse, null, null, tipos);
		
		boolean permissaoGerenciar = _normativoUtil.verificarPermissaoAcessoGerencial(renderRequest);
		
		cur = cur > 0 ? cur : 1;
		delta = delta != 0 ? delta : 12;

		Integer start = (cur - 1 ) * delta;
		Integer end =  start + delta;
		
		// The public search is limited to status ASSOCIADO, to the user's cooperative and to the
		// central cooperative. The keyword is passed in three argument positions, and the count
		// receives the same arguments as the list, start and end included.
		totalnormativos = _instrumentoRegulacaoLocalService.countBuscarInstrumentosRegulacao(null, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, null, false, _normativoUtil.getCooperativa(renderRequest, renderResponse), coopai, PUBLICACAO_STATUS_ASSOCIADO, 0, palavraChave, palavraChave, false, conteudo, start, end);
		List<InstrumentoRegulacao> normativos	= _instrumentoRegulacaoLocalService.buscarInstrumentosRegulacao(null, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, null, false, _normativoUtil.getCooperativa(renderRequest, renderResponse), coopai, PUBLICACAO_STATUS_ASSOCIADO, 0, palavraChave, palavraChave, false, conteudo, start, end);
		
		renderRequest.setAttribute(PALAVRA_CHAVE, palavraChave.replace("%", " "));
		renderRequest.setAttribute(CONTEUDO, conteudo);
		renderRequest.setAttribute(TIPO_NORMATIVOS_PAI, tipoNormativosPai);
		renderRequest.setAttribute(TIPO_NORMATIVOS_FILHO, tipoNormativosFilho);
		renderRequest.setAttribute(TIPO_NORMATIVOS, tipoNormativosTmp);
		renderRequest.setAttribute(DATA_PUBLICACAO_INICIO, _normativoUtil.formataDataWelnedex(dataPublicacaoInicio));
		renderRequest.setAttribute(DATA_PUBLICACAO_FIM, _normativoUtil.formataDataWelnedex(dataPublicacaoFim));
		renderRequest.setAttribute(TOTAL_NORMATIVOS, totalnormativos);
		renderRequest.setAttribute(NORMATIVOS, normativos);
		renderRequest.setAttribute(TIPO_CADASTRO, tipos);
		renderRequest.setAttribute("cur", cur);
		renderRequest.setAttribute(DELTA, delta);
		// Sets no page; doView follows this method with MVCPortlet's default view.
		renderRequest.setAttribute(PERMISSAO_GERENCIAR, permissaoGerenciar);

	}
	
	 /** 
	* PESQUISA PARA MOSTRAR APENAS OS NORMATIVO QUE ESTAO SETADO PARA A HORA DE PUBLICACAO
	* <p>
	* pesquisa por conteudo no instrumento
	* @param actionRequest
	* @param actionResponse
	*/
	public void pesquisar(ActionRequest actionRequest, ActionResponse actionResponse) {
		int totalnormativos = 0;
		// This is the only method here that writes to the HTTP session: the conteudo flag is
		// stored there below. The second getSession(false) further on returns the same session.
		HttpSession session = PortalUtil.getHttpServletRequest(actionRequest).getSession(false);

		List<Role> papeisDeUsusario = _normativoUtil.getPapeisAutorDoUsuario(actionRequest);
		HttpSession sessionCentral = PortalUtil.getHttpServletRequest(actionRequest).getSession(false);
		Integer coopai = (Integer) sessionCentral.getAttribute("LIFERAY_SHARED_cooperativaCentralUsuario");

		String palavraChave = ParamUtil.getString(actionRequest, PALAVRA_CHAVE);
		Integer tipoNormativosPai = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS_PAI);
		Integer tipoNormativosFilho = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS_FILHO);
		Integer tipoNormativosTmp = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS);
		Integer tipoNormativos = _normativoUtil.tratarTresCombos(tipoNormativosPai, tipoNormativosFilho, tipoNormativosTmp	);
		Date dataPublicacaoInicio = ParamUtil.getDate(PortalUtil.getLiferayPortletRequest(actionRequest),DATA_PUBLICACAO_INICIO, _normativoUtil.pegarDateFormat(), null);
		Date dataPublicacaoFim = _normativoUtil.dataFinal(actionRequest.getParameter(DATA_PUBLICACAO_FIM), null);
		Boolean conteudo = ParamUtil.getBoolean(actionRequest, CONTEUDO, false);
		Boolean frase = ParamUtil.getBoolean(actionRequest, CONTEUDO_FRASE, false);
		Integer cur = ParamUtil.getInteger(actionRequest, "cur");
		Integer delta = ParamUtil.getInteger(actionRequest, DELTA);

		if (!frase) {
			palavraChave = palavraChave.trim().replace(" ", "%");
		}
		
		List<TipoInstrumentoRegulacao> tipos = _normativoUtil.getTiposNormativos();

		// getMenuTipos takes either a render pair or an action pair; this call passes nulls for
		// the render side.
		tipos = _normativoUtil.getMenuTipos(null, null, actionRequest, actionResponse, tipos);
		boolean permissaoGerenciar = _normativoUtil.verificarPermissaoAcessoGerencial(actionRequest);


		cur = cur > 0 ? cur : 1;
		delta = delta != 0 ? delta : 12;

		Integer start = (cur - 1 ) * delta;
		Integer end =  start + delta;

		
		// The same public filter as pesquisaNormativos, run in the action phase, ending on
		// view.jsp through jspPage.
		totalnormativos = _instrumentoRegulacaoLocalService.countBuscarInstrumentosRegulacao(null, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos , null, false, _normativoUtil.getCooperativa(actionRequest, actionResponse), coopai, PUBLICACAO_STATUS_ASSOCIADO, 0, palavraChave, palavraChave, false, conteudo, start, end);
		List<InstrumentoRegulacao> normativos = _instrumentoRegulacaoLocalService.buscarInstrumentosRegulacao(null, palavraChave, dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, null, false, _normativoUtil.getCooperativa(actionRequest, actionResponse), coopai, PUBLICACAO_STATUS_ASSOCIADO, 0, palavraChave, palavraChave, false, conteudo, start, end);

		actionRequest.setAttribute(PALAVRA_CHAVE, palavraChave.replace("%", " "));
		actionRequest.setAttribute(CONTEUDO, conteudo);
		session.setAttribute(CONTEUDO, conteudo);
		actionRequest.setAttribute(TIPO_NORMATIVOS_PAI, tipoNormativosPai);
		actionRequest.setAttribute(TIPO_NORMATIVOS_FILHO, tipoNormativosFilho);
		actionRequest.setAttribute(TIPO_NORMATIVOS, tipoNormativosTmp);
		actionRequest.setAttribute(DATA_PUBLICACAO_INICIO, _normativoUtil.formataDataWelnedex(dataPublicacaoInicio));
		actionRequest.setAttribute(DATA_PUBLICACAO_FIM, _normativoUtil.formataDataWelnedex(dataPublicacaoFim));
		actionRequest.setAttribute(TOTAL_NORMATIVOS, totalnormativos);
		actionRequest.setAttribute(TIPO_CADASTRO, tipos);
		actionRequest.setAttribute(NORMATIVOS, normativos);
		actionRequest.setAttribute("cur", cur);
		actionRequest.setAttribute(DELTA, delta);
		actionRequest.setAttribute(PAPEIS_DE_USUARIO, papeisDeUsusario);
		actionRequest.setAttribute(PERMISSAO_GERENCIAR, permissaoGerenciar);
		actionResponse.setRenderParameter(JSP_PAGE, "/view.jsp");
	}
	

	/**
	* Metodo para devolver ao formulario de insercao os dados informados de nome, datas e tipo
	* @param actionRequest
	* @param actionResponse
	*/
	private void preencherDados(ActionRequest actionRequest, ActionResponse actionResponse) {
		
		// Reads the submitted values again and formats both dates back to form text, so the insert
		// form shows what was typed.
		String nome = ParamUtil.getString(actionRequest, "nome");
		String descricao = ParamUtil.getString(actionRequest, DESCRICAO);
		String destinatarios = ParamUtil.getString(actionRequest, DESTINATARIOS);
		String observacao = ParamUtil.getString(actionRequest, OBSERVACAO);
		Date intervaloData = DocumentoUtils.verificarData(actionRequest.getParameter(INTERVALO_DATA));
		Date dataProgramada = DocumentoUtils.verificarData(actionRequest.getParameter(DATA_PROGRAMADA));
		Long tipoId = ParamUtil.getLong(actionRequest, TIPO_NORMATIVOS);
		
		actionRequest.setAttribute("nome", nome);
		actionRequest.setAttribute(DESCRICAO, descricao);
		actionRequest.setAttribute(DESTINATARIOS, destinatarios);
		actionRequest.setAttribute(OBSERVACAO, observacao);
		actionRequest.setAttribute(INTERVALO_DATA, _normativoUtil.formataDataWelnedex(intervaloData));
		actionRequest.setAttribute(DATA_PROGRAMADA, _normativoUtil.formataDataWelnedex(dataProgramada));
		// The type goes back under "tipoNormativo", not "tipoNormativos", which is the key the
		// insert form reads for the selected type.
		actionRequest.setAttribute(TIPO_NORMATIVO, tipoId);
		
		// inserirView adds the type lists, tags and cooperatives and chooses the insert page.
		inserirView(actionRequest, actionResponse);
	}
	
	/* 
	 * EXCLUI O TIPO ESCOLHIDO
	 * EXCECAO ACONTECE QUANDO JA EXISTE DOCUMENTOS COM ESSE TIPO
	 * @param actionRequest
	 * @param actionResponse
	 * @throws PortalException
	 */
	public void removerTipo(ActionRequest actionRequest, ActionResponse actionResponse) throws PortalException {
		try {
			// A type is deleted only when existeDocumentos reports no instruments for it;
			// otherwise erro-exclusao-dependencias is queued.
			TipoInstrumentoRegulacao tipo = _tipoInstrumentoRegulacaoLocalService.getTipoInstrumentoRegulacao(ParamUtil.getLong(actionRequest,TIPO_INSTRUMENTO_ID));
			if (_tipoInstrumentoRegulacaoLocalService.existeDocumentos(tipo.getTipoInstrumentoId())) {
				SessionErrors.add(actionRequest, "erro-exclusao-dependencias");
			} else {
				_tipoInstrumentoRegulacaoLocalService.ExcluirTipoNormativos(tipo.getTipoInstrumentoId());
			}
		} catch (SystemException | PortalException pe) {
			// Failures, including an unknown id, are only logged at debug level before the type
			// list is rebuilt.
			console.debug(pe, pe);
		}
		gerenciarTiposNormativosView(actionRequest, actionResponse);
	}

	/**
	* metodo para aceitar papel
	* @param tipo
	* @param papelSelecionado
	* @return
	* @throws SystemException
	*/
	private Permissao tratarPermissao(TipoInstrumentoRegulacao tipo, Long papelSelecionado) throws SystemException {
		// Builds a new Permissao with a counter id up front and replaces it when the type already
		// has a row. The result is an upsert keyed by type id, and the returned object carries the
		// role that atualizarFilhoTipo copies to descendants.
		Permissao permissao = _permissaoLocalService.createPermissao(CounterLocalServiceUtil.increment(Permissao.class.getName()));
		DynamicQuery queryPermissao = _permissaoLocalService.dynamicQuery();
		queryPermissao.add(RestrictionsFactoryUtil.eq(TIPO_INSTRUMENTO_ID, tipo.getTipoInstrumentoId()));
		if(_permissaoLocalService.dynamicQuery(queryPermissao).size() > 0){
			permissao = _permissaoLocalService.findByTipoNormativoId(tipo.getTipoInstrumentoId());
			permissao.setRoleId(papelSelecionado);
			_permissaoLocalService.updatePermissao(permissao);	
		}else{
			permissao.setRoleId(papelSelecionado);
			permissao.setTipoInstrumentoId(tipo.getTipoInstrumentoId());
			_permissaoLocalService.updatePermissao(permissao);	
		}
		return permissao;
		
	}
	
	private Boolean validarFormularioNormativo(ActionRequest actionRequest, ActionResponse actionResponse) {
		
		// Returns true after queuing an error and preparing the edit page, and false when the form
		// is valid. Callers must stop on true. Unlike cadastrarNormativo, it checks name, type and
		// start date together under one error key.
		UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(actionRequest);
		String idNormativo = ParamUtil.getString(actionRequest, ID_NORMATIVO);
		String nome = ParamUtil.getString(actionRequest, "nome");
		Long tipoId = ParamUtil.getLong(actionRequest, TIPO_NORMATIVOS);
		File arquivo = uploadRequest.getFile(ARQUIVO);
		Date intervaloData = DocumentoUtils.verificarData(actionRequest.getParameter(INTERVALO_DATA));
		Date dataProgramada = DocumentoUtils.verificarData(actionRequest.getParameter(DATA_PROGRAMADA));
		
		if (Validator.isNull(nome) || Validator.isNull(tipoId) || Validator.isNull(intervaloData)) {
			SessionErrors.add(actionRequest,ERRO_CAMPO_OBRIGATORIO);
			actionRequest.setAttribute(ID_NORMATIVO, idNormativo);
			editarNomativosView(actionRequest, actionResponse);
			return true;
		}
		
		// An optional end date is checked against the start only when present; equal dates pass.
		if (dataProgramada != null
				&& intervaloData.compareTo(dataProgramada) > 0) {
			SessionErrors.add(actionRequest,"erro-data-inicio-superior-data-fim");
			actionRequest.setAttribute(ID_NORMATIVO, idNormativo);
			editarNomativosView(actionRequest, actionResponse);
			return true;
		}
		
		// A file field is required here too, separate from carregarFormularioNormativo's test on
		// the file name.
		if (arquivo == null) {
			SessionErrors.add(actionRequest, "inserir-arquivo");
			actionRequest.setAttribute(ID_NORMATIVO, idNormativo);
			editarNomativosView(actionRequest, actionResponse);
			return true;
			
		}
		
		return false;
	}
	
	public void visualizarNormativoView(ActionRequest actionRequest, ActionResponse actionResponse) {
		// Carries every action parameter into the render phase. doView dispatches on the
		// javax.portlet.action value it reads there, and visualizarNormativoView is one of the
		// names it matches.
		PortalUtil.copyRequestParameters(actionRequest, actionResponse);
	}
	
    /*
     carrega o normativo escolhido na pesquisa geral e exibe o seu conteudo
    */
    public void visualizarNormativoPorPesquisaGeral(RenderRequest renderRequest, RenderResponse renderResponse) {
    	
		// An unknown id leaves normativo null; the error is only logged and the content page is
		// still included with a null instrument.
		String idNormativo = ParamUtil.getString(renderRequest, ID_NORMATIVO);
		InstrumentoRegulacao normativo  = null;
		try {
			normativo = _instrumentoRegulacaoLocalService.getInstrumentoRegulacao(GetterUtil.getLong(idNormativo));
			} catch (PortalException e) {
				console.error("Erro Portal ao encontrar normativo.");
			} catch (SystemException e) {
				console.error("Erro Sistema ao encontrar normativo.");
				}
		renderRequest.setAttribute(NORMATIVO, normativo);
		renderRequest.setAttribute(ID_NORMATIVO, idNormativo);
		// Sets acao to VISUALIZA for the included content page.
		renderRequest.setAttribute(ACAO, VISUALIZA);
		renderRequest.setAttribute(PERMISSAO_GERENCIAR, _normativoUtil.verificarPermissaoAcessoGerencial(renderRequest));
		
		try {
			// Include failures are logged and not rethrown, so the render finishes without this
			// page.
			include("/normativos/conteudo.jsp", renderRequest, renderResponse);
		} catch (IOException | PortletException e) {
			console.error(e, e);
		}
	
	}
      
	 // Exposed so doView can place the service on the request for the JSPs.
	 public PermissaoLocalService getPermissaoLocalService(){
		 return _permissaoLocalService;
	 }

	 
	 // Exposed so doView, gerenciarView and pesquisaGerencia can place the helper on the request
	 // for the JSPs.
	 public NormativoUtil getNormativoUtil(){
		 return _normativoUtil;
	 }
    
}
