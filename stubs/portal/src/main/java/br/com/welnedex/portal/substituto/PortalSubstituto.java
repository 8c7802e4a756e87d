/*
 * Substituto do Liferay Portal (stubs/portal): o hospedeiro do modulo. Instala os utilitarios do kernel
 * que o modulo chama (so os membros chamados, trabalhando sobre os dados de portal.json), cria os
 * componentes do modulo (Componentes) e roda os pedidos de render e action nos portlets.
 */
package br.com.welnedex.portal.substituto;

import static br.com.welnedex.portal.substituto.Proxies.proxy;

import br.com.welnedex.liferay.publicoalvo.model.Cooperativas;
import br.com.welnedex.liferay.publicoalvo.service.impl.PublicoAlvoLocalServiceImpl;

import com.liferay.asset.kernel.exception.NoSuchTagException;
import com.liferay.asset.kernel.model.AssetTag;
import com.liferay.asset.kernel.service.AssetTagLocalService;
import com.liferay.counter.kernel.service.CounterLocalService;
import com.liferay.document.library.kernel.service.DLAppLocalService;
import com.liferay.document.library.kernel.service.DLAppService;
import com.liferay.document.library.kernel.util.DL;
import com.liferay.document.library.kernel.util.DLUtil;
import com.liferay.expando.kernel.model.ExpandoBridge;
import com.liferay.expando.kernel.util.ExpandoBridgeFactory;
import com.liferay.expando.kernel.util.ExpandoBridgeFactoryUtil;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.exception.NoSuchGroupException;
import com.liferay.portal.kernel.exception.NoSuchRoleException;
import com.liferay.portal.kernel.exception.NoSuchUserException;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.PortletPreferencesIds;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.model.UserGroupRole;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactory;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactoryUtil;
import com.liferay.portal.kernel.portlet.PortletURLFactory;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.security.permission.PermissionChecker;
import com.liferay.portal.kernel.security.permission.PermissionCheckerFactory;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.LayoutLocalService;
import com.liferay.portal.kernel.service.RoleLocalService;
import com.liferay.portal.kernel.service.UserGroupRoleLocalService;
import com.liferay.portal.kernel.service.UserLocalService;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.PortletKeys;
import com.liferay.portal.kernel.util.ReferenceRegistry;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.model.impl.RoleImpl;
import com.liferay.registry.BasicRegistryImpl;
import com.liferay.registry.RegistryUtil;
import com.liferay.registry.ServiceRegistration;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.portlet.ActionRequest;
import javax.portlet.Portlet;
import javax.portlet.PortletContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortalContext;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

/**
 * Stands in for the Liferay Portal that hosts the module under test. The constructor loads
 * portal.json, saves its roles in an in-memory HSQLDB, and keeps users, sites, tags and pages in
 * maps built from that file. It then installs proxy versions of the kernel services and utilities
 * the module calls, and starts the module's components. executar parses a console line, and
 * _pedido drives a portlet through processAction and then render using Spring mock requests,
 * skipping the render when the action redirects. The attributes, session errors and messages,
 * document events and JSP of each request are collected into a Resultado. Permissions are not
 * Liferay resource permissions: they come from "resource/ACTION" strings in portal.json.
 */
public class PortalSubstituto {

	/** Copia a pasta de dados (portal.json, sci.json, ...) para uma pasta temporaria nova. */
	public static File copiaTemporaria(File dados) throws Exception {
		Path destino = Files.createTempDirectory("portal-dados");

		try (Stream<Path> arquivos = Files.list(dados.toPath())) {
			for (Path p : arquivos.filter(Files::isRegularFile).collect(Collectors.toList())) {
				Files.copy(p, destino.resolve(p.getFileName()));
			}
		}

		return destino.toFile();
	}

