package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;

import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.User;

import java.util.List;

import javax.portlet.PortletRequest;

/**
 * Tipos de normativo.
 */
public interface TipoInstrumentoRegulacaoLocalService {

	public TipoInstrumentoRegulacao addTipoInstrumentoRegulacao(TipoInstrumentoRegulacao tipoInstrumentoRegulacao);

	public TipoInstrumentoRegulacao createTipoInstrumentoRegulacao(long id);

	public TipoInstrumentoRegulacao fetchTipoInstrumentoRegulacao(long id);

	public TipoInstrumentoRegulacao getTipoInstrumentoRegulacao(long id) throws PortalException;

	public List<TipoInstrumentoRegulacao> getTipoInstrumentoRegulacaos(int start, int end);

	public TipoInstrumentoRegulacao updateTipoInstrumentoRegulacao(TipoInstrumentoRegulacao tipoInstrumentoRegulacao);

	public DynamicQuery dynamicQuery();

	public <T> List<T> dynamicQuery(DynamicQuery dynamicQuery);

	/**
	 * @return todos os tipos, por nome
	 */
	public List<TipoInstrumentoRegulacao> getTiposNormativos();

	/**
	 * @param tipoInstrumentoPaiId o tipo pai (0 para as raizes)
	 * @return os filhos do tipo
	 */
	public List<TipoInstrumentoRegulacao> findByPaiId(long tipoInstrumentoPaiId);

	/**
	 * @param request o pedido do portlet
	 * @param user o usuario
	 * @return os tipos cuja permissao nomeia um dos papeis do usuario
	 */
	public List<TipoInstrumentoRegulacao> getTiposNormativosGerencia(PortletRequest request, User user);

	/**
	 * @param tipoInstrumentoId o tipo
	 * @return se algum normativo usa o tipo
	 */
	public boolean existeDocumentos(long tipoInstrumentoId);

	/**
	 * Exclui o tipo e as suas permissoes.
	 *
	 * @param tipoInstrumentoId o tipo
	 */
	public void ExcluirTipoNormativos(long tipoInstrumentoId);

}
