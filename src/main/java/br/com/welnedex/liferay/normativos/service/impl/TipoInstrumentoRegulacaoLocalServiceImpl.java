/*
 * Manages normativo types, which form a tree through tipoInstrumentoPaiId, on top of the generic
 * base service. Besides plain create, fetch, get, list and save, it lists types by name or by
 * parent and limits them to the types a user's roles may manage through the Permissao table. It
 * also tells whether a type still has normativos and deletes a type together with its permissions.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.model.Permissao;
import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.service.TipoInstrumentoRegulacaoLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.model.UserGroupRole;
import com.liferay.portal.kernel.service.UserGroupRoleLocalServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.portlet.PortletRequest;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Os tipos de normativo.
 */
@Component(immediate = true, service = TipoInstrumentoRegulacaoLocalService.class)
public class TipoInstrumentoRegulacaoLocalServiceImpl extends BaseServicoLocalImpl<TipoInstrumentoRegulacao> implements TipoInstrumentoRegulacaoLocalService {

	public TipoInstrumentoRegulacaoLocalServiceImpl() {
		super(TipoInstrumentoRegulacao.class);
	}

	@Override
	public TipoInstrumentoRegulacao addTipoInstrumentoRegulacao(TipoInstrumentoRegulacao tipo) {
		return gravar(tipo);
	}

	@Override
	public TipoInstrumentoRegulacao createTipoInstrumentoRegulacao(long id) {
		TipoInstrumentoRegulacao tipo = new TipoInstrumentoRegulacao();

		tipo.setTipoInstrumentoId(id);

		return tipo;
	}

	/**
	 * Gives null for an unknown id, as the tests check after a delete.
	 */
	@Override
	public TipoInstrumentoRegulacao fetchTipoInstrumentoRegulacao(long id) {
		return fetch(id);
	}

	@Override
	public TipoInstrumentoRegulacao getTipoInstrumentoRegulacao(long id) throws PortalException {
		return get(id);
	}

	@Override
	public List<TipoInstrumentoRegulacao> getTipoInstrumentoRegulacaos(int start, int end) {
		return listar(start, end);
	}

	@Override
	public TipoInstrumentoRegulacao updateTipoInstrumentoRegulacao(TipoInstrumentoRegulacao tipo) {
		return gravar(tipo);
	}

	@Override
	public List<TipoInstrumentoRegulacao> getTiposNormativos() {
		return consultar(de + "order by nome");
	}

	@Override
	public List<TipoInstrumentoRegulacao> findByPaiId(long tipoInstrumentoPaiId) {
		return consultar(de + "where tipoInstrumentoPaiId = ? order by nome", tipoInstrumentoPaiId);
	}

	/** Os papeis do usuario sao os seus e os que ele tem nos sites. */
	@Override
	public List<TipoInstrumentoRegulacao> getTiposNormativosGerencia(PortletRequest request, User user) {
		// Role ids are gathered as Objects because they become the query's positional parameters;
		// a role held both directly and in a site is added twice, which an IN list tolerates.
		List<Object> papeis = new ArrayList<>();

		for (Role role : user.getRoles()) {
			papeis.add(role.getRoleId());
		}

		for (UserGroupRole userGroupRole : UserGroupRoleLocalServiceUtil.getUserGroupRoles(user.getUserId())) {
			papeis.add(userGroupRole.getRoleId());
		}

		// With no roles nothing can match, and returning early avoids building an IN clause with
		// zero parameters.
		if (papeis.isEmpty()) {
			return Collections.emptyList();
		}

		// parametros supplies one placeholder per collected role id, filled in order by
		// papeis.toArray(); a type is kept when any of its Permissao rows names one of those
		// roles.
		return consultar(de + "where tipoInstrumentoId in (select p.tipoInstrumentoId from " + Permissao.class.getName() + " p where p.roleId in (" + parametros(papeis.size()) + ")) order by nome", papeis.toArray());
	}

	@Override
	public boolean existeDocumentos(long tipoInstrumentoId) {
		// True when at least one instrumento row references the type: the tests expect true for
		// type 12 and false for type 2.
		return !consultar("select instrumentoId from " + InstrumentoRegulacao.class.getName() + " where tipoInstrumentoId = ?", tipoInstrumentoId).isEmpty();
	}

	@Override
	public void ExcluirTipoNormativos(long tipoInstrumentoId) {
		// Permissions go first, then the type. Because fetch returns null for a missing row, an
		// unknown id removes only matching permissions. Child types and the type's normativos are
		// not touched here.
		for (Object permissao : consultar("from " + Permissao.class.getName() + " where tipoInstrumentoId = ?", tipoInstrumentoId)) {
			excluir(permissao);
		}

		TipoInstrumentoRegulacao tipo = fetch(tipoInstrumentoId);

		if (tipo != null) {
			excluir(tipo);
		}
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	@Reference
	private SessionFactory _sessionFactory;

}
