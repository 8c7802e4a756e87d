/*
 * Gives static code access to the normativo service through a proxy that tracks the registered
 * implementation. Calls made through it reach whichever implementation is registered at the time
 * of the call.
 */
package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;

import com.liferay.portal.kernel.util.ProxyFactory;

import java.util.List;

/**
 * Acesso estatico ao {@link InstrumentoRegulacaoLocalService}, achado no registro de servicos do portal.
 */
public class InstrumentoRegulacaoLocalServiceUtil {

	public static List<InstrumentoRegulacao> getInstrumentoRegulacaos(int start, int end) {
		return getService().getInstrumentoRegulacaos(start, end);
	}


	public static InstrumentoRegulacaoLocalService getService() {
		return _service;
	}

	/**
	 * Built once at class load; the proxy forwards each call, so the implementation can be
	 * registered after this class loads.
	 */
	private static final InstrumentoRegulacaoLocalService _service = ProxyFactory.newServiceTrackedInstance(InstrumentoRegulacaoLocalService.class);

}
