/*
 * Runs the normativo services against a fresh temporary copy of the stub portal, checking
 * searches, the management list, model accessors and type handling on one fixed data set. iniciar
 * builds that data once for the whole class, and the tests only read it, apart from tipos, which
 * deletes type 2 and its permission. _gerencia and _pesquisa also assert that each count call
 * agrees with its list, and _ids renders results as strings like [1, 2, 3].
 */
package br.com.welnedex.liferay.normativos.service.impl;

import static org.junit.Assert.*;

import br.com.welnedex.liferay.normativos.model.*;
import br.com.welnedex.liferay.normativos.service.*;
import br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService;
import br.com.welnedex.portal.substituto.PortalSubstituto;

import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.exception.NoSuchModelException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.service.ServiceContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os servicos sobre um banco novo: tipos pai (1) -> filho (11) -> neto (12), e outro (2) sem normativos;
 * normativos 1-3 publicados ontem e antes (nacional, cooperativa 5, sem publico), 4 amanha, 5 vencido.
 */
public class InstrumentoRegulacaoLocalServiceImplTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PortalSubstituto portal = new PortalSubstituto(PortalSubstituto.copiaTemporaria(new File("stubs/portal")));

		_normativos = portal.servico(InstrumentoRegulacaoLocalService.class);
		_permissoes = portal.servico(PermissaoLocalService.class);
		_publicoAlvo = portal.servico(PublicacaoLocalService.class);
		_tags = portal.servico(TagNormativoLocalService.class);
		_tipos = portal.servico(TipoInstrumentoRegulacaoLocalService.class);

		_tipo(1, 0, "Pai", 0, 100);
		_tipo(11, 1, "Filho", 5, 100);
		_tipo(12, 11, "Neto", 2, 100);
		_tipo(2, 0, "Outro", 0, 200);

		_normativo(1, "Regra de pagamento", "pagamento", 12, -1, null, true);
		_normativo(2, "Circular 55", "Nova regra de credito", 11, -2, null, false, 5);
		_normativo(3, "Regra geral", "regra geral do sistema", 1, -3, null, false);

		InstrumentoRegulacao amanha = _normativo(4, "Futuro", "amanha", 12, 1, null, true);

		// Content is set after the first save, so the keyword search with content enabled can find
		// normativo 4 by credito.
		amanha.setConteudo("texto sobre credito");
		_normativos.updateInstrumentoRegulacao(amanha);
		_normativo(5, "Vencido", "antigo", 1, -10, -1, true);

		// Two tags on normativo 1, the second marked deleted; modelo expects getTags to return
		// only the first.
		for (long id = 1; id <= 2; id++) {
			TagNormativo tag = _tags.createTagNormativo(id);

			tag.setInstrumentoId(1);
			tag.setIndExcluido(id == 2);
			_tags.updateTagNormativo(tag);
		}
	}

	@Test
	public void gerencia() {
		// The order follows start dates from latest to earliest: 4 (+1 day), 1 (-1), 2 (-2), 3
		// (-3), 5 (-10). Unlike the public search, this list includes future and expired
		// normativos.
		assertEquals("[4, 1, 2, 3, 5]", _gerencia(null, null, false));
		assertEquals("[2]", _gerencia(null, "credito", false));
		// With content included, normativo 4 joins because its conteudo mentions credito; only
		// normativo 2 has the word in its description.
		assertEquals("[4, 2]", _gerencia(null, "credito", true));
		assertEquals("[4, 1, 2, 3, 5]", _gerencia(Arrays.asList(_papel(100)), null, false));
		// Role 200 has permission only on type 2, which has no normativos, so nothing comes back.
		assertEquals("[]", _gerencia(Arrays.asList(_papel(200)), null, false));
		// A range of 1 to 2 skips the first row of [4, 1, 2, 3, 5], leaving normativo 1.
		assertEquals(1, _normativos.buscarGeranciarNormativos(null, null, null, null, 0, 9999, 0, false, false, 1, 2).get(0).getInstrumentoId());
	}

	@Test
	public void modelo() throws Exception {
		InstrumentoRegulacao normativo = _normativos.getInstrumentoRegulacao(1);

		assertEquals(20, normativo.getGroupId());
		assertEquals("Neto", normativo.getTipoInstrumento().getNome());
		assertEquals(1, normativo.getTags().size());
		assertEquals(5, InstrumentoRegulacaoLocalServiceUtil.getInstrumentoRegulacaos(-1, -1).size());
		// Range 1 to 3 yields two rows, so start is inclusive and end exclusive; -1, -1 returns
		// all five.
		assertEquals(2, _normativos.getInstrumentoRegulacaos(1, 3).size());

		try {
			_normativos.getInstrumentoRegulacao(99);
			fail();
		}
		catch (NoSuchModelException nsme) {
		}
	}

	@Test
	public void pesquisa() {
		// Type 1 covers its descendants 11 and 12, but 4 (future) and 5 (expired) are left out.
		assertEquals("[1, 2, 3]", _pesquisa(1, 0, 0, null, false));
		assertEquals("[1, 2]", _pesquisa(11, 0, 0, null, false));
		assertEquals("[1]", _pesquisa(12, 0, 0, null, false));
		// Cooperativa 5 sees national normativo 1 and normativo 2, which is aimed at it; 3 has no
		// audience and is not listed for a cooperativa.
		assertEquals("[1, 2]", _pesquisa(0, 5, 0, null, false));
		// Cooperativa 7 has no normativo of its own, but with central 5 it also gets normativo 2.
		assertEquals("[1, 2]", _pesquisa(0, 7, 5, null, false));
		assertEquals("[1]", _pesquisa(0, 7, 0, null, false));
		assertEquals("[1, 2, 3]", _pesquisa(0, 0, 0, "regra", false));
		// With the AND flag the text must appear in name and description alike, and only 3 has
		// regra in both.
		assertEquals("[3]", _pesquisa(0, 0, 0, "regra", true));
		// Matching ignores case and treats % as a wildcard inside the text.
		assertEquals("[3]", _pesquisa(0, 0, 0, "REGRA%sistema", false));

		// Range 1 to 2 over [1, 2, 3] for type 1 keeps only normativo 2.
		List<InstrumentoRegulacao> pagina = _normativos.buscarInstrumentosRegulacao(null, null, null, null, 1, null, false, 0, 0, "ASSOCIADO", 0, null, null, false, false, 1, 2);

		assertEquals(2, pagina.get(0).getInstrumentoId());
		assertEquals(1, pagina.size());
	}

	@Test
	public void tipos() {
		assertTrue(_tipos.existeDocumentos(12));
		assertFalse(_tipos.existeDocumentos(2));
		assertEquals(1, _permissoes.dynamicQuery(_permissoes.dynamicQuery().add(RestrictionsFactoryUtil.like("tipoInstrumentoId", 1L))).size());
		assertEquals(1, _tipos.dynamicQuery(_tipos.dynamicQuery().add(RestrictionsFactoryUtil.eq("tipoInstrumentoPaiId", 1L))).size());
		assertEquals("Filho", _tipos.findByPaiId(1).get(0).getNome());
		// Sorted by name, the types run Filho, Neto, Outro, Pai, so Pai is at index 3.
		assertEquals("Pai", _tipos.getTiposNormativos().get(3).getNome());
		assertEquals(100, _permissoes.findByTipoNormativoId(12).getRoleId());

		_tipos.ExcluirTipoNormativos(2);

		assertNull(_tipos.fetchTipoInstrumentoRegulacao(2));
		assertNull(_permissoes.findByTipoNormativoId(2));
		// Four permissions were created, one per type, and deleting type 2 removed its one.
		assertEquals(3, _permissoes.getPermissaos(-1, -1).size());
	}

	private static String _gerencia(List<Role> papeis, String palavraChave, boolean conteudo) {
		List<InstrumentoRegulacao> normativos = _normativos.buscarGeranciarNormativos(papeis, palavraChave, null, null, 0, 9999, 0, false, conteudo, -1, -1);

		assertEquals(normativos.size(), _normativos.countbuscarGeranciarNormativos(papeis, palavraChave, null, null, 0, 9999, 0, false, conteudo));

		return _ids(normativos);
	}

	private static String _ids(List<InstrumentoRegulacao> normativos) {
		List<Long> ids = new ArrayList<>();

		for (InstrumentoRegulacao normativo : normativos) {
			ids.add(normativo.getInstrumentoId());
		}

		return ids.toString();
	}

	private static InstrumentoRegulacao _normativo(long id, String nome, String descricao, long tipo, int inicio, Integer fim, boolean nacional, Integer... cooperativas) {
		InstrumentoRegulacao normativo = _normativos.createInstrumentoRegulacao(id);
		ServiceContext serviceContext = new ServiceContext();
		long agora = System.currentTimeMillis();

		normativo.setNome(nome);
		normativo.setDescricao(descricao);
		normativo.setTipoInstrumentoId(tipo);
		normativo.setStatusAssociacao("ASSOCIADO");
		normativo.setDataPublicacaoInicio(new Date(agora + inicio * 86400000L));
		normativo.setDataPublicacaoFim((fim == null) ? null : new Date(agora + fim * 86400000L));
		serviceContext.setScopeGroupId(20);

		// Audience rows are saved only for national or cooperativa-bound normativos, which is why
		// 3 has none. 86400000L is one day in milliseconds, so inicio and fim are day offsets from
		// now.
		if (nacional || (cooperativas.length > 0)) {
			_publicoAlvo.salvarPublicoAlvo(1L, 1L, 20L, nacional, id, "IREG", Arrays.asList(cooperativas));
		}

		return _normativos.addInstrumentoRegulacao(normativo, serviceContext);
	}

	private static Role _papel(long roleId) {
		// Every method called on the proxy returns roleId, so getRoleId yields it; a method with
		// another return type, such as String, would throw a ClassCastException.
		return (Role)Proxy.newProxyInstance(Role.class.getClassLoader(), new Class<?>[] {Role.class}, (proxy, method, args) -> roleId);
	}

	private static String _pesquisa(int tipo, int cooperativa, int central, String texto, boolean andOperator) {
		List<InstrumentoRegulacao> normativos = _normativos.buscarInstrumentosRegulacao(null, texto, null, null, tipo, null, false, cooperativa, central, "ASSOCIADO", 0, texto, texto, andOperator, false, -1, -1);

		// The count call gets 0, 1 as its last two arguments, yet it must equal the size of the
		// unpaged list.
		assertEquals(normativos.size(), _normativos.countBuscarInstrumentosRegulacao(null, texto, null, null, tipo, null, false, cooperativa, central, "ASSOCIADO", 0, texto, texto, andOperator, false, 0, 1));

		return _ids(normativos);
	}

	private static void _tipo(long id, long paiId, String nome, int cooperativa, long roleId) {
		TipoInstrumentoRegulacao tipo = _tipos.createTipoInstrumentoRegulacao(id);

		tipo.setTipoInstrumentoPaiId(paiId);
		tipo.setNome(nome);
		tipo.setNumcooperativa(cooperativa);
		_tipos.addTipoInstrumentoRegulacao(tipo);

		// Each type gets one Permissao with the same id as the type, naming roleId as its author
		// role.
		Permissao permissao = _permissoes.createPermissao(id);

		permissao.setTipoInstrumentoId(id);
		permissao.setRoleId(roleId);
		_permissoes.addPermissao(permissao);
	}

	private static InstrumentoRegulacaoLocalService _normativos;
	private static PermissaoLocalService _permissoes;
	private static PublicacaoLocalService _publicoAlvo;
	private static TagNormativoLocalService _tags;
	private static TipoInstrumentoRegulacaoLocalService _tipos;

}
