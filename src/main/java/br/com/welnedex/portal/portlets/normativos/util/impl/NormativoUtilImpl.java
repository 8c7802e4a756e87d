/*
 * Supports the regulation-instrument portlets as an OSGi NormativoUtil component. It stores an
 * instrument's attachments, links and tags, saves and updates files in the Liferay Document
 * Library, works out the user's cooperative and central, and filters instrument types and roles by
 * permission. Attachments flow from inserirAnexos through cadastrarAnexos and anexosUpdateDB into
 * salvarArquivo, and the returned entry supplies the URL and extracted text kept on each Anexo.
 * Cooperative hierarchies come from the SCI client API in pegarCoopSci and are then narrowed per
 * user by cooperativaPorUsuario, using getCooperativa and getCentral, which cache numbers in the
 * HTTP session. Search helpers build a BooleanQuery and map the index documents that come back
 * into InstrumentoRegulacao objects that are not persisted here, while most methods log failures
 * and return empty or default values instead of throwing.
 */
package br.com.welnedex.portal.portlets.normativos.util.impl;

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
import br.com.welnedex.liferay.normativos.service.TipoInstrumentoRegulacaoLocalServiceUtil;
import br.com.welnedex.liferay.normativos.web.util.NormativoUtil;
import br.com.welnedex.liferay.publicoalvo.model.Cooperativas;
import br.com.welnedex.liferay.publicoalvo.model.Publicacao;
import br.com.welnedex.liferay.publicoalvo.service.CooperativasLocalService;
import br.com.welnedex.liferay.publicoalvo.service.CooperativasLocalServiceUtil;
import br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService;
import br.com.welnedex.portal.sci.client.ApiException;
import br.com.welnedex.portal.sci.client.api.CentraisApi;
import br.com.welnedex.portal.sci.client.api.InstituicoesApi;
import br.com.welnedex.portal.sci.client.model.Instituicao;
import br.com.welnedex.portal.sci.client.model.InstituicaoHierarquiaSimples;

import com.liferay.asset.kernel.model.AssetTag;
import com.liferay.asset.kernel.service.AssetTagLocalServiceUtil;
import com.liferay.counter.kernel.service.CounterLocalServiceUtil;
import com.liferay.document.library.kernel.exception.NoSuchFolderException;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.model.DLFolderConstants;
import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.document.library.kernel.service.DLAppServiceUtil;
import com.liferay.document.library.kernel.util.DLUtil;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.CompanyConstants;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.model.UserGroupRole;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.repository.model.FileVersion;
import com.liferay.portal.kernel.repository.model.Folder;
import com.liferay.portal.kernel.search.BooleanQuery;
import com.liferay.portal.kernel.search.Document;
import com.liferay.portal.kernel.search.Hits;
import com.liferay.portal.kernel.security.permission.PermissionChecker;
import com.liferay.portal.kernel.security.permission.PermissionCheckerFactoryUtil;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.RoleLocalServiceUtil;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.ServiceContextFactory;
import com.liferay.portal.kernel.service.UserGroupRoleLocalServiceUtil;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalClassLoaderUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.StreamUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * A classe NormativoUtilImpl elabora funções para realizar consultas relacionadas ao processo de Instrumentos de regulação.
 */
@Component(immediate = true, service = NormativoUtil.class)
public class NormativoUtilImpl implements NormativoUtil {

	/**
	 * Asset type key sent with every document id when publications (target audience) are read,
	 * deleted or saved for an instrument. It has no modifiers, so it is a package-private instance
	 * field.
	 */
	String ASSET_TYPE_NORMATIVO = "IREG";

	/**
	 * Session key under which getCentral caches the user's central number. The same key is also
	 * used as a request attribute so views can read the value.
	 */
	String SESSION_COOPERATIVA_CENTRAL_USUARIO = "LIFERAY_SHARED_cooperativaCentralUsuario";

	/**
	 * Name of the user custom field that getCentral reads when the session holds no central number
	 * yet.
	 */
	String EXPANDO_CENTRAL = "central";

	/**
	 * Name of the user custom field that getCooperativa reads when the session holds no
	 * cooperative number yet.
	 */
	String EXPANDO_COOPERATIVA = "cooperativa";

	/**
	 * Session key, also set as a request attribute, under which getCooperativa caches a non-zero
	 * cooperative number.
	 */
	String SESSION_COOPERATIVA_USUARIO = "LIFERAY_SHARED_cooperativaUsuario";

	/**
	 * Index field holding the document's file entry id. normativoDoc skips any search document
	 * whose value for this field is empty.
	 */
	private final String ARQUIVO_ID = "arquivoId";
	/**
	 * Grade description that marks a central. cooperativaPorUsuario compares it ignoring case,
	 * while validarSeECentral requires an exact match.
	 */
	private final String CENTRAL = "Central";
	/**
	 * Logger shared by every method. Most errors are only logged here and never rethrown.
	 */
	private Log console = LogFactoryUtil.getLog(NormativoUtilImpl.class);
	/**
	 * Request attribute flag. It is true when the user is treated as an entity and shown the full
	 * list, false once a cooperative or central match is found.
	 */
	private static final String ENTIDADE = "entidade";
	/**
	 * Request attribute that holds either the list of entity cooperatives or false when the user
	 * was matched to a cooperative or central.
	 */
	private static final String ENTIDADES = "entidades";
	/**
	 * Request attribute flags written by definirAcessoUsusario. Only one of the two can end up
	 * true.
	 */
	private final String GRUPO_CENTRAL = "grupoCentral";
	private final String GRUPO_SINGULAR = "grupoSingular";
	/**
	 * Grade description that marks a singular cooperative, used when filtering a central's
	 * children and in validarSeESingular.
	 */
	private final String SINGULAR = "Singular";
	/**
	 * Request parameter names, reused as attribute names, for the three cascading type selectors:
	 * specific type, child and parent.
	 */
	private final String TIPO_NORMATIVOS = "tipoNormativos";
	private final String TIPO_NORMATIVOS_FILHO = "tipoNormativosFilho";
	private final String TIPO_NORMATIVOS_PAI = "tipoNormativosPai";

