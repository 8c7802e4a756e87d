/*
 * Implements the normativo service: plain CRUD through the HQL base class plus two searches that
 * share one query builder. _buscar assembles HQL with positional parameters from optional filters
 * and runs it. When an audience is asked, it then removes rows whose publications do not reach
 * that cooperative or central. Both searches page the finished list with ListUtil.subList. Their
 * counts rerun the same search with -1, -1 and take the size, so each count costs as much as a
 * full search.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.model.Permissao;
import br.com.welnedex.liferay.normativos.model.TipoInstrumentoRegulacao;
import br.com.welnedex.liferay.normativos.service.InstrumentoRegulacaoLocalService;
import br.com.welnedex.liferay.publicoalvo.model.Publicacao;
import br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Os normativos e as suas pesquisas.
 */
@Component(immediate = true, service = InstrumentoRegulacaoLocalService.class)
public class InstrumentoRegulacaoLocalServiceImpl extends BaseServicoLocalImpl<InstrumentoRegulacao> implements InstrumentoRegulacaoLocalService {

	public InstrumentoRegulacaoLocalServiceImpl() {
		super(InstrumentoRegulacao.class);
	}

	@Override
	public InstrumentoRegulacao createInstrumentoRegulacao(long id) {
		// Only builds the object with the given key; nothing is stored until it is saved.
		InstrumentoRegulacao instrumentoRegulacao = new InstrumentoRegulacao();

		instrumentoRegulacao.setInstrumentoId(id);

		return instrumentoRegulacao;
	}

	@Override
	public InstrumentoRegulacao deleteInstrumentoRegulacao(InstrumentoRegulacao instrumentoRegulacao) {
		return excluir(instrumentoRegulacao);
	}

	@Override
	public InstrumentoRegulacao getInstrumentoRegulacao(long id) throws PortalException {
		return get(id);
	}

	@Override
	public List<InstrumentoRegulacao> getInstrumentoRegulacaos(int start, int end) {
		return listar(start, end);
	}

	@Override
	public InstrumentoRegulacao updateInstrumentoRegulacao(InstrumentoRegulacao instrumentoRegulacao) {
		return gravar(instrumentoRegulacao);
	}

	@Override
	public InstrumentoRegulacao addInstrumentoRegulacao(InstrumentoRegulacao instrumentoRegulacao, ServiceContext serviceContext) {
		// Overwrites any groupId already set with the context's scope group before merging.
		instrumentoRegulacao.setGroupId(serviceContext.getScopeGroupId());

		return gravar(instrumentoRegulacao);
	}

	@Override
	public List<InstrumentoRegulacao> buscarInstrumentosRegulacao(Long userId, String nome, Date dataPublicacaoInicio, Date dataPublicacaoFim, Integer tipoInstrumentoId, List<Role> papeis, boolean indExcluido, Integer numCooperativa, Integer numCentral, String statusAssociacao, int numero, String descricao, String conteudo, boolean andOperator, boolean pesquisarConteudo, int start, int end) {
		// The third text is null unless pesquisarConteudo, so the content column is skipped.
		// emPublicacao is true here. GetterUtil.getInteger turns a null cooperative or central
		// into 0, and 0 for both means no audience filter. userId is not used.
		return ListUtil.subList(_buscar(papeis, new String[] {nome, descricao, pesquisarConteudo ? conteudo : null}, andOperator, dataPublicacaoInicio, dataPublicacaoFim, tipoInstrumentoId, indExcluido, statusAssociacao, numero, true, GetterUtil.getInteger(numCooperativa), GetterUtil.getInteger(numCentral)), start, end);
	}

	@Override
	public int countBuscarInstrumentosRegulacao(Long userId, String nome, Date dataPublicacaoInicio, Date dataPublicacaoFim, Integer tipoInstrumentoId, List<Role> papeis, boolean indExcluido, Integer numCooperativa, Integer numCentral, String statusAssociacao, int numero, String descricao, String conteudo, boolean andOperator, boolean pesquisarConteudo, int start, int end) {
		// Reruns the whole search with -1, -1, so the count matches the unpaged list after the
		// audience filter.
		return buscarInstrumentosRegulacao(userId, nome, dataPublicacaoInicio, dataPublicacaoFim, tipoInstrumentoId, papeis, indExcluido, numCooperativa, numCentral, statusAssociacao, numero, descricao, conteudo, andOperator, pesquisarConteudo, -1, -1).size();
	}