	/**
	 * Instala o portal com os dados da pasta (portal.json; sci.json para o SCI) e inicia o modulo que
	 * esta no class path.
	 */
	public PortalSubstituto(File dados) throws Exception {
		_dados = Dados.ler(new File(dados, "portal.json"));
		_temp = Files.createTempDirectory("portal").toFile();
		_raiz = Componentes.raizDoBundle();
		biblioteca = new Biblioteca(new File(_temp, "dl"), this);
		System.setProperty("sci.arquivo", new File(dados, "sci.json").getAbsolutePath());

		File linguagem = new File(_raiz, "content/Language.properties");

		if (linguagem.exists()) {
			try (Reader r = Files.newBufferedReader(linguagem.toPath(), StandardCharsets.UTF_8)) {
				_textos.load(r);
			}
		}

		for (ServiceRegistration<?> r : registros) {
			r.unregister();
		}

		registros.clear();
		_sessionFactory = Orm.criar();
		_instalarDados();
		_instalarServicos();
		componentes.registrar(_sessionFactory, new HashMap<>(), SessionFactory.class.getName());

		List<Cooperativas> cooperativas = new ArrayList<>();

		for (Dados.Cooperativa c : _dados.cooperativas) {
			cooperativas.add(new Cooperativas(c.numero, c.nome, c.central, c.entidade));
		}

		componentes.registrar(
			new PublicoAlvoLocalServiceImpl(cooperativas), new HashMap<>(),
			"br.com.welnedex.liferay.publicoalvo.service.CooperativasLocalService",
			"br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService");
		componentes.iniciar(_raiz);
	}

	/** Incrementa e devolve o contador do nome (CounterLocalService). */
	public long contar(String nome) {
		return _contadores.computeIfAbsent(nome, k -> new AtomicLong()).incrementAndGet();
	}

	/** Executa uma linha da console: login, render, action, edit ou panel (ver Console). */
	public Resultado executar(String linha) {
		List<String> t = _palavras(linha);
		String[] resto = t.subList(Math.min(t.size(), t.get(0).equals("action") ? 3 : 2), t.size()).toArray(new String[0]);

		switch (t.get(0)) {
			case "login":
				login(t.get(1));

				return new Resultado(linha, _textos);
			case "render":
				return render(t.get(1), resto);
			case "action":
				return acao(t.get(1), t.get(2), resto);
			case "edit":
				return editar(t.get(1));
			case "panel":
				return painel();
			default:
				throw new IllegalArgumentException("Pedido desconhecido: " + linha);
		}
	}

	/** O usuario que faz os pedidos seguintes (com a sua sessao HTTP). */
	public void login(String screenName) {
		_usuario = _usuarios.values().stream().filter(u -> u.getScreenName().equals(screenName)).findFirst().orElseThrow(
			() -> new IllegalArgumentException("Usuario desconhecido: " + screenName));
	}

	/** Um action ("nome=valor", "nome=@arquivo") seguido do render da pagina, como faz o portal. */
	public Resultado acao(String portlet, String acao, String... pares) {
		return _pedido("action " + portlet + " " + acao + " " + String.join(" ", pares), portlet, acao, PortletMode.VIEW, pares);
	}

	public Resultado editar(String portlet) {
		return _pedido("edit " + portlet, portlet, null, PortletMode.EDIT);
	}

	/** Os apps do Painel de Controle (PanelApp de panel.category.key=control_panel.apps): chave e portlet. */
	public Resultado painel() {
		Resultado r = new Resultado("panel", _textos);

		for (Object app : componentes.servicos("com.liferay.application.list.PanelApp", "(panel.category.key=control_panel.apps)")) {
			com.liferay.application.list.PanelApp p = (com.liferay.application.list.PanelApp)app;

			r.atributos.put(p.getKey(), p.getPortletId());
		}

		return r;
	}

	public Resultado render(String portlet, String... pares) {
		return _pedido("render " + portlet + " " + String.join(" ", pares), portlet, null, PortletMode.VIEW, pares);
	}

	/** O servico registrado da interface (os do modulo, SessionFactory, publico alvo). */
	public <T> T servico(Class<T> interfaceClass) {
		return interfaceClass.cast(componentes.servicos(interfaceClass.getName(), "").get(0));
	}

