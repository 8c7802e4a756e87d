/*
 * Gives static access to NaoInseridosLocalService for code that cannot inject it. Each method
 * forwards its arguments unchanged to the proxy held in _service. createNaoInseridos returns the
 * service's result, and updateNaoInseridos stores the record.
 */
package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.NaoInseridos;

import com.liferay.portal.kernel.util.ProxyFactory;

import java.util.List;

/**
 * Acesso estatico ao {@link NaoInseridosLocalService}, achado no registro de servicos do portal.
 */
public class NaoInseridosLocalServiceUtil {

	public static NaoInseridos createNaoInseridos(long id) {
		return getService().createNaoInseridos(id);
	}

	public static List<NaoInseridos> getNaoInseridoses(int start, int end) {
		return getService().getNaoInseridoses(start, end);
	}

	public static NaoInseridos updateNaoInseridos(NaoInseridos naoInseridos) {
		return getService().updateNaoInseridos(naoInseridos);
	}


	public static NaoInseridosLocalService getService() {
		return _service;
	}

	/**
	 * Proxy created at class load that forwards to the registered NaoInseridosLocalService
	 * implementation.
	 */
	private static final NaoInseridosLocalService _service = ProxyFactory.newServiceTrackedInstance(NaoInseridosLocalService.class);

}
