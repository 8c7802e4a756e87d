/*
 * Gives static access to the normativo type service. InstrumentoRegulacao.getTipoInstrumento
 * resolves its type through it. Each method forwards to a single proxy that tracks the registered
 * implementation.
 */
package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.util.ProxyFactory;

import java.util.List;

/**
 * Acesso estatico ao {@link TipoInstrumentoRegulacaoLocalService}, achado no registro de servicos do portal.
 */
public class TipoInstrumentoRegulacaoLocalServiceUtil {

	/**
	 * Used by InstrumentoRegulacao.getTipoInstrumento. Unlike getTipoInstrumentoRegulacao, it
	 * declares no PortalException.
	 */
	public static TipoInstrumentoRegulacao fetchTipoInstrumentoRegulacao(long id) {
		return getService().fetchTipoInstrumentoRegulacao(id);
	}

	public static TipoInstrumentoRegulacao getTipoInstrumentoRegulacao(long id) throws PortalException {
		return getService().getTipoInstrumentoRegulacao(id);
	}

	/**
	 * Returns all types; the interface states the list is ordered by name.
	 */
	public static List<TipoInstrumentoRegulacao> getTiposNormativos() {
		return getService().getTiposNormativos();
	}


	public static TipoInstrumentoRegulacaoLocalService getService() {
		return _service;
	}

	private static final TipoInstrumentoRegulacaoLocalService _service = ProxyFactory.newServiceTrackedInstance(TipoInstrumentoRegulacaoLocalService.class);

}