	/** Inicia o portlet com os seus init-param, nome e textos; devolve o modelo Portlet dele. */
	com.liferay.portal.kernel.model.Portlet iniciarPortlet(Portlet portlet, Map<String, Object> props) throws Exception {
		String nome = (String)props.get("javax.portlet.name");
		MockPortletContext mock = new MockPortletContext("file:" + new File(_raiz, "META-INF/resources").getAbsolutePath(), new DefaultResourceLoader());
		PortletContext contexto = proxy(PortletContext.class, mock, "getRequestDispatcher", (Proxies.Fn)a -> {
			_jsp = (String)a[0];

			return mock.getRequestDispatcher(_jsp);
		});
		MockPortletConfig config = new MockPortletConfig(contexto, nome);

		props.forEach((k, v) -> {
			if (k.startsWith("javax.portlet.init-param.")) {
				config.addInitParameter(k.substring(25), v.toString());
			}
		});

		Map<String, Object> textos = new HashMap<>();

		_textos.forEach((k, v) -> textos.put((String)k, v));
		textos.put("javax.portlet.title", props.get("javax.portlet.display-name"));
		config.setResourceBundle(Locale.getDefault(), new ResourceBundle() {

			@Override
			public java.util.Enumeration<String> getKeys() {
				return java.util.Collections.enumeration(textos.keySet());
			}

			@Override
			protected Object handleGetObject(String key) {
				return textos.get(key);
			}

		});
		portlet.init(config);
		_portlets.put(nome, portlet);
		_contextos.put(nome, contexto);

		return proxy(com.liferay.portal.kernel.model.Portlet.class, null, "getPortletId", nome, "getPortletName", nome, "getRootPortletId", nome);
	}

	public final Biblioteca biblioteca;
	public final Componentes componentes = new Componentes(this);

	/** Os servicos que este portal registrou (o registro e um so na JVM; um portal novo tira os do anterior). */
	static final List<ServiceRegistration<?>> registros = new ArrayList<>();

	private Group _grupo(long id) throws NoSuchGroupException {
		Group g = _grupos.get(id);

		if (g == null) {
			throw new NoSuchGroupException("Grupo " + id);
		}

		return g;
	}

	private void _instalarDados() throws Exception {
		Session s = _sessionFactory.openSession();

		for (Dados.Item p : _dados.papeis) {
			RoleImpl r = new RoleImpl();

			r.setRoleId(p.id);
			r.setCompanyId(_dados.empresa);
			r.setName(p.nome);
			r.setType(p.tipo);
			s.save(r);
		}

		s.flush();
		_sessionFactory.closeSession(s);

		_grupos.put(_dados.grupoEmpresa, proxy(Group.class, null, "getGroupId", _dados.grupoEmpresa, "getName", "Guest"));

		for (Dados.Item i : _dados.sites) {
			_grupos.put(i.id, proxy(Group.class, null, "getGroupId", i.id, "getName", i.nome));
		}

		_empresa = proxy(
			Company.class, null, "getCompanyId", _dados.empresa, "getPrimaryKey", _dados.empresa, "getAuthType", _dados.authType,
			"getGroupId", _dados.grupoEmpresa, "getGroup", _grupos.get(_dados.grupoEmpresa));

		for (Dados.Usuario d : _dados.usuarios) {
			Map<String, Object> expando = new HashMap<>();

			expando.put("cooperativa", (d.cooperativa == null) ? "" : d.cooperativa);
			expando.put("central", (d.central == null) ? "" : d.central);
			expando.put("area", d.area);

			ExpandoBridge eb = proxy(ExpandoBridge.class, null, "getAttribute", (Proxies.Fn)a -> expando.get(a[0]), "hasAttribute", (Proxies.Fn)a -> expando.get(a[0]) != null);
			User u = proxy(
				User.class, null, "getUserId", d.id, "getCompanyId", _dados.empresa, "getScreenName", d.login, "getFullName", d.nome + " " + d.sobrenome,
				"getEmailAddress", d.email, "getExpandoBridge", eb, "getLocale", Locale.getDefault(), "getTimeZone", TimeZone.getDefault(),
				"getRoleIds", d.papeis.stream().mapToLong(Long::longValue).toArray(), "toString", "User " + d.login,
				"getRoles", (Proxies.Fn)a -> {
					List<Role> papeis = new ArrayList<>();

					for (long id : d.papeis) {
						papeis.add(_papel(id));
					}

					return papeis;
				});
			List<UserGroupRole> ugrs = new ArrayList<>();

			if (d.papeisSite != null) {
				d.papeisSite.forEach((grupo, papeis) -> {
					for (long papel : papeis) {
						ugrs.add(proxy(
							UserGroupRole.class, null, "getUserId", d.id, "getGroupId", grupo, "getRoleId", papel, "getUser", u,
							"getGroup", (Proxies.Fn)a -> _grupo(grupo), "getRole", (Proxies.Fn)a -> _papel(papel)));
					}
				});
			}

			_usuarios.put(d.id, u);
			_papeisSite.put(d.id, ugrs);

			if (d.omniadmin) {
				_omniadmins.add(d.id);
			}
		}

		for (Dados.Item t : _dados.tags) {
			_tags.put(t.id, proxy(AssetTag.class, null, "getTagId", t.id, "getName", t.nome, "getGroupId", t.grupo));
		}
	}

