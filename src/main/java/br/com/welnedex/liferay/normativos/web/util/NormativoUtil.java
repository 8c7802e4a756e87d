/*
 * Declares the helper operations the normativos portlets call through one service, with no state
 * or implementation of its own. They cover storing and replacing Document Library files, reading
 * dates and form values, finding the logged-in user and author roles, and filtering types by role.
 * They also save the attachments, links, tags and target audience of a normativo id taken from an
 * action request.
 */
package br.com.welnedex.liferay.normativos.web.util;

import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;
import br.com.welnedex.liferay.publicoalvo.model.Publicacao;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.repository.model.FileEntry;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Funcoes comuns aos portlets de normativos (servico OSGi).
 */
public interface NormativoUtil {

	/**
	 * Takes the old entry and the new local file and returns a FileEntry; file I/O failures reach
	 * the caller as IOException.
	 */
	public FileEntry atualizarArquivo(ActionRequest actionRequest, String nomeArquivoNovo, FileEntry antigo, File arquivoNovo) throws IOException;

	public void carregarCooperativas(ActionRequest request, ActionResponse response);

	public Date dataFinal(String value, Date defaultValue);

	public void deletarPublicoAlvo(long documentoid);

	public List<TipoInstrumentoRegulacao> filtrarTiposNormativosPorRoles(User user);

	public List<TipoInstrumentoRegulacao> filtrarTiposPorRoles();

	public String formataDataWelnedex(Date data);

	public Integer getCooperativa(PortletRequest request, PortletResponse response);

	public List<TipoInstrumentoRegulacao> getMenuTipos(RenderRequest renderRequest, RenderResponse renderResponse, ActionRequest actionRequest, ActionResponse actionResponse, List<TipoInstrumentoRegulacao> resultList);

	public List<Role> getPapeisAutor();

	/**
	 * Overloaded for action and render requests, so both portlet phases can call it with the
	 * request they hold.
	 */
	public List<Role> getPapeisAutorDoUsuario(ActionRequest request);

	public List<Role> getPapeisAutorDoUsuario(RenderRequest request);

	public List<TipoInstrumentoRegulacao> getTiposNormativos();

	public void inserirAnexos(ActionRequest actionRequest, Long idNormativo);

	public void inserirLinks(ActionRequest actionRequest, long idNormativo);

	public void inserirTags(ActionRequest actionRequest, long idNormativo);

	public String pegarCaminhoDoArquivo(FileEntry arquivo, ActionRequest actionRequest);

	public String pegarDadosDeFormularios(PortletRequest renderRequest, String attributeName);

	public SimpleDateFormat pegarDateFormat();

	public Long pegarPaiTipoNormativo(long tipoInstrumentoId);

	public User pegarUsuarioLogado(HttpServletRequest request) throws PortalException, SystemException;

	public FileEntry salvarArquivo(ActionRequest actionRequest, String fileName, File arquivo, String pastaDL);

	/**
	 * Takes the normativo id as a boxed Long, unlike inserirLinks and inserirTags, so a null id
	 * can be passed.
	 */
	public List<Publicacao> salvarPublicoAlvo(Long idNormativo, ActionRequest request);

	/**
	 * All three selections are boxed Integers, so null can be passed for any of them; one Integer
	 * comes back.
	 */
	public Integer tratarTresCombos(Integer tipoNormativosPai, Integer tipoNormativosFilho, Integer tipoNormativos);

	public boolean verificarOrgaosReguladores(TipoInstrumentoRegulacao tipoNeto);

	public boolean verificarPermissaoAcessoGerencial(PortletRequest request);

	public boolean verificarPermissaoAdministrator(PortletRequest request);

}
