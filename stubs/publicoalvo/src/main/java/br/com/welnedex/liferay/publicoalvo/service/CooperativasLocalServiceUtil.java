/*
 * Substituto do modulo "publico alvo" do portal (stubs/publicoalvo): nao faz parte do Normativos.
 */
package br.com.welnedex.liferay.publicoalvo.service;

import br.com.welnedex.liferay.publicoalvo.model.Cooperativas;

import com.liferay.portal.kernel.util.ProxyFactory;

import java.util.List;

public class CooperativasLocalServiceUtil {

	public static List<Cooperativas> pegarTodasCooperativas() {
		return _service.pegarTodasCooperativas();
	}

	private static final CooperativasLocalService _service = ProxyFactory.newServiceTrackedInstance(CooperativasLocalService.class);

}