	private void _instalarServicos() {
		Map<String, Object> servicos = new HashMap<>();

		// increment() with no counter name uses the empty name here. Every counter lives only in
		// memory for this instance and its first value is 1, whereas Liferay keeps counters in the
		// database.
		servicos.put(CounterLocalService.class.getName(), proxy(CounterLocalService.class, null, "increment", (Proxies.Fn)a -> contar((a.length > 0) ? (String)a[0] : "")));
		// The company id argument is ignored here: screen names and e-mail addresses are matched
		// across all users of portal.json, where Liferay scopes the lookup to the company.
		servicos.put(UserLocalService.class.getName(), proxy(
			UserLocalService.class, null,
			"getUser", (Proxies.Fn)a -> _usuarioPorId((long)a[0]),
			"getUserById", (Proxies.Fn)a -> _usuarioPorId((long)a[(a.length == 1) ? 0 : 1]),
			"getUserByScreenName", (Proxies.Fn)a -> _usuarioPor(u -> u.getScreenName().equals(a[1])),
			"getUserByEmailAddress", (Proxies.Fn)a -> _usuarioPor(u -> u.getEmailAddress().equals(a[1]))));
		servicos.put(RoleLocalService.class.getName(), proxy(
			RoleLocalService.class, null,
			"getRole", (Proxies.Fn)a -> _papel((long)a[0]),
			"getRoles", (Proxies.Fn)a -> _consultar(s -> QueryUtil.list(s.createQuery("FROM com.liferay.portal.model.impl.RoleImpl ORDER BY roleId"), _sessionFactory.getDialect(), (int)a[0], (int)a[1])),
			"dynamicQuery", (Proxies.Fn)a -> _consultar(s -> {
				DynamicQuery dq = (DynamicQuery)a[0];

				dq.compile(s);

				return dq.list();
			})));
		// getGroup(companyId, key) ignores the company and compares the key with getName(), where
		// Liferay looks the group up by its group key.
		servicos.put(GroupLocalService.class.getName(), proxy(
			GroupLocalService.class, null,
			"getGroup", (Proxies.Fn)a -> {
				if (a.length == 1) {
					return _grupo((long)a[0]);
				}

				return _grupos.values().stream().filter(g -> g.getName().equals(a[1])).findFirst().orElseThrow(() -> new NoSuchGroupException("Grupo " + a[1]));
			}));
		servicos.put(UserGroupRoleLocalService.class.getName(), proxy(
			UserGroupRoleLocalService.class, null,
			"getUserGroupRoles", (Proxies.Fn)a -> _papeisSite.getOrDefault(a[0], new ArrayList<>()).stream().filter(
				ugr -> (a.length == 1) || (ugr.getGroupId() == (long)a[1])).collect(Collectors.toList())));
		servicos.put(AssetTagLocalService.class.getName(), proxy(
			AssetTagLocalService.class, null,
			"getGroupTags", (Proxies.Fn)a -> _tags.values().stream().filter(t -> t.getGroupId() == (long)a[0]).collect(Collectors.toList()),
			"getAssetTag", (Proxies.Fn)a -> {
				AssetTag t = _tags.get(a[0]);

				if (t == null) {
					throw new NoSuchTagException("Tag " + a[0]);
				}

				return t;
			}));
		// Only the three-argument getDefaultPlid(groupId, privateLayout, portletId) is answered
		// from portal.json, and privateLayout is ignored; every other call gets 0 here.
		servicos.put(LayoutLocalService.class.getName(), proxy(
			LayoutLocalService.class, null,
			"getDefaultPlid", (Proxies.Fn)a -> {
				for (Dados.Item p : _dados.paginas) {
					if ((a.length == 3) && (p.grupo == (long)a[0]) && p.portlet.equals(a[2])) {
						return p.id;
					}
				}

				return 0L;
			}));
		servicos.put(DLAppLocalService.class.getName(), biblioteca.servicoLocal());
		servicos.put(DLAppService.class.getName(), biblioteca.servico());

		PortalBeanLocatorUtil.setBeanLocator(proxy(
			BeanLocator.class, null, "locate", (Proxies.Fn)a -> servicos.get(a[0]), "getClassLoader", PortalSubstituto.class.getClassLoader()));
		ReferenceRegistry.releaseReferences();

		new PortalUtil().setPortal(proxy(
			Portal.class, null,
			"getUser", (Proxies.Fn)a -> _atributo(a[0], WebKeys.USER),
			"getUserId", (Proxies.Fn)a -> {
				User u = (User)_atributo(a[0], WebKeys.USER);

				return (u == null) ? 0L : u.getUserId();
			},
			"getCompany", _empresa, "getCompanyId", _dados.empresa,
			"getHttpServletRequest", (Proxies.Fn)a -> ((PortletRequest)a[0]).getAttribute(_HTTP),
			"getOriginalServletRequest", (Proxies.Fn)a -> a[0],
			"getPortletId", (Proxies.Fn)a -> _atributo(a[0], WebKeys.PORTLET_ID),
			"getLocale", Locale.getDefault(),
			"isValidResourceId", (Proxies.Fn)a -> !((String)a[0]).matches("(?i).*(WEB-INF|META-INF|\\.\\.).*"),
			"isOmniadmin", (Proxies.Fn)a -> _omniadmins.contains((a[0] instanceof User) ? ((User)a[0]).getUserId() : a[0]),
			"getLiferayPortletRequest", (Proxies.Fn)a -> proxy(LiferayPortletRequest.class, a[0], "getHttpServletRequest", ((PortletRequest)a[0]).getAttribute(_HTTP)),
			"getUploadPortletRequest", (Proxies.Fn)a -> _upload((PortletRequest)a[0]),
			"copyRequestParameters", (Proxies.Fn)a -> {
				MockActionResponse r = (MockActionResponse)a[1];

				if (r.getRedirectedUrl() == null) {
					Set<String> definidos = new HashSet<>(r.getRenderParameterMap().keySet());

					r.setRenderParameter("p_p_lifecycle", "1");
					((ActionRequest)a[0]).getParameterMap().forEach((k, v) -> {
						if (!definidos.contains(k)) {
							r.setRenderParameter(k, v);
						}
					});
				}

				return null;
			}));

		new PortletURLFactoryUtil().setPortletURLFactory(proxy(PortletURLFactory.class, null, "create", (Proxies.Fn)a -> _url((String)a[1], (long)a[2], (String)a[3])));

		registros.add(RegistryUtil.getRegistry().registerService(PermissionCheckerFactory.class, proxy(
			PermissionCheckerFactory.class, null, "create", (Proxies.Fn)a -> _verificador((User)a[0]))));

		// The preview URL is built only from repository, folder, encoded title and version; the
		// theme display and query string that Liferay's getPreviewURL also takes are ignored.
		new DLUtil().setDL(proxy(DL.class, null, "getPreviewURL", (Proxies.Fn)a -> {
			FileEntry fe = (FileEntry)a[0];

			return "/documents/" + fe.getRepositoryId() + "/" + fe.getFolderId() + "/" + URLEncoder.encode(fe.getTitle(), "UTF-8") + "?version=" + fe.getVersion();
		}));

		// Preferences are always layout-owned, with owner 0 and the plid of the portlet's page in
		// portal.json; the request and scope arguments Liferay uses are ignored.
		new PortletPreferencesFactoryUtil().setPortletPreferencesFactory(proxy(PortletPreferencesFactory.class, null, "getPortletPreferencesIds", (Proxies.Fn)a -> {
			String portletId = (String)a[a.length - 1];

			return new PortletPreferencesIds(_dados.empresa, 0, PortletKeys.PREFS_OWNER_TYPE_LAYOUT, _plid(portletId), portletId);
		}));
		new ExpandoBridgeFactoryUtil().setExpandoBridgeFactory(proxy(ExpandoBridgeFactory.class, null, "getExpandoBridge", (Proxies.Fn)a -> proxy(ExpandoBridge.class, null)));
		// Text is extracted only from PDF input, through PDFBox, unlike Liferay's FileUtil, which
		// also handles other document formats.
		new FileUtil().setFile(proxy(com.liferay.portal.kernel.util.File.class, null, "extractText", (Proxies.Fn)a -> {
			try (PDDocument pdf = PDDocument.load((InputStream)a[0])) {
				return new PDFTextStripper().getText(pdf);
			}
		}));
	}

