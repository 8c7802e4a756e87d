/*
 * Holds one normativo as a serializable bean and adds four navigation getters that load its type,
 * tags, links and attachments on each call. The type comes from the static
 * TipoInstrumentoRegulacaoLocalServiceUtil. The other three come from static service proxies that
 * every instance shares. The publication dates, the type key and the exclusion mark are the
 * columns that InstrumentoRegulacaoLocalServiceImpl filters and sorts on. Nothing fetched through
 * the getters is cached in the object, so each call queries again.
 */
package br.com.welnedex.liferay.normativos.model;

import br.com.welnedex.liferay.normativos.service.AnexoLocalService;
import br.com.welnedex.liferay.normativos.service.LinkLocalService;
import br.com.welnedex.liferay.normativos.service.TagNormativoLocalService;
import br.com.welnedex.liferay.normativos.service.TipoInstrumentoRegulacaoLocalServiceUtil;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.ProxyFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Instrumento de regulacao (normativo): um documento PDF publicado sob um tipo.
 */
public class InstrumentoRegulacao implements Serializable {

	private long _instrumentoId;
	private long _groupId;
	private long _companyId;
	private long _userId;
	private String _nome;
	private String _descricao;
	private String _para;
	private String _observacao;
	private String _conteudo;
	/**
	 * Key of the TipoInstrumentoRegulacao; a search by type matches this key against the type, its
	 * children and its grandchildren.
	 */
	private long _tipoInstrumentoId;
	private Date _dataCriacao;
	/**
	 * Searches compare both their start and end bounds against this field. The public search also
	 * keeps only rows where it is at or before now, and lists sort newest first by it.
	 */
	private Date _dataPublicacaoInicio;
	/**
	 * Null means the publication has no end, so the public search keeps the row for as long as its
	 * start has passed.
	 */
	private Date _dataPublicacaoFim;
	private long _arquivoId;
	private String _arquivoURL;
	/**
	 * A search filters by equality on this field only when it is given a non-empty status.
	 */
	private String _statusAssociacao;
	private String _gerenciaResponsavel;
	/**
	 * Every search query begins with a test on this mark, so rows are split between excluded and
	 * not excluded.
	 */
	private boolean _indExcluido;
	private long _statusByUserId;
	private String _statusByUserName;
	private Date _statusDate;

	public long getInstrumentoId() {
		return _instrumentoId;
	}

	public void setInstrumentoId(long instrumentoId) {
		_instrumentoId = instrumentoId;
	}

	public long getGroupId() {
		return _groupId;
	}

	public void setGroupId(long groupId) {
		_groupId = groupId;
	}

	public long getCompanyId() {
		return _companyId;
	}

	public void setCompanyId(long companyId) {
		_companyId = companyId;
	}

	public long getUserId() {
		return _userId;
	}

	public void setUserId(long userId) {
		_userId = userId;
	}

	public String getNome() {
		return _nome;
	}

	public void setNome(String nome) {
		_nome = nome;
	}

	public String getDescricao() {
		return _descricao;
	}

	public void setDescricao(String descricao) {
		_descricao = descricao;
	}

	public String getPara() {
		return _para;
	}

	public void setPara(String para) {
		_para = para;
	}

	public String getObservacao() {
		return _observacao;
	}

	public void setObservacao(String observacao) {
		_observacao = observacao;
	}

	public String getConteudo() {
		return _conteudo;
	}

	public void setConteudo(String conteudo) {
		_conteudo = conteudo;
	}

	public long getTipoInstrumentoId() {
		return _tipoInstrumentoId;
	}

	public void setTipoInstrumentoId(long tipoInstrumentoId) {
		_tipoInstrumentoId = tipoInstrumentoId;
	}

	public Date getDataCriacao() {
		return _dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		_dataCriacao = dataCriacao;
	}

	public Date getDataPublicacaoInicio() {
		return _dataPublicacaoInicio;
	}

	public void setDataPublicacaoInicio(Date dataPublicacaoInicio) {
		_dataPublicacaoInicio = dataPublicacaoInicio;
	}

	public Date getDataPublicacaoFim() {
		return _dataPublicacaoFim;
	}

	public void setDataPublicacaoFim(Date dataPublicacaoFim) {
		_dataPublicacaoFim = dataPublicacaoFim;
	}

	public long getArquivoId() {
		return _arquivoId;
	}

	public void setArquivoId(long arquivoId) {
		_arquivoId = arquivoId;
	}

	public String getArquivoURL() {
		return _arquivoURL;
	}

	public void setArquivoURL(String arquivoURL) {
		_arquivoURL = arquivoURL;
	}

	public String getStatusAssociacao() {
		return _statusAssociacao;
	}

	public void setStatusAssociacao(String statusAssociacao) {
		_statusAssociacao = statusAssociacao;
	}

	public String getGerenciaResponsavel() {
		return _gerenciaResponsavel;
	}

	public void setGerenciaResponsavel(String gerenciaResponsavel) {
		_gerenciaResponsavel = gerenciaResponsavel;
	}

	public boolean getIndExcluido() {
		return _indExcluido;
	}

	public void setIndExcluido(boolean indExcluido) {
		_indExcluido = indExcluido;
	}

	public long getStatusByUserId() {
		return _statusByUserId;
	}

	public void setStatusByUserId(long statusByUserId) {
		_statusByUserId = statusByUserId;
	}

	public String getStatusByUserName() {
		return _statusByUserName;
	}

	public void setStatusByUserName(String statusByUserName) {
		_statusByUserName = statusByUserName;
	}

	public Date getStatusDate() {
		return _statusDate;
	}

	public void setStatusDate(Date statusDate) {
		_statusDate = statusDate;
	}

	/**
	 * Resolves the type through the static util on every call, so nothing is held in this object
	 * between calls.
	 */
	public TipoInstrumentoRegulacao getTipoInstrumento() {
		return TipoInstrumentoRegulacaoLocalServiceUtil.fetchTipoInstrumentoRegulacao(getTipoInstrumentoId());
	}

	/**
	 * Passes false, so only tag rows not marked excluded come back.
	 */
	public List<TagNormativo> getTags() {
		return _tagNormativoLocalService.getTagsByInstrumento(getInstrumentoId(), false);
	}

	public List<Link> getLinks() {
		// getLinksByInstrumento declares PortalException, so it is rethrown wrapped in
		// SystemException to keep this getter free of checked exceptions.
		try {
			return _linkLocalService.getLinksByInstrumento(getInstrumentoId(), false);
		}
		catch (PortalException pe) {
			throw new SystemException(pe);
		}
	}

	public List<Anexo> getAnexos() {
		try {
			// Same wrapping as getLinks; only attachments not marked excluded are returned.
			return _anexoLocalService.getAnexosByInstrumento(getInstrumentoId(), false);
		}
		catch (PortalException pe) {
			throw new SystemException(pe);
		}
	}

	/**
	 * These proxies are static, so they are shared by all instances and are not part of the
	 * serialized state. Each one forwards to whatever implementation is registered in the portal's
	 * service registry.
	 */
	private static final AnexoLocalService _anexoLocalService = ProxyFactory.newServiceTrackedInstance(AnexoLocalService.class);
	private static final LinkLocalService _linkLocalService = ProxyFactory.newServiceTrackedInstance(LinkLocalService.class);
	private static final TagNormativoLocalService _tagNormativoLocalService = ProxyFactory.newServiceTrackedInstance(TagNormativoLocalService.class);

}
