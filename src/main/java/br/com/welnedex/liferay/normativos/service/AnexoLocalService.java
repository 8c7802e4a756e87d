package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.Anexo;

import com.liferay.portal.kernel.exception.PortalException;

import java.util.List;

/**
 * Anexos dos normativos.
 */
public interface AnexoLocalService {

	public Anexo createAnexo(long id);

	public Anexo deleteAnexo(Anexo anexo);

	public Anexo updateAnexo(Anexo anexo);

	/**
	 * @param instrumentoId o normativo
	 * @param indExcluido a marca de excluido dos anexos
	 * @return os anexos do normativo com essa marca
	 */
	public List<Anexo> getAnexosByInstrumento(long instrumentoId, boolean indExcluido) throws PortalException;

}