	private Role _papel(long id) throws Exception {
		Object r = _consultar(s -> s.get(RoleImpl.class, id));

		if (r == null) {
			throw new NoSuchRoleException("Papel " + id);
		}

		return (Role)r;
	}

	private long _plid(String portletId) {
		return _dados.paginas.stream().filter(p -> p.portlet.equals(portletId)).mapToLong(p -> p.id).findFirst().orElse(0);
	}

	private List<String> _palavras(String linha) {
		List<String> palavras = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		boolean aspas = false;

		for (char c : (linha.trim() + " ").toCharArray()) {
			if (c == '"') {
				aspas = !aspas;
			}
			else if (Character.isWhitespace(c) && !aspas) {
				if (sb.length() > 0) {
					palavras.add(sb.toString());
				}

				sb.setLength(0);
			}
			else {
				sb.append(c);
			}
		}

		return palavras;
	}

	private Resultado _pedido(String linha, String nomePortlet, String acao, PortletMode modo, String... pares) {
		Resultado res = new Resultado(linha, _textos);
		String nome = _portlets.keySet().stream().filter(
			n -> n.equals(nomePortlet) || _portlets.get(n).getClass().getSimpleName().equals(nomePortlet)).findFirst().orElseThrow(
				() -> new IllegalArgumentException("Portlet desconhecido: " + nomePortlet));
		Portlet portlet = _portlets.get(nome);
		PortletContext contexto = _contextos.get(nome);
		MockPortletRequest ultimo = null;

		_jsp = null;
		biblioteca.eventos.clear();

		try {
			Map<String, List<String>> params = new LinkedHashMap<>();
			Map<String, List<File>> arquivos = new LinkedHashMap<>();
			Path upload = Files.createTempDirectory(_temp.toPath(), "upload");

			for (String par : pares) {
				String[] nv = par.split("=", 2);

				if (nv[1].startsWith("@")) {
					Path origem = new File(nv[1].substring(1)).toPath();
					Path copia = Files.createTempDirectory(upload, "f").resolve(origem.getFileName());

					Files.copy(origem, copia, StandardCopyOption.REPLACE_EXISTING);
					arquivos.computeIfAbsent(nv[0], k -> new ArrayList<>()).add(copia.toFile());
				}
				else {
					params.computeIfAbsent(nv[0], k -> new ArrayList<>()).add(nv[1]);
				}
			}

			Map<String, String[]> renderParams = new LinkedHashMap<>();
			Map<String, Object> atributos = new LinkedHashMap<>();

			for (Map.Entry<String, List<String>> e : params.entrySet()) {
				renderParams.put(e.getKey(), e.getValue().toArray(new String[0]));
			}

			if (acao != null) {
				MockActionRequest ar = new MockActionRequest(_portalContext, contexto);
				MockActionResponse aresp = new MockActionResponse(_portalContext);

				ultimo = ar;
				renderParams.put(ActionRequest.ACTION_NAME, new String[] {acao});
				ar.setParameters(renderParams);
				_preparar(ar, nome, arquivos);
				portlet.processAction(ar, aresp);
				res.redirect = aresp.getRedirectedUrl();
				renderParams = aresp.getRenderParameterMap();
				modo = (aresp.getPortletMode() == null) ? modo : aresp.getPortletMode();

				for (String n : java.util.Collections.list(ar.getAttributeNames())) {
					atributos.put(n, ar.getAttribute(n));
				}
			}

			res.parametros.putAll(renderParams);

			if (res.redirect == null) {
				MockRenderRequest rr = new MockRenderRequest(_portalContext, contexto);

				ultimo = rr;
				rr.setPortletMode(modo);
				rr.setParameters(renderParams);
				atributos.forEach(rr::setAttribute);
				_preparar(rr, nome, new HashMap<>());
				portlet.render(rr, new MockRenderResponse(_portalContext, rr));
			}
		}
		catch (Exception e) {
			res.falha = e;
		}

		if (ultimo != null) {
			for (String n : java.util.Collections.list(ultimo.getAttributeNames())) {
				if (!_ATRIBUTOS_DO_PORTAL.contains(n) && !n.startsWith("javax.portlet.")) {
					res.atributos.put(n, ultimo.getAttribute(n));
				}
			}

			res.erros.addAll(SessionErrors.keySet(ultimo));
			res.mensagens.addAll(SessionMessages.keySet(ultimo));
			SessionErrors.clear(ultimo);
			SessionMessages.clear(ultimo);
		}

		res.documentos.addAll(biblioteca.eventos);
		res.jsp = _jsp;
		res.jspExiste = (_jsp != null) && new File(_raiz, "META-INF/resources" + _jsp).isFile();

		return res;
	}

