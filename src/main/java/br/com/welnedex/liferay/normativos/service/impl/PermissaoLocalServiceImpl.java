/*
 * Stores which role is the author role of each normativo type, with one or more Permissao rows per
 * type id. addPermissao and updatePermissao both go through the base class gravar, so inserting
 * and updating take one path. The two lookups by type share a single query ordered by permissaoId.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.Permissao;
import br.com.welnedex.liferay.normativos.service.PermissaoLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;

import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * As permissoes (papel autor) dos tipos de normativo.
 */
@Component(immediate = true, service = PermissaoLocalService.class)
public class PermissaoLocalServiceImpl extends BaseServicoLocalImpl<Permissao> implements PermissaoLocalService {

	public PermissaoLocalServiceImpl() {
		super(Permissao.class);
	}

	@Override
	public Permissao createPermissao(long id) {
		Permissao entidade = new Permissao();

		entidade.setPermissaoId(id);

		return entidade;
	}

	@Override
	public Permissao addPermissao(Permissao permissao) {
		return gravar(permissao);
	}

	@Override
	public List<Permissao> getPermissaos(int start, int end) {
		return listar(start, end);
	}

	@Override
	public Permissao updatePermissao(Permissao permissao) {
		return gravar(permissao);
	}

	/**
	 * Returns the row with the lowest permissaoId for the type, or null when the type has none, as
	 * happens after the type is deleted.
	 */
	@Override
	public Permissao findByTipoNormativoId(long tipoInstrumentoId) {
		List<Permissao> permissoes = findByTipoNormativoIdList(tipoInstrumentoId);

		return permissoes.isEmpty() ? null : permissoes.get(0);
	}

	@Override
	public List<Permissao> findByTipoNormativoIdList(long tipoInstrumentoId) {
		return consultar(de + "where tipoInstrumentoId = ? order by permissaoId", tipoInstrumentoId);
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	/**
	 * Injected by OSGi before the component activates; getSessionFactory passes it to the base
	 * class.
	 */
	@Reference
	private SessionFactory _sessionFactory;

}
