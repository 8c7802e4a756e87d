/*
 * Public portlet that shows a paged list of regulation records with publication status ASSOCIADO.
 * On each render, listaDeNormativos reads the search filters (type and a publication date range)
 * and the page number from the request. It then asks InstrumentoRegulacaoLocalService for one page
 * and for the total count, using the same filters, and puts both into request attributes for the
 * view JSP. visualizarNormativo handles the choice of an item by redirecting to the NormativosWeb
 * portlet's page with the selected id. The cooperative filters come from NormativoUtil and from a
 * value stored in the HTTP session.
 */
package br.com.welnedex.portal.portlets.normativos.portlet;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.service.InstrumentoRegulacaoLocalService;
import br.com.welnedex.liferay.normativos.web.util.NormativoUtil;
import br.com.welnedex.portal.portlets.normativos.constants.ListaNormativosPortletKeys;
import br.com.welnedex.portal.portlets.normativos.constants.NormativosWebPortletKeys;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletURL;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;
import javax.servlet.http.HttpSession;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(
	immediate = true,
	property = {
		"com.liferay.portlet.display-category=Welnedex",
		"com.liferay.portlet.header-portlet-css=/css/main.css",
		"com.liferay.portlet.footer-portlet-javascript=/js/main.js",
		"javax.portlet.display-name=Lista de Normativos",
		"javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/lista-normativos/view.jsp",
		"javax.portlet.name=" + ListaNormativosPortletKeys.LISTANORMATIVOS,
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=power-user,user"
	},
	service = Portlet.class
)
public class ListaNormativos extends MVCPortlet {
	
	private static Log log = LogFactoryUtil.getLog(ListaNormativos.class);
	// Log message used when building the redirect to the detail page fails.
	private static final String ERRO_ENCONTRAR_NORMATIVO = "Erro ao encontrar normativo.";
	// Status filter passed to both the search and the count, so only records with this status are
	// listed.
	public static final String PUBLICACAO_STATUS_ASSOCIADO = "ASSOCIADO";
	
	// Supplies the date format for the filter parameters and the cooperative filter value.
	@Reference
	private NormativoUtil _normativoUtil;
	
	@Reference
	private InstrumentoRegulacaoLocalService _instrumentoRegulacaoLocalService;

	@Override
	public void doConfig(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
		super.doConfig(renderRequest, renderResponse);
	}

	@Override
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
		
		// The attributes must be set before super.doView includes the JSP that reads them.
		listaDeNormativos(renderRequest, renderResponse);
		super.doView(renderRequest, renderResponse);
	}
	/**
	 * Faz a lista com todos os normativos de acordo com o filtro de pesquisa.
	 * 
	 * @param renderRequest
	 * @param renderResponse
	 */
	public void listaDeNormativos(RenderRequest renderRequest, RenderResponse renderResponse) {
		
		int totalnormativos = 0;
		
		try {

			// getSession(false) reuses the existing portal session without creating one; the
			// shared attribute read from it is passed to the search as coopai.
			HttpSession sessionCentral = PortalUtil.getHttpServletRequest(renderRequest).getSession(false);
			Integer coopai =  (Integer) sessionCentral.getAttribute("LIFERAY_SHARED_cooperativaCentralUsuario");

			User usuario = PortalUtil.getUser(renderRequest);

			// A missing type gives 0, and missing dates give null because null is the default
			// passed.
			Integer tipoNormativos = ParamUtil.getInteger(renderRequest, "tipoNormativos");
			Date dataPublicacaoInicio = ParamUtil.getDate(PortalUtil.getLiferayPortletRequest(renderRequest),
					"dataPublicacaoInicio", _normativoUtil.pegarDateFormat(), null);
			Date dataPublicacaoFim = ParamUtil.getDate(PortalUtil.getLiferayPortletRequest(renderRequest),
					"dataPublicacaoFim", _normativoUtil.pegarDateFormat(), null);

			Integer cur = ParamUtil.getInteger(renderRequest, "cur");
			if (cur == null) {
				cur = 1;
			}
			
			// Pages start at 1, so a missing or non-positive cur becomes page 1. With cur=3 and
			// delta 7, start is 14 and end is 21, so rows 14 through 20 are requested.
			Integer paginaAtual = ParamUtil.getInteger(renderRequest, "cur") > 0 ? ParamUtil.getInteger(renderRequest, "cur") : 1;
			Integer delta = 7;
			Integer start = (paginaAtual - 1) * delta;
			Integer end = start + delta;
			
			List<InstrumentoRegulacao> normativos = _instrumentoRegulacaoLocalService
						.buscarInstrumentosRegulacao(
								usuario.getUserId(), 
								"", 
								dataPublicacaoInicio, 
								dataPublicacaoFim, 
								tipoNormativos, 
								null,
								false, 
								_normativoUtil.getCooperativa(renderRequest, renderResponse), 
								coopai,
								PUBLICACAO_STATUS_ASSOCIADO, 
								0, 
								"",
								"",
								false,
								false, 
								start, 
									end);
			
			// The count gets the same filters as the search, so the pager total matches the listed
			// results.
			totalnormativos = _instrumentoRegulacaoLocalService.countBuscarInstrumentosRegulacao(usuario.getUserId(), "", dataPublicacaoInicio, dataPublicacaoFim, tipoNormativos, null, false, _normativoUtil.getCooperativa(renderRequest, renderResponse), coopai, PUBLICACAO_STATUS_ASSOCIADO, 0, "", "", false, false, start, end);
		
			
			// delta, the total and cur drive the view's pagination.
			renderRequest.setAttribute("delta", delta);
			renderRequest.setAttribute("totalnormativos", totalnormativos);
			renderRequest.setAttribute("cur", cur);	
			renderRequest.setAttribute("normativos", normativos);

		} catch (SystemException e) {
			log.error(e, e);
		} catch (PortalException e) {
			log.error(e, e);
		}
		
	}
	
	/**
	 * Visualizar normativos.
	 * 
	 * @param actionRequest
	 * @param actionResponse
	 */
	public void visualizarNormativo(ActionRequest actionRequest, ActionResponse actionResponse) {

		// The theme display's scope group picks the site where the detail page is looked up.
		ThemeDisplay td = (ThemeDisplay) actionRequest.getAttribute(WebKeys.THEME_DISPLAY);

		String idNormativo = ParamUtil.getString(actionRequest, "idNormativo");
		
		Long plid;
		try {
			// Finds the default page id in the current site that contains the NormativosWeb
			// portlet.
			plid = LayoutLocalServiceUtil.getDefaultPlid(td.getScopeGroupId(), true, NormativosWebPortletKeys.NORMATIVOSWEB);
			// Builds a render URL for that portlet on that page, carrying the chosen id and an
			// action name parameter of visualizarNormativoView for the target portlet.
			PortletURL portletURL = PortletURLFactoryUtil.create(actionRequest, NormativosWebPortletKeys.NORMATIVOSWEB, plid, PortletRequest.RENDER_PHASE);
			portletURL.setParameter("idNormativo", idNormativo);
			portletURL.setParameter(ActionRequest.ACTION_NAME, "visualizarNormativoView");
			portletURL.setWindowState(WindowState.NORMAL);
			portletURL.setPortletMode(PortletMode.VIEW);
			actionResponse.sendRedirect(portletURL.toString());	
			} catch (PortletModeException | IOException | WindowStateException | PortalException | SystemException e) {
				// On any failure this message is only logged and no redirect takes place, so the
				// user stays on the list.
				log.error(ERRO_ENCONTRAR_NORMATIVO, e);	
		}
	}
}