	/** Os atributos do portal no pedido (usuario, tema, portlet, pedido HTTP e arquivos enviados). */
	private void _preparar(MockPortletRequest r, String portletId, Map<String, List<File>> arquivos) throws Exception {
		ThemeDisplay td = new ThemeDisplay();
		MockHttpServletRequest http = new MockHttpServletRequest();

		td.setCompany(_empresa);
		td.setLocale(Locale.getDefault());
		td.setTimeZone(TimeZone.getDefault());

		// Every request is scoped to the site named Welnedex-Intranet, whatever page the portlet
		// sits on, where Liferay takes the scope from the page. Without that site in portal.json,
		// get() throws NoSuchElementException.
		Group site = _grupos.values().stream().filter(g -> g.getName().equals("Welnedex-Intranet")).findFirst().get();

		td.setScopeGroupId(site.getGroupId());
		td.setSiteGroupId(site.getGroupId());
		td.getPortletDisplay().setId(portletId);
		td.getPortletDisplay().setPortletName(portletId);
		td.getPortletDisplay().setRootPortletId(portletId);

		td.setPlid(_plid(portletId));

		if (_usuario != null) {
			td.setUser(_usuario);
			td.setRealUser(_usuario);
			td.setPermissionChecker(_verificador(_usuario));
			r.setAttribute(WebKeys.USER, _usuario);
			http.setSession(_sessoes.computeIfAbsent(_usuario.getUserId(), id -> new MockHttpSession()));
		}

		r.setAttribute(WebKeys.THEME_DISPLAY, td);
		r.setAttribute(WebKeys.PORTLET_ID, portletId);
		r.setAttribute(_ARQUIVOS, arquivos);
		r.setAttribute(_HTTP, http);
		http.setParameters(r.getParameterMap());

		for (String n : java.util.Collections.list(r.getAttributeNames())) {
			http.setAttribute(n, r.getAttribute(n));
		}
	}