	/**
	 * Saves each uploaded file and persists one Anexo row per non-null slot. files and fileNames
	 * must be index-aligned, because the name at position i labels the file at position i.
	 */
	private void anexosUpdateDB(File[] files, String[] fileNames, Long idNormativo, ActionRequest actionRequest)
			throws SystemException, PortalException {
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null) {
				// Every attachment goes into the same named Document Library folder, which
				// salvarArquivo creates under the root folder when it is missing.
				FileEntry fileEntry = salvarArquivo(actionRequest, fileNames[i], files[i],
						"Instrumentos de Regulacao");
				// The id comes from the portal counter keyed by the class name, so it never
				// collides with earlier Anexo rows.
				long anexoId = CounterLocalServiceUtil.increment(Anexo.class.getName());
				Anexo anexo = _anexoLocalService.createAnexo(anexoId);
				anexo.setAnexoId(anexoId);
				anexo.setInstrumentoId(idNormativo);
				anexo.setDataCriacao(new Date());
				// When salvarArquivo failed and returned null, the row is still saved with an
				// empty URL and, on the next line, an arquivoId of 0.
				anexo.setArquivoURL(pegarCaminhoDoArquivo(fileEntry, actionRequest));
				anexo.setArquivoId(fileEntry != null ? fileEntry.getFileEntryId() : 0);
				anexo.setArquivoNome(fileNames[i].trim());
				anexo.setCompanyId(PortalUtil.getCompanyId(actionRequest));
				if (fileEntry != null) {
					InputStream is = fileEntry.getFileVersion().getContentStream(false);
					// The extracted text is trimmed and every run of whitespace is collapsed to
					// one space, so "a\n\n  b" is stored as "a b".
					anexo.setConteudo(FileUtil.extractText(is, fileEntry.getTitle()).trim().replaceAll("\\s+", " "));
				}
				_anexoLocalService.updateAnexo(anexo);
			}
		}
	}

	/**
	 * Uploads a new version over an existing entry and keeps the old title and description. A null
	 * new file returns null at once, and antigo is left untouched.
	 */
	@Override
	public FileEntry atualizarArquivo(ActionRequest actionRequest, String nomeArquivoNovo, FileEntry antigo,
			File arquivoNovo) throws IOException {
		User usuario = (User) actionRequest.getAttribute(WebKeys.USER);
		UploadPortletRequest uploadPortletRequest = PortalUtil.getUploadPortletRequest(actionRequest);
		if (arquivoNovo == null) {
			return null;
		}
		FileEntry fileEntry = null;
		// The stream is opened before the try block so the finally block can always close it. If
		// the file cannot be opened, that IOException reaches the caller directly, without the
		// wrapped message.
		InputStream arquivoNovoTmpIS = new FileInputStream(arquivoNovo);
		try {
			ServiceContext ctx = ServiceContextFactory.getInstance(DLFileEntry.class.getName(), uploadPortletRequest);
			// Passes an empty change log and false for the version flag, which asks for a
			// non-major version, and the stream length is taken from the file on disk.
			fileEntry = DLAppServiceUtil.updateFileEntry(antigo.getFileEntryId(), nomeArquivoNovo,
					FilePortalUtil.getMimeTypeFromFile(arquivoNovo), antigo.getTitle(), antigo.getDescription(), "",
					false, arquivoNovoTmpIS, arquivoNovo.length(), ctx);
			FileVersion latestFileVersion = fileEntry.getLatestFileVersion();
			// A mismatch between the latest version and the entry's current version is only logged
			// with the editor's screen name. The entry is still returned.
			if (!latestFileVersion.getVersion().equals(fileEntry.getVersion())) {
				console.error("Arquivo(Editado por: " + usuario.getScreenName()
						+ ") com versao diferente: " + fileEntry.getTitle() + " ID:"
						+ fileEntry.getFileEntryId());
			}
		} catch (PortalException | SystemException | IOException e) {
			// Portal and I/O failures are rethrown as a single IOException that carries the old
			// entry's id and title. Only the cause's message is kept, not the cause itself.
			throw new IOException("Erro no arquivo(" + antigo.getFileEntryId() + "):" + antigo.getTitle() + " "
					+ e.getMessage());
		} finally {
			StreamUtil.cleanUp(arquivoNovoTmpIS);
		}
		return fileEntry;
	}

	/**
	 * Removals listed in anexosExcluidos are applied whether or not files were uploaded.
	 * Matching compares the attachment's arquivoId, turned into text, with the submitted values.
	 */
	private void cadastrarAnexos(List<Anexo> anexosTmp, File[] files, List<String> anexosExcluidos,
			String[] fileNames, Long idNormativo, ActionRequest actionRequest) {
		try {
			for (Anexo anexo : anexosTmp) {
				if (anexosExcluidos.contains(anexo.getArquivoId() + "")) {
					_anexoLocalService.deleteAnexo(anexo);
				}
			}

			// When nothing was uploaded, the deletions above still apply and the method stops
			// here.
			if ((files == null) || (files.length == 0)) {
				return;
			}

			anexosUpdateDB(files, fileNames, idNormativo, actionRequest);
		} catch (PortalException | SystemException e) {
			// Errors are logged and swallowed. Attachments saved before a failure stay saved and
			// later ones are skipped.
			console.error(e, e);
		}
	}

	/**
	 * Publishes the full, unfiltered hierarchy list. The two-argument overload narrows the same
	 * list to the current user first.
	 */
	public void carregarCooperativas(ActionRequest actionRequest) {
		actionRequest.setAttribute("hierarquias", pegarCoopSci());
	}

	/**
	 * Builds one hierarchy per active central. It lists the centrals, then makes one remote
	 * hierarchy call for each central whose status equals "ATIVA" ignoring case.
	 */
	public List<InstituicaoHierarquiaSimples> pegarCoopSci() {
		List<InstituicaoHierarquiaSimples> resultList = new ArrayList<>();
		try {
			CentraisApi apiCentrais = new CentraisApi();
			List<Instituicao> centrais = apiCentrais.recuperarCentrais().getResultado();
			// A failure for one central is logged and that central is skipped. A failure of the
			// initial listing leaves the result empty.
			centrais.forEach(inst -> {
				if (inst.getDescricaoSituacaoInstituicao().equalsIgnoreCase("ATIVA")) {
					InstituicoesApi apiSingulares = new InstituicoesApi();
					try {
						InstituicaoHierarquiaSimples hierarquia = apiSingulares
								.recuperarHierarquiaInstituicao(inst.getId(), null).getResultado();
						resultList.add(hierarquia);
					} catch (ApiException e1) {
						console.error(e1);
					}
				}
			});
		} catch (ApiException e) {
			console.error(e);
		}
		return resultList;
	}

	/**
	 * Keeps only cooperatives whose entity flag is set and marks the request as entity mode.
	 * cooperativaPorUsuario uses this when no cooperative or central matched.
	 */
	public void pegarEntidades(PortletRequest request) {
		List<Cooperativas> entidadesTmp = new ArrayList<>();
		List<Cooperativas> entidades = CooperativasLocalServiceUtil.pegarTodasCooperativas();
		for (Cooperativas entidade : entidades) {
			if (entidade.getEntidade()) {
				entidadesTmp.add(entidade);
			}
		}
		request.setAttribute(ENTIDADE, true);
		request.setAttribute(ENTIDADES, entidadesTmp);
	}

	/**
	 * Both flags start as false, and each matching role overwrites them both, so the last match in
	 * list order wins. For example, roles [Grupo-Singular, Grupo-Central] end with central true
	 * and singular false.
	 */
	public List<Role> definirAcessoUsusario(RenderRequest renderRequest) {
		List<Role> papeis = new ArrayList<>();
		try {
			papeis = pegarUsuarioLogado(PortalUtil.getHttpServletRequest(renderRequest)).getRoles();
			renderRequest.setAttribute(GRUPO_CENTRAL, false);
			renderRequest.setAttribute(GRUPO_SINGULAR, false);
			for (Role role : papeis) {
				if (role.getName().equals("Grupo-Central")) {
					renderRequest.setAttribute(GRUPO_CENTRAL, true);
					renderRequest.setAttribute(GRUPO_SINGULAR, false);
					continue;
				}
				if (role.getName().equals("Grupo-Singular")) {
					renderRequest.setAttribute(GRUPO_SINGULAR, true);
					renderRequest.setAttribute(GRUPO_CENTRAL, false);
				}
			}
		} catch (SystemException | PortalException e1) {
			// On failure the initial empty list is returned, and the flags may not have been set.
			console.error("Erro ao definir acesso ao usuario.");
		}
		return papeis;
	}

	@Override
	public void deletarPublicoAlvo(long documentoid) {
		try {
			List<Publicacao> publicacoes = _publicacaoLocalService.getPublicacoesPorTipoDocumentoId(documentoid,
					ASSET_TYPE_NORMATIVO);
			for (Publicacao publicacao : publicacoes) {
				if (documentoid == publicacao.getDocumentoId()) {
					_publicacaoLocalService.deletePublicacao(publicacao);
				}
			}
		} catch (SystemException e) {
			console.error("Erro ao excluir publico alvo com id: " + documentoid);
		}
	}

	@Override
	public List<TipoInstrumentoRegulacao> filtrarTiposPorRoles() {
		List<TipoInstrumentoRegulacao> tiposVisualizados = new ArrayList<>();
		try {
			// The arguments -1 and -1 are the Liferay "all positions" bounds, so every permission
			// row is loaded.
			List<Permissao> permissoes = _permissaoLocalService.getPermissaos(-1, -1);
			List<TipoInstrumentoRegulacao> tiposInstrumentos = new NormativoUtilImpl().getTiposNormativos();
			for (Permissao permissao : permissoes) {
				int ti = 0;
				while (ti < tiposInstrumentos.size()) {
					if (permissao.getTipoInstrumentoId() == tiposInstrumentos.get(ti).getTipoInstrumentoId()) {
						// The type is fetched again by id rather than taken from the list. A
						// missing id throws, which stops the loop and returns whatever was
						// gathered so far.
						tiposVisualizados.add(TipoInstrumentoRegulacaoLocalServiceUtil
								.getTipoInstrumentoRegulacao(permissao.getTipoInstrumentoId()));
					}
					ti++;
				}
			}
		} catch (SystemException | PortalException e) {
			console.error(e, e);
		}
		return tiposVisualizados;
	}

	@Override
	public String formataDataWelnedex(Date data) {
		if (data != null) {
			SimpleDateFormat sdf = pegarDateFormat();
			return sdf.format(data);
		}
		return "";
	}

	@Override
	public List<Role> getPapeisAutorDoUsuario(ActionRequest request) {
		List<Role> papeisAutorUsuario = new ArrayList<>();
		try {
			List<UserGroupRole> allRoles = UserGroupRoleLocalServiceUtil
					.getUserGroupRoles(PortalUtil.getUserId(request));
			for (UserGroupRole role : allRoles) {
				if ((role.getRole().getName().contains("Autor")) || (role.getRole().getName().contains("Reviewer"))) {
					papeisAutorUsuario.add(role.getRole());
				}
			}
		} catch (SystemException | PortalException e) {
			console.error(e, e);
		}
		return papeisAutorUsuario;
	}

	@Override
	public void inserirAnexos(ActionRequest actionRequest, Long idNormativo) {
		try {
			UploadPortletRequest request = PortalUtil.getUploadPortletRequest(actionRequest);
			List<String> anexosExcluidos = ListUtil
					.toList(actionRequest.getParameterValues("anexosExcluidos"));
			List<Anexo> anexosTmp = _anexoLocalService.getAnexosByInstrumento(idNormativo, false);
			File[] files = request.getFiles("files");
			String[] fileNames = request.getFileNames("files");
			cadastrarAnexos(anexosTmp, files, anexosExcluidos, fileNames, idNormativo, actionRequest);
		} catch (PortalException | SystemException e) {
			console.error(e, e);
		}
	}

	@Override
	public void inserirLinks(ActionRequest actionRequest, long idNormativo) {
		try {
			UploadPortletRequest request = PortalUtil.getUploadPortletRequest(actionRequest);
			List<Link> linkTmp = _linkLocalService.getLinksByInstrumento(idNormativo, false);
			String[] urls = ParamUtil.getParameterValues(request, "links");
			for (Link link : linkTmp) {
				_linkLocalService.deleteLink(link);
			}
			for (int i = 0; i < urls.length; i++) {
				if (Validator.isNotNull(urls[i])) {
					String url = urls[i];
					Link link = _linkLocalService
							.createLink(CounterLocalServiceUtil.increment(Link.class.getName()));
					link.setInstrumentoId(idNormativo);
					link.setDataCriacao(new Date());
					link.setCompanyId(PortalUtil.getCompanyId(actionRequest));
					link.setUrl(url);
					_linkLocalService.updateLink(link);
				}
			}
		} catch (SystemException | PortalException e) {
			console.error(e, e);
		}
	}

	@Override
	public void inserirTags(ActionRequest actionRequest, long idNormativo) {
		long[] todasTags = ParamUtil.getLongValues(actionRequest, "todasTags");
		if ((todasTags == null) || (todasTags.length == 0)) {
			return;
		}
		try {
			for (TagNormativo tag : _tagNormativoLocalService.getTagsByInstrumento(idNormativo, false)) {
				_tagNormativoLocalService.deleteTagNormativo(tag);
			}

			for (int i = 0; i < todasTags.length; i++) {
				Long tagNormativoId = todasTags[i];
				long tagId = CounterLocalServiceUtil.increment(TagNormativo.class.getName());
				TagNormativo tag = _tagNormativoLocalService.createTagNormativo(tagId);
				tag.setTagNormativoId(tagId);
				tag.setInstrumentoId(idNormativo);
				// Each submitted value must be an AssetTag id. An unknown id throws, which is
				// logged, and the remaining tags are not created.
				AssetTag tagLiferay = AssetTagLocalServiceUtil.getAssetTag(tagNormativoId);
				tag.setTagId(tagLiferay.getTagId());
				tag.setTagNome(tagLiferay.getName());
				tag.setIndExcluido(false);
				tag.setCompanyId(PortalUtil.getCompanyId(actionRequest));
				_tagNormativoLocalService.updateTagNormativo(tag);
			}
		} catch (SystemException | PortalException e) {
			console.error(e, e);
		}
	}

	@Override
	public String pegarCaminhoDoArquivo(FileEntry arquivo, ActionRequest actionRequest) {
		if (arquivo != null) {
			try {
				ThemeDisplay themeDisplay = (ThemeDisplay) actionRequest.getAttribute(WebKeys.THEME_DISPLAY);
				return DLUtil.getPreviewURL(arquivo, arquivo.getFileVersion(), themeDisplay, "", false, false);
			} catch (PortalException | SystemException e) {
				console.error(e, e);
				return "";
			}
		}
		return "";
	}

	@Override
	public String pegarDadosDeFormularios(PortletRequest renderRequest, String attributeName) {
		String acao = "";
		UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(renderRequest);
		if ((!"".equals(uploadRequest.getParameter(attributeName))) && (uploadRequest.getParameter(attributeName) != null)) {
			acao = uploadRequest.getParameter(attributeName);
		} else if ((!"".equals(renderRequest.getAttribute(attributeName))) && (renderRequest.getAttribute(attributeName) != null)) {
			acao = renderRequest.getAttribute(attributeName).toString();
		}
		return acao;
	}

	@Override
	public SimpleDateFormat pegarDateFormat() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		return sdf;
	}

	public SimpleDateFormat pegarDateFormatWithHour() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sdf.setLenient(false);
		return sdf;
	}

	@Override
	public User pegarUsuarioLogado(HttpServletRequest request) throws PortalException, SystemException {
		User user = PortalUtil.getUser(request);
		Company company = PortalUtil.getCompany(request);
		if (company.getAuthType().equals(CompanyConstants.AUTH_TYPE_EA)) {
			user = UserLocalServiceUtil.getUserByEmailAddress(company.getPrimaryKey(),
					PortalUtil.getUser(request).getEmailAddress());
		} else if (company.getAuthType().equals(CompanyConstants.AUTH_TYPE_SN)) {
			user = UserLocalServiceUtil.getUserByScreenName(company.getPrimaryKey(),
					PortalUtil.getUser(request).getScreenName());
		}
		return user;
	}

	@Override
	public FileEntry salvarArquivo(ActionRequest actionRequest, String fileName, File arquivo, String pastaDL) {
		if (arquivo == null) {
			return null;
		}
		Folder folder = null;
		FileEntry fileEntry = null;
		ServiceContext ctx = null;
		try {
			// The context grants VIEW to group members. If building the context fails, ctx stays
			// null and is still passed to the calls below.
			ctx = ServiceContextFactory.getInstance(actionRequest);
			ctx.setAttribute("inputPermissionsShowOptions", "true");
			ctx.setAttribute("inputPermissionsViewRole", "Site Member");

			ctx.setAttribute("groupPermissions", new String[]{"VIEW"});

			ctx.setGroupPermissions(new String[]{"VIEW"});
		} catch (PortalException | SystemException e1) {
			console.error("Erro ao criar ao criar contexto dos arquivo.");
		}
		ThemeDisplay themeDisplay = (ThemeDisplay) actionRequest.getAttribute(WebKeys.THEME_DISPLAY);
		Long userId = PortalUtil.getUserId(actionRequest);
		Long groupId = themeDisplay.getScopeGroupId();
		try {
			// The folder is looked up by name directly under the root folder. When none exists it
			// is created, and if creation also fails the file goes into the root folder.
			folder = DLAppLocalServiceUtil.getFolder(groupId, DLFolderConstants.DEFAULT_PARENT_FOLDER_ID, pastaDL);
		} catch (NoSuchFolderException fe) {
			try {
				folder = DLAppLocalServiceUtil.addFolder(userId, groupId, DLFolderConstants.DEFAULT_PARENT_FOLDER_ID, pastaDL,
						pastaDL, ctx);
			} catch (PortalException | SystemException e) {
				console.error("Erro ao criar ou adicionar pasta do normativo.");
			}
		} catch (PortalException | SystemException e) {
			console.error(e, e);
		}
		try {
			// fileName is used as the source name, the title and the description alike. Any
			// failure here is logged and null is returned.
			fileEntry = DLAppLocalServiceUtil.addFileEntry(userId, groupId,
					folder != null ? folder.getFolderId() : DLFolderConstants.DEFAULT_PARENT_FOLDER_ID, fileName,
					FilePortalUtil.getMimeTypeFromFile(arquivo), fileName, fileName, "", arquivo, ctx);
		} catch (IOException ioe) {
			console.error("Erro em salvar o arquivo do normativos.");
		} catch (SystemException | PortalException e) {
			e.printStackTrace();
			console.error(
					"Erro em salvar o arquivo do normativos, restrição de acesso ou pasta não existe.");
		}
		return fileEntry;
	}

	@Override
	public List<Publicacao> salvarPublicoAlvo(Long idNormativo, ActionRequest request) {
		String tipoDocumento = ASSET_TYPE_NORMATIVO;
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		List<Publicacao> publicacoesSalvas = new ArrayList<>();
		try {
			Long userId = themeDisplay.getUserId();
			Long companyId = themeDisplay.getCompanyId();
			Long groupId = themeDisplay.getCompany().getGroup().getGroupId();

			Boolean confirma_nacional = ParamUtil.getBoolean(request, "confirma_nacional");
			int[] cooperativas = ParamUtil.getIntegerValues(request, "cooperativas");
			publicacoesSalvas = _publicacaoLocalService.salvarPublicoAlvo(userId, companyId, groupId,
					confirma_nacional, idNormativo, tipoDocumento, ListUtil.toList(cooperativas));
		} catch (PortalException | SystemException e2) {
			console.error("", e2);
		}
		return publicacoesSalvas;
	}

	public Integer selecionarTipo(ActionRequest actionRequest) {
		// Missing parameters read as 0. All three values are echoed as attributes for the view,
		// and the most specific non-zero one is returned: type, then child, then parent. For
		// example, parent 3, child 7, type 0 returns 7.
		Integer tipoNormativos = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS);
		Integer tipoNormativosFilho = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS_FILHO);
		Integer tipoNormativosPai = ParamUtil.getInteger(actionRequest, TIPO_NORMATIVOS_PAI);
		actionRequest.setAttribute(TIPO_NORMATIVOS, tipoNormativos);
		actionRequest.setAttribute(TIPO_NORMATIVOS_FILHO, tipoNormativosFilho);
		actionRequest.setAttribute(TIPO_NORMATIVOS_PAI, tipoNormativosPai);
		if (tipoNormativos != 0) {
			return tipoNormativos;
		}
		if (tipoNormativosFilho != 0) {
			return tipoNormativosFilho;
		}
		if (tipoNormativosPai != 0) {
			return tipoNormativosPai;
		}
		return 0;
	}

	public Integer selecionarTipo(RenderRequest renderRequest) {
		// Same selection as the action overload, applied to a render request.
		Integer tipoNormativos = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS);
		Integer tipoNormativosFilho = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS_FILHO);
		Integer tipoNormativosPai = ParamUtil.getInteger(renderRequest, TIPO_NORMATIVOS_PAI);
		renderRequest.setAttribute(TIPO_NORMATIVOS, tipoNormativos);
		renderRequest.setAttribute(TIPO_NORMATIVOS_FILHO, tipoNormativosFilho);
		renderRequest.setAttribute(TIPO_NORMATIVOS_PAI, tipoNormativosPai);
		if (tipoNormativos != 0) {
			return tipoNormativos;
		}
		if (tipoNormativosFilho != 0) {
			return tipoNormativosFilho;
		}
		if (tipoNormativosPai != 0) {
			return tipoNormativosPai;
		}
		return 0;
	}

	/**
	 * Returns the last permission in the list whose type id equals idTipo, or null when none
	 * match.
	 */
	public Permissao validarRemovePermissao(List<Permissao> permissaoRemoverList, Long idTipo) {
		Permissao permissaoRemoverTmp = null;
		for (Permissao pRTmp : permissaoRemoverList) {
			if (pRTmp.getTipoInstrumentoId() == idTipo) {
				permissaoRemoverTmp = pRTmp;
			}
		}
		return permissaoRemoverTmp;
	}

	/**
	 * Built from the portal's index date pattern and shared by the instance. pegarNormativos
	 * clones it before each use because SimpleDateFormat keeps mutable state.
	 */
	private final SimpleDateFormat indexerDateFormat = new SimpleDateFormat(
			PropsUtil.get("index.date.format.pattern"));

	/**
	 * OSGi injects these service references, and volatile makes a later reassignment by the
	 * framework visible to every thread.
	 */
	@Reference
	private volatile TipoInstrumentoRegulacaoLocalService _tipoInstrumentoRegulacaoLocalService;

	@Reference
	private volatile AnexoLocalService _anexoLocalService;

	@Reference
	private volatile InstrumentoRegulacaoLocalService _instrumentoRegulacaoLocalService;

	@Reference
	private volatile LinkLocalService _linkLocalService;

	@Reference
	private volatile PermissaoLocalService _permissaoLocalService;

	@Reference
	private volatile TagNormativoLocalService _tagNormativoLocalService;

	@Reference
	private volatile CooperativasLocalService _cooperativasLocalService;

	@Reference
	private volatile PublicacaoLocalService _publicacaoLocalService;

	@Override
	public void carregarCooperativas(ActionRequest request, ActionResponse response) {
		List<InstituicaoHierarquiaSimples> resultList = cooperativaPorUsuario(request, response, pegarCoopSci());
		request.setAttribute("hierarquias", resultList);
	}

	/**
	 * Narrows in three steps. First it looks for singular children of the user's central that
	 * carry the user's cooperative number. If none match, it looks for centrals whose number
	 * equals the cooperative number. If still empty, it falls back to entity mode and returns the
	 * full list. For example, central 5 and cooperative 12 yield central 5's singular child
	 * numbered 12.
	 */
	private List<InstituicaoHierarquiaSimples> cooperativaPorUsuario(PortletRequest request, PortletResponse response,
			List<InstituicaoHierarquiaSimples> cooperativasTmp) {
		List<InstituicaoHierarquiaSimples> resultList = new ArrayList<>();

		Integer numeroCooperativa = getCooperativa(request, response);
		Integer numeroCentral = getCentral(request);
		if (numeroCentral != 0) {
			for (InstituicaoHierarquiaSimples central : cooperativasTmp) {
				String descricaoGrauCooperativa = central.getDescricaoGrauCooperativa();
				if (descricaoGrauCooperativa == null) {
					console.warn(
							"O singular a seguir está com o atributo descricaoGrauCooperativa nulo: " + central);
				} else if ((descricaoGrauCooperativa.equalsIgnoreCase(CENTRAL))
						&& (numeroCentral.equals(central.getNumeroCooperativa()))) {
					for (InstituicaoHierarquiaSimples filha : central.getInstituicoesFilhas()) {
						if ((SINGULAR.equalsIgnoreCase(filha.getDescricaoGrauCooperativa()))
								&& (numeroCooperativa.equals(filha.getNumeroCooperativa()))) {
							resultList.add(filha);
						}
					}
				}
			}
			request.setAttribute("cooperativaSelected", resultList);
			// Set even when nothing matched. pegarEntidades overwrites it with true if the result
			// stays empty.
			request.setAttribute(ENTIDADE, false);
		}
		// Handles users whose cooperative number is itself a central's number. This step runs only
		// when the central step found nothing or was skipped.
		if ((numeroCooperativa != 0) && (resultList.isEmpty())) {
			for (InstituicaoHierarquiaSimples central : cooperativasTmp) {
				String descricaoGrauCooperativa = central.getDescricaoGrauCooperativa();
				if (descricaoGrauCooperativa == null) {
					console.warn("A central a seguir está com o atributo descricaoGrauCooperativa nulo: " + central);
				} else if ((descricaoGrauCooperativa.equalsIgnoreCase(CENTRAL))
						&& (numeroCooperativa.equals(central.getNumeroCooperativa()))) {
					resultList.add(central);
				}
			}
			request.setAttribute(ENTIDADE, false);
		}
		if (resultList.isEmpty()) {
			pegarEntidades(request);
			return cooperativasTmp;
		}
		// A cooperative or central was matched, so the entity list attribute is set to false.
		request.setAttribute(ENTIDADES, false);

		return resultList;
	}

	@Override
	public Date dataFinal(String value, Date defaultValue) {
		if ((value == null) || (value.isEmpty())) {
			return defaultValue;
		}
		try {
			Integer ano = Integer.valueOf(value.substring(6));
			Integer mes = Integer.valueOf(value.substring(3, 5));
			Integer dia = Integer.valueOf(value.substring(0, 2));
			Integer hora = 23;
			Integer minuto = 59;
			Integer segundo = 59;

			Calendar calendario = Calendar.getInstance();
			// Calendar is lenient by default, so an out-of-range day or month rolls into the next
			// month or year instead of failing.
			calendario.set(ano, mes - 1, dia, hora, minuto, segundo);
			Date date = calendario.getTime();
			if (date == null) {
				return defaultValue;
			}
			return date;
		} catch (NumberFormatException e) {
			console.error(e, e);
		}
		return defaultValue;
	}

	@Override
	public List<TipoInstrumentoRegulacao> filtrarTiposNormativosPorRoles(User user) {
		List<TipoInstrumentoRegulacao> tiposVisualizados = new ArrayList<>();
		try {
			List<UserGroupRole> allRoles = UserGroupRoleLocalServiceUtil
					.getUserGroupRoles(user.getUserId());

			List<Permissao> permissoes = _permissaoLocalService.getPermissaos(-1, -1);
			for (UserGroupRole role : allRoles) {
				for (Permissao permissao : permissoes) {
					if (permissao.getRoleId() == role.getRoleId()) {
						tiposVisualizados.add(_tipoInstrumentoRegulacaoLocalService
								.fetchTipoInstrumentoRegulacao(permissao.getTipoInstrumentoId()));
					}
				}
			}
		} catch (Exception e) {
			console.error(e, e);
		}
		return tiposVisualizados;
	}

	public Integer getCentral(PortletRequest request) {
		// The session value wins, and the user's custom field is the fallback. The result, even 0,
		// is written back to the session and to the request. No user means 0.
		User usuario = (User) request.getAttribute(WebKeys.USER);

		Integer central = 0;

		if (usuario != null) {
			HttpSession session = PortalUtil.getHttpServletRequest(request).getSession(false);

			// GetterUtil returns 0 for a missing or non-numeric value, which sends control to the
			// custom field lookup.
			central = GetterUtil.getInteger(session.getAttribute(SESSION_COOPERATIVA_CENTRAL_USUARIO));

			if (central == 0) {
				central = GetterUtil
						.getInteger(usuario.getExpandoBridge().getAttribute(EXPANDO_CENTRAL).toString());
			}

			session.setAttribute(SESSION_COOPERATIVA_CENTRAL_USUARIO, central);
			request.setAttribute(SESSION_COOPERATIVA_CENTRAL_USUARIO, central);
		}
		return central;
	}

	@Override
	public Integer getCooperativa(PortletRequest request, PortletResponse response) {
		User usuario = (User) request.getAttribute(WebKeys.USER);

		Integer singular = 0;

		if (usuario != null) {
			HttpSession session = PortalUtil.getHttpServletRequest(request).getSession(false);

			singular = GetterUtil.getInteger(session.getAttribute(SESSION_COOPERATIVA_USUARIO));

			if (singular == 0) {
				singular = GetterUtil
						.getInteger(usuario.getExpandoBridge().getAttribute(EXPANDO_COOPERATIVA).toString());
			}
			if (singular != 0) {
				session.setAttribute(SESSION_COOPERATIVA_USUARIO, singular);
				request.setAttribute(SESSION_COOPERATIVA_USUARIO, singular);
			}
		}
		return singular;
	}

	@Override
	public List<Role> getPapeisAutor() {
		List<Role> papeisDeUsusario = new ArrayList<>();
		try {
			DynamicQuery query = DynamicQueryFactoryUtil.forClass(Role.class,
					PortalClassLoaderUtil.getClassLoader());
			query.add(RestrictionsFactoryUtil.like("name", "Autor%"));
			papeisDeUsusario = RoleLocalServiceUtil.dynamicQuery(query);
		} catch (SystemException e1) {
			console.error(e1, e1);
		}
		return papeisDeUsusario;
	}

	public List<Role> getPapeisAutorDoUsuario(HttpServletRequest request) {
		// Same filter as the ActionRequest overload, taking the user id from a servlet request.
		List<Role> papeisAutorUsuario = new ArrayList<>();
		try {
			List<UserGroupRole> allRoles = UserGroupRoleLocalServiceUtil
					.getUserGroupRoles(PortalUtil.getUserId(request));

			for (UserGroupRole role : allRoles) {
				if ((role.getRole().getName().contains("Autor")) || (role.getRole().getName().contains("Reviewer"))) {
					papeisAutorUsuario.add(role.getRole());
				}
			}
		} catch (SystemException | PortalException e) {
			console.error(e, e);
		}
		return papeisAutorUsuario;
	}

	@Override
	public List<Role> getPapeisAutorDoUsuario(RenderRequest request) {
		List<Role> papeisDeUsusario = new ArrayList<>();
		try {
			papeisDeUsusario = new ArrayList<>(PortalUtil.getUser(request).getRoles());
			for (UserGroupRole role : UserGroupRoleLocalServiceUtil
					.getUserGroupRoles(PortalUtil.getUserId(request))) {
				papeisDeUsusario.add(role.getRole());
			}
			papeisDeUsusario.removeIf(papel -> !papel.getName().contains("Autor") && !papel.getName().contains("Reviewer"));
		} catch (SystemException | PortalException e1) {
			console.error(e1, e1);
		}
		return papeisDeUsusario;
	}

	/**
	 * Maps one search document to an InstrumentoRegulacao that is created but not saved. articleId
	 * serves as the primary key and instrument id. Documents with a bad number or date are logged
	 * and left out.
	 */
	private void normativoDoc(List<InstrumentoRegulacao> normativosTmp, Document document) {
		try {
			if (!document.get(ARQUIVO_ID).isEmpty()) {
				InstrumentoRegulacao normativo = _instrumentoRegulacaoLocalService.createInstrumentoRegulacao(
						Long.parseLong(document.get("articleId")));
				normativo.setCompanyId(Long.parseLong(document.get("companyId")));
				normativo.setGroupId(Long.parseLong(document.get("groupId")));
				// arquivoId is first set from articleId and then overwritten below with the value
				// of the arquivoId field.
				normativo.setArquivoId(Long.parseLong(document.get("articleId")));
				normativo.setUserId(Long.parseLong(document.get("userId")));
				normativo.setInstrumentoId(Long.parseLong(document.get("articleId")));
				normativo.setNome(document.get("title").isEmpty() ? "" :document.get("title"));
				normativo.setDescricao(document.get("description").isEmpty() ? "" : document.get("description"));
				normativo.setDataPublicacaoInicio(document.getDate("dataPublicacaoInicio"));
				normativo.setTipoInstrumentoId(GetterUtil.getLong(document.get("tipoNormativoId")));
				normativo.setArquivoId(Long.parseLong(document.get(ARQUIVO_ID).isEmpty() ? "0" : document.get(ARQUIVO_ID)));
				normativo.setArquivoURL(document.get("arquivoURL"));
				normativo.setStatusAssociacao(document.get("statusAssociacao"));
				normativosTmp.add(normativo);
			}
		} catch (NumberFormatException e) {
			console.error("Deu erro no normativos: ", e);
		} catch (ParseException e) {
			console.warn("Deu erro na conversao da DAta no normativos");
		}
	}

	public BooleanQuery pegarNormativos(BooleanQuery busca, String palavraChave, Integer tipoNormativo, Integer numero,
			Date inicio, Date fim) {
		try {
			if ((palavraChave.isEmpty()) && (tipoNormativo.equals(0))
					&& (numero == 0) && (inicio == null) && (fim == null)) {
				busca.addTerm("entryClassName", InstrumentoRegulacao.class.getName());
			}
			if ((inicio != null) && (fim != null)) {
				// The cloned formatter output is read as a Long, so the index pattern must produce
				// digits only. Otherwise Long.valueOf throws a NumberFormatException that reaches
				// the caller.
				SimpleDateFormat formato = (SimpleDateFormat) indexerDateFormat.clone();
				String inicioStr = formato.format(inicio);
				String fimStr = formato.format(fim);
				busca.addRangeTerm("dataPublicacaoInicio", Long.valueOf(inicioStr), Long.valueOf(fimStr));
			}
			busca.addExactTerm("tipoNormativoId", tipoNormativo);
			busca.addTerms(new String[] { "title", "description", "content" }, numero.toString(), false);
			busca.addTerms(new String[] { "title", "description", "content" }, palavraChave, false);
		} catch (com.liferay.portal.kernel.search.ParseException e) {
			console.error("Erro buscar no lucene");
		}
		return busca;
	}

	/**
	 * Converts documents in hit order. Any document skipped by normativoDoc is simply missing from
	 * the result.
	 */
	private List<InstrumentoRegulacao> pegarNormativosDocs(List<Document> docs) {
		List<InstrumentoRegulacao> normativosTmp = new ArrayList<>();
		for (Document document : docs) {
			normativoDoc(normativosTmp, document);
		}
		return normativosTmp;
	}

	public List<InstrumentoRegulacao> pegarNormativosLucene(Hits hits) {
		List<Document> docs = hits.toList();
		return pegarNormativosDocs(docs);
	}

	@Override
	public Long pegarPaiTipoNormativo(long tipoInstrumentoId) {
		try {
			TipoInstrumentoRegulacao tipo = _tipoInstrumentoRegulacaoLocalService
					.getTipoInstrumentoRegulacao(tipoInstrumentoId);
			return tipo.getTipoInstrumentoPaiId();
		} catch (PortalException | SystemException e) {
			console.error(e, e);
		}
		return tipoInstrumentoId;
	}

	@Override
	public List<TipoInstrumentoRegulacao> getMenuTipos(RenderRequest renderRequest, RenderResponse renderResponse,
			ActionRequest actionRequest, ActionResponse actionResponse,
			List<TipoInstrumentoRegulacao> resultList) {
		List<TipoInstrumentoRegulacao> listaMenuDinamico = new ArrayList<>();
		List<TipoInstrumentoRegulacao> listaMenuDinamicoAux = new ArrayList<>();
		List<TipoInstrumentoRegulacao> listaCentralAux = new ArrayList<>();

		if ((resultList != null) && (!resultList.isEmpty())) {
			Integer cooperativa = renderRequest != null ? getCooperativa(renderRequest, renderResponse)
					: getCooperativa(actionRequest, actionResponse);
			Integer central = renderRequest != null ? getCentral(renderRequest) : getCentral(actionRequest);
			for (TipoInstrumentoRegulacao ti : resultList) {
				if ((ti.getNumcooperativa() == 0)
						|| (ti.getNumcooperativa() == cooperativa)) {
					listaMenuDinamico.add(ti);

					// A type for the user's own cooperative moves from the generic bucket to the
					// front bucket. With cooperative 0, generic types therefore land in front.
					if (ti.getNumcooperativa() == cooperativa) {
						listaMenuDinamicoAux.add(ti);
						listaMenuDinamico.remove(ti);
					}
				}
				// When the central and cooperative numbers are equal, a type lands in both the
				// front and central buckets and appears twice in the result.
				if ((central != 0) && (central == ti.getNumcooperativa())) {
					listaCentralAux.add(ti);

					listaMenuDinamico.remove(ti);
				}
				if ((ti.getNumcooperativa() != cooperativa)
						&& (ti.getNumcooperativa() != 0)) {
					listaMenuDinamico.remove(ti);
				}
			}
		}
		listaMenuDinamicoAux.addAll(listaCentralAux);
		listaMenuDinamicoAux.addAll(listaMenuDinamico);
		listaMenuDinamico.clear();
		listaMenuDinamico.addAll(listaMenuDinamicoAux);

		return listaMenuDinamico;
	}

	@Override
	public Integer tratarTresCombos(Integer tipoNormativosPai, Integer tipoNormativosFilho, Integer tipoNormativos) {
		if (tipoNormativos != 0) {
			return tipoNormativos;
		}
		if (tipoNormativosFilho != 0) {
			return tipoNormativosFilho;
		}
		if (tipoNormativosPai != 0) {
			return tipoNormativosPai;
		}
		return 0;
	}

	@Override
	public boolean verificarOrgaosReguladores(TipoInstrumentoRegulacao tipoNeto) {
		try {
			TipoInstrumentoRegulacao tipoFilho = _tipoInstrumentoRegulacaoLocalService
					.getTipoInstrumentoRegulacao(tipoNeto.getTipoInstrumentoPaiId());
			TipoInstrumentoRegulacao tipoPai = _tipoInstrumentoRegulacaoLocalService
					.getTipoInstrumentoRegulacao(tipoFilho.getTipoInstrumentoPaiId());
			if (!tipoPai.getNome().contains("Órgãos Reguladores")) {
				return true;
			}
			return false;
		} catch (PortalException | SystemException e) {
			console.error(e, e);
		}
		return true;
	}

	@Override
	public boolean verificarPermissaoAcessoGerencial(PortletRequest request) {
		boolean permissaoGerenciar = false;
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		try {
			long groupID = themeDisplay.getScopeGroupId();
			User user = UserLocalServiceUtil.getUser(themeDisplay.getUserId());
			permissaoGerenciar = canAccessLock(groupID, user, themeDisplay.getPortletDisplay().getId());
		} catch (Exception e) {
			console.error(e, e);
		}
		request.setAttribute("permissaoGerenciar", permissaoGerenciar);
		return permissaoGerenciar;
	}

	public boolean canAccessLock(long groupCreatedId, User user, String plId) {
		// Omniadmins pass at once. Otherwise the scope group id serves as both the group and the
		// primary key, with the portlet id as the resource name, and a checker that cannot be
		// built means false.
		if (PortalUtil.isOmniadmin(user.getUserId())) {
			return true;
		}
		PermissionChecker permissionChecker = null;
		try {
			permissionChecker = PermissionCheckerFactoryUtil.create(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (permissionChecker != null) {
			if (permissionChecker.hasPermission(groupCreatedId, plId, groupCreatedId, "ACCESSLOCK")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean verificarPermissaoAdministrator(PortletRequest request) {
		boolean permissaoGerenciar = false;
		try {
			User user = PortalUtil.getUser(request);

			List<UserGroupRole> papeisSite = UserGroupRoleLocalServiceUtil
					.getUserGroupRoles(user.getUserId());
			// If that group cannot be found, the exception ends the check with false before the
			// regular roles are examined.
			Group groupWelnedexIntranet = GroupLocalServiceUtil.getGroup(PortalUtil.getCompanyId(request),
					"Welnedex-Intranet");
			for (UserGroupRole papelDoSite : papeisSite) {
				if ((papelDoSite.getGroup().equals(groupWelnedexIntranet))
						&& (papelDoSite.getRole().getName().contains("Site Administrator"))) {
					permissaoGerenciar = true;
				}
			}
			List<Role> papeisUsuario = user.getRoles();
			for (Role papel : papeisUsuario) {
				if (papel.getName().contains("Administrator")) {
					permissaoGerenciar = true;
				}
			}
		} catch (PortalException | SystemException e) {
			console.error(e, e);
		}
		return permissaoGerenciar;
	}

	@Override
	public List<TipoInstrumentoRegulacao> getTiposNormativos() {
		List<TipoInstrumentoRegulacao> tiposNormativos = new ArrayList<>();
		if (tiposNormativos.isEmpty()) {
			tiposNormativos = TipoInstrumentoRegulacaoLocalServiceUtil.getTiposNormativos();
		}
		return tiposNormativos;
	}

	public Boolean validarSeESingular(Integer numCoop) {
		// Makes one remote hierarchy lookup and compares the grade to "Singular" case-sensitively.
		// An API failure returns false.
		InstituicoesApi apiSingulares = new InstituicoesApi();
		try {
			InstituicaoHierarquiaSimples hierarquia = apiSingulares
					.recuperarHierarquiaInstituicao(numCoop, null).getResultado();
			return hierarquia.getDescricaoGrauCooperativa().equals(SINGULAR);
		} catch (ApiException e) {
			console.error(e);
		}
		return false;
	}

	public Boolean validarSeECentral(Integer numCoop) {
		// Same lookup as validarSeESingular, but the grade must equal "Central" exactly.
		InstituicoesApi apiSingulares = new InstituicoesApi();
		try {
			InstituicaoHierarquiaSimples hierarquia = apiSingulares
					.recuperarHierarquiaInstituicao(numCoop, null).getResultado();
			return hierarquia.getDescricaoGrauCooperativa().equals(CENTRAL);
		} catch (ApiException e) {
			console.error(e);
		}
		return false;
	}
}