	@Override
	public List<InstrumentoRegulacao> buscarGeranciarNormativos(List<Role> papeis, String palavraChave, Date inicio, Date fim, Integer tipoInstrumentoId, int numCooperativa, int numCentral, boolean indExcluido, boolean pesquisarConteudo, int start, int end) {
		// 0 or 9999 turns off both the publication-time and the audience filters. For example,
		// 9999 gives publico false and passes 0 and 0, while 12 passes 12 together with
		// numCentral.
		boolean publico = (numCooperativa != 0) && (numCooperativa != _TODOS);

		// The keyword fills all three text slots, and andOperator false makes a match in any one
		// column enough. A null status and numero 0 skip those two filters.
		return ListUtil.subList(_buscar(papeis, new String[] {palavraChave, palavraChave, pesquisarConteudo ? palavraChave : null}, false, inicio, fim, tipoInstrumentoId, indExcluido, null, 0, publico, publico ? numCooperativa : 0, publico ? numCentral : 0), start, end);
	}

	@Override
	public int countbuscarGeranciarNormativos(List<Role> papeis, String palavraChave, Date inicio, Date fim, Integer tipoInstrumentoId, int numCooperativa, int numCentral, boolean indExcluido, boolean pesquisarConteudo) {
		return buscarGeranciarNormativos(papeis, palavraChave, inicio, fim, tipoInstrumentoId, numCooperativa, numCentral, indExcluido, pesquisarConteudo, -1, -1).size();
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	/**
	 * Appends the condition and its values together, so each ? in the condition must have exactly
	 * one value in the same order. consultar binds them by position.
	 */
	private static void _filtrar(StringBuilder hql, List<Object> valores, String condicao, Object... parametros) {
		hql.append(" and ").append(condicao);
		Collections.addAll(valores, parametros);
	}

	/**
	 * As regras das pesquisas: textos sao os de nome, descricao e conteudo;
	 * emPublicacao pede so os normativos em tempo de publicacao; cooperativa e central pedem o publico alvo.
	 */
	private List<InstrumentoRegulacao> _buscar(List<Role> papeis, String[] textos, boolean andOperator, Date inicio, Date fim, Integer tipoInstrumentoId, boolean indExcluido, String statusAssociacao, int numero, boolean emPublicacao, int cooperativa, int central) {
		// The where clause always starts with indExcluido, so every later condition can be added
		// with a leading " and ".
		StringBuilder hql = new StringBuilder(de).append("where indExcluido = ?");
		List<Object> valores = new ArrayList<>();

		valores.add(indExcluido);

		// A null or empty status adds no condition.
		if (Validator.isNotNull(statusAssociacao)) {
			_filtrar(hql, valores, "statusAssociacao = ?", statusAssociacao);
		}

		if (inicio != null) {
			_filtrar(hql, valores, "dataPublicacaoInicio >= ?", inicio);
		}

		// Both date bounds test the start of publication; fim limits when publication began, not
		// when it ends.
		if (fim != null) {
			_filtrar(hql, valores, "dataPublicacaoInicio <= ?", fim);
		}

		if (emPublicacao) {
			// One instant is bound twice. A row starting yesterday with a null end is kept, and a
			// row starting tomorrow is dropped.
			Date agora = new Date();

			_filtrar(hql, valores, "dataPublicacaoInicio <= ? and (dataPublicacaoFim is null or dataPublicacaoFim >= ?)", agora, agora);
		}

		// A null type becomes 0, which adds no type filter.
		long tipo = GetterUtil.getLong(tipoInstrumentoId);

		if (tipo != 0) {
			String tipos = " from " + TipoInstrumentoRegulacao.class.getName() + " ";

			// The same id binds all three ?. With type 5, child 7 and grandchild 9, rows of 5, 7
			// and 9 match, but a child of 9 does not.
			_filtrar(hql, valores, "tipoInstrumentoId in (select t.tipoInstrumentoId" + tipos + "t where t.tipoInstrumentoId = ? or t.tipoInstrumentoPaiId = ? or t.tipoInstrumentoPaiId in (select f.tipoInstrumentoId" + tipos + "f where f.tipoInstrumentoPaiId = ?))", tipo, tipo, tipo);
		}

		if ((papeis != null) && !papeis.isEmpty()) {
			// An empty or null role list adds no restriction at all, rather than matching nothing.
			List<Object> roleIds = new ArrayList<>();

			for (Role role : papeis) {
				roleIds.add(role.getRoleId());
			}

			// parametros builds one ? per role, so roles 10 and 20 give "in (?,?)". The array is
			// spread as varargs so each id binds its own ?.
			_filtrar(hql, valores, "tipoInstrumentoId in (select p.tipoInstrumentoId from " + Permissao.class.getName() + " p where p.roleId in (" + parametros(roleIds.size()) + "))", roleIds.toArray());
		}

		List<String> condicoes = new ArrayList<>();

		// The index pairs each text with its column in _COLUNAS, so textos needs at least three
		// entries in that order.
		for (int i = 0; i < _COLUNAS.length; i++) {
			if (Validator.isNotNull(textos[i])) {
				condicoes.add("lower(" + _COLUNAS[i] + ") like ?");
				// Both the column and the value are lowercased, and the value is wrapped in % so
				// the match can fall anywhere in the column.
				valores.add("%" + StringUtil.toLowerCase(textos[i]) + "%");
			}
		}

		if (!condicoes.isEmpty()) {
			// The parentheses keep an or-joined group inside the and chain. For example, nome
			// "lei" and descricao "x" with andOperator false give "and (lower(nome) like ? or
			// lower(descricao) like ?)".
			hql.append(" and (").append(StringUtil.merge(condicoes, andOperator ? " and " : " or ")).append(")");
		}

		if (numero != 0) {
			// The number is matched as text, so 123 becomes "%123%" against the three columns
			// without lowercasing; 0 skips it.
			String digitos = "%" + numero + "%";

			_filtrar(hql, valores, "(nome like ? or descricao like ? or conteudo like ?)", digitos, digitos, digitos);
		}

		// Newest start first, with the id as a tiebreak so rows sharing a start date keep a fixed
		// order across pages.
		List<InstrumentoRegulacao> normativos = consultar(hql.append(" order by dataPublicacaoInicio desc, instrumentoId desc").toString(), valores.toArray());

		// The audience test runs in Java with one service call per row. Callers page only after
		// it, so pages and counts reflect the filtered list.
		if ((cooperativa != 0) || (central != 0)) {
			for (Iterator<InstrumentoRegulacao> iterator = normativos.iterator(); iterator.hasNext();) {
				if (!_noPublicoAlvo(iterator.next().getInstrumentoId(), cooperativa, central)) {
					iterator.remove();
				}
			}
		}

		return normativos;
	}

	private boolean _noPublicoAlvo(long instrumentoId, int cooperativa, int central) {
		// Publications are looked up by the normativo id with the "IREG" type code.
		for (Publicacao publicacao : _publicacaoLocalService.getPublicacoesPorTipoDocumentoId(instrumentoId, "IREG")) {
			int numero = publicacao.getNumCooperativa();

			// A row is kept if any publication is national, or if its nonzero number equals the
			// cooperative or the central. With cooperative 12 and central 3, a publication
			// numbered 3 is enough. A row with no publications is dropped.
			if (publicacao.getNacional() || ((numero != 0) && ((numero == cooperativa) || (numero == central)))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Must stay in the same order as the textos arrays the callers build: nome, descricao,
	 * conteudo.
	 */
	private static final String[] _COLUNAS = {"nome", "descricao", "conteudo"};

	/**
	 * Cooperative number that buscarGeranciarNormativos reads as all, turning off the audience and
	 * publication-time filters.
	 */
	private static final int _TODOS = 9999;

	/**
	 * Injected by OSGi; used only for the audience test.
	 */
	@Reference
	private PublicacaoLocalService _publicacaoLocalService;

	@Reference
	private SessionFactory _sessionFactory;

}