	@SuppressWarnings("unchecked")
	private UploadPortletRequest _upload(PortletRequest r) {
		Map<String, List<File>> arquivos = (Map<String, List<File>>)r.getAttribute(_ARQUIVOS);
		Proxies.Fn arquivo = a -> arquivos.getOrDefault(a[0], new ArrayList<>()).stream().findFirst().orElse(null);

		return proxy(
			UploadPortletRequest.class, r.getAttribute(_HTTP),
			"getFile", arquivo,
			"getFiles", (Proxies.Fn)a -> arquivos.getOrDefault(a[0], new ArrayList<>()).toArray(new File[0]),
			"getFileName", (Proxies.Fn)a -> (arquivo.f(a) == null) ? null : ((File)arquivo.f(a)).getName(),
			"getFileNames", (Proxies.Fn)a -> arquivos.getOrDefault(a[0], new ArrayList<>()).stream().map(File::getName).toArray(String[]::new));
	}

	/** A URL da pagina (plid) do portlet com os parametros dele, como o portal a escreve. */
	private LiferayPortletURL _url(String portletId, long plid, String fase) {
		Map<String, String[]> params = new LinkedHashMap<>();
		String[] url = {"/c/portal/layout?p_l_id=" + plid};
		String[] estado = {"normal", "view"};

		for (Dados.Item p : _dados.paginas) {
			if (p.id == plid) {
				url[0] = p.url;
			}
		}

		Proxies.Fn texto = a -> {
			StringBuilder sb = new StringBuilder(url[0]);

			sb.append("?p_p_id=").append(portletId).append("&p_p_lifecycle=").append(fase.equals(PortletRequest.ACTION_PHASE) ? 1 : 0);
			sb.append("&p_p_state=").append(estado[0]).append("&p_p_mode=").append(estado[1]);

			for (Map.Entry<String, String[]> e : params.entrySet()) {
				for (String v : e.getValue()) {
					sb.append("&_").append(portletId).append("_").append(e.getKey()).append("=").append(URLEncoder.encode(v, "UTF-8"));
				}
			}

			return sb.toString();
		};

		return proxy(
			LiferayPortletURL.class, null,
			"setParameter", (Proxies.Fn)a -> params.put((String)a[0], (a[1] instanceof String) ? new String[] {(String)a[1]} : (String[])a[1]),
			"setWindowState", (Proxies.Fn)a -> estado[0] = a[0].toString(),
			"setPortletMode", (Proxies.Fn)a -> estado[1] = a[0].toString(),
			"toString", texto);
	}

