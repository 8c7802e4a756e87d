package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.Permissao;

import com.liferay.portal.kernel.dao.orm.DynamicQuery;

import java.util.List;

/**
 * Permissoes (papel autor) dos tipos de normativo.
 */
public interface PermissaoLocalService {

	public Permissao addPermissao(Permissao permissao);

	public Permissao createPermissao(long id);

	public List<Permissao> getPermissaos(int start, int end);

	public Permissao updatePermissao(Permissao permissao);

	public DynamicQuery dynamicQuery();

	public <T> List<T> dynamicQuery(DynamicQuery dynamicQuery);

	/**
	 * @param tipoInstrumentoId o tipo
	 * @return a permissao do tipo, ou null
	 */
	public Permissao findByTipoNormativoId(long tipoInstrumentoId);

	/**
	 * @param tipoInstrumentoId o tipo
	 * @return todas as permissoes do tipo
	 */
	public List<Permissao> findByTipoNormativoIdList(long tipoInstrumentoId);

}