	private Object _atributo(Object request, String nome) {
		return (request instanceof PortletRequest) ? ((PortletRequest)request).getAttribute(nome) : ((javax.servlet.ServletRequest)request).getAttribute(nome);
	}

	private Object _consultar(Consulta consulta) throws Exception {
		Session s = _sessionFactory.openSession();

		try {
			return consulta.f(s);
		}
		finally {
			_sessionFactory.closeSession(s);
		}
	}

	private User _usuarioPor(java.util.function.Predicate<User> p) throws NoSuchUserException {
		return _usuarios.values().stream().filter(p).findFirst().orElseThrow(() -> new NoSuchUserException("Usuario"));
	}

	private User _usuarioPorId(long id) throws NoSuchUserException {
		return _usuarioPor(u -> u.getUserId() == id);
	}

	/** O PermissionChecker do usuario: omniadmin, ou um papel dele (regular ou do site) com "recurso/ACAO". */
	private PermissionChecker _verificador(User u) {
		boolean omniadmin = _omniadmins.contains(u.getUserId());

		return proxy(
			PermissionChecker.class, null, "getUserId", u.getUserId(), "isOmniadmin", omniadmin,
			"hasPermission", (Proxies.Fn)a -> {
				if (omniadmin) {
					return true;
				}

				Set<Long> papeis = new HashSet<>();

				for (long id : u.getRoleIds()) {
					papeis.add(id);
				}

				for (UserGroupRole ugr : _papeisSite.get(u.getUserId())) {
					if (ugr.getGroupId() == (long)a[0]) {
						papeis.add(ugr.getRoleId());
					}
				}

				// Permission is granted when one of the user's regular roles, or one of their site
				// roles in the group given as the first argument, lists "name/actionId" in
				// portal.json. For hasPermission(groupId, name, primKey, actionId) the primKey is
				// ignored, unlike Liferay, which checks the permission on that resource instance.
				return _dados.papeis.stream().anyMatch(
					p -> papeis.contains(p.id) && (p.permissoes != null) && p.permissoes.contains(a[a.length - 3] + "/" + a[a.length - 1]));
			});
	}

	private interface Consulta {

		Object f(Session s) throws Exception;

	}

	private static final Logger _LOG_PDFBOX = Logger.getLogger("org.apache.pdfbox");

	static {
		RegistryUtil.setRegistry(new BasicRegistryImpl());
		_LOG_PDFBOX.setLevel(Level.SEVERE);
	}

	private static final String _ARQUIVOS = PortalSubstituto.class.getName() + ".arquivos";

	private static final String _HTTP = PortalSubstituto.class.getName() + ".http";

	private static final Set<String> _ATRIBUTOS_DO_PORTAL = new HashSet<>(Arrays.asList(WebKeys.USER, WebKeys.THEME_DISPLAY, WebKeys.PORTLET_ID, _ARQUIVOS, _HTTP));

	private final Map<String, AtomicLong> _contadores = new HashMap<>();
	private final Map<String, PortletContext> _contextos = new HashMap<>();
	private final Dados _dados;
	private Company _empresa;
	private final Map<Long, Group> _grupos = new LinkedHashMap<>();
	private String _jsp;
	private final Set<Long> _omniadmins = new HashSet<>();
	private final Map<Long, List<UserGroupRole>> _papeisSite = new HashMap<>();
	private final MockPortalContext _portalContext = new MockPortalContext();
	private final Map<String, Portlet> _portlets = new LinkedHashMap<>();
	private final File _raiz;
	private final SessionFactory _sessionFactory;
	private final Map<Long, MockHttpSession> _sessoes = new HashMap<>();
	private final Map<Long, AssetTag> _tags = new LinkedHashMap<>();
	private final File _temp;
	private final Properties _textos = new Properties();
	private User _usuario;
	private final Map<Long, User> _usuarios = new LinkedHashMap<>();

}
