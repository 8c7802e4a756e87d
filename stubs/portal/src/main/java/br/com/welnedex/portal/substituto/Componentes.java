/*
 * Substituto do Liferay Portal (stubs/portal): o Declarative Services do OSGi. Le os descritores
 * OSGI-INF/*.xml que o bnd escreveu no bundle, cria cada @Component quando as suas @References
 * existem, entrega-as (campo ou metodo bind) e registra os servicos que ele oferece.
 */
package br.com.welnedex.portal.substituto;

import com.liferay.registry.RegistryUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Componentes {

	/** A pasta do bundle (target/classes) que tem OSGI-INF/. */
	public static File raizDoBundle() throws Exception {
		for (URL url : java.util.Collections.list(Componentes.class.getClassLoader().getResources("OSGI-INF"))) {
			if (url.getProtocol().equals("file")) {
				return new File(url.toURI()).getParentFile();
			}
		}

		throw new IllegalStateException("OSGI-INF do bundle nao esta no class path");
	}

	public Componentes(PortalSubstituto portal) {
		_portal = portal;
	}

	/** Cria todos os componentes na ordem das dependencias; os que nao puderam ser criados saem no erro padrao. */
	public void iniciar(File raiz) throws Exception {
		List<Element> pendentes = new ArrayList<>();
		File[] xmls = new File(raiz, "OSGI-INF").listFiles((d, n) -> n.endsWith(".xml"));

		Arrays.sort(xmls);

		for (File xml : xmls) {
			pendentes.add(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement());
		}

		boolean criou = true;

		while (criou) {
			criou = false;

			for (Element c : new ArrayList<>(pendentes)) {
				if (_satisfeito(c)) {
					_criar(c);
					pendentes.remove(c);
					criou = true;
				}
			}
		}

		for (Element c : pendentes) {
			System.err.println("Componente sem as suas referencias: " + c.getAttribute("name"));
		}
	}

	/** Os servicos registrados de uma interface que satisfazem o filtro (ou todos, se ele e vazio). */
	public List<Object> servicos(String interfaceName, String filtro) {
		List<Object> servicos = new ArrayList<>();

		for (Object[] s : _servicos.getOrDefault(interfaceName, new ArrayList<>())) {
			if (filtro.isEmpty() || RegistryUtil.getRegistry().getFilter(filtro).matches((Map<String, Object>)s[1])) {
				servicos.add(s[0]);
			}
		}

		return servicos;
	}

	/** Registra o servico sob as interfaces, aqui e no registro do portal. */
	public void registrar(Object servico, Map<String, Object> props, String... interfaces) {
		for (String i : interfaces) {
			_servicos.computeIfAbsent(i, k -> new ArrayList<>()).add(new Object[] {servico, props});
		}

		_portal.registros.add(RegistryUtil.getRegistry().registerService(interfaces, servico, props));
	}

	private void _criar(Element c) throws Exception {
		Class<?> classe = Class.forName(_filho(c, "implementation").get(0).getAttribute("class"));
		Object o = classe.newInstance();

		for (Element r : _filho(c, "reference")) {
			List<Object> s = servicos(r.getAttribute("interface"), r.getAttribute("target"));

			if (s.isEmpty()) {
				continue;
			}

			if (!r.getAttribute("field").isEmpty()) {
				Field f = _campo(classe, r.getAttribute("field"));

				f.setAccessible(true);
				f.set(o, s.get(0));
			}

			if (!r.getAttribute("bind").isEmpty()) {
				for (Method m : classe.getMethods()) {
					if (m.getName().equals(r.getAttribute("bind")) && (m.getParameterCount() == 1)) {
						m.invoke(o, s.get(0));

						break;
					}
				}
			}
		}

		Map<String, Object> props = new LinkedHashMap<>();

		for (Element p : _filho(c, "property")) {
			String v = p.hasAttribute("value") ? p.getAttribute("value") : p.getTextContent().trim();
			// Only Integer properties are converted here; Boolean, Long and other typed values
			// stay strings, and a repeated name is joined with newlines instead of becoming an
			// array as in Declarative Services.
			Object valor = p.getAttribute("type").equals("Integer") ? (Object)Integer.valueOf(v) : v;

			props.merge(p.getAttribute("name"), valor, (a, b) -> a + "\n" + b);
		}

		props.put("component.name", c.getAttribute("name"));

		List<String> interfaces = new ArrayList<>();

		for (Element p : _filho(c, "provide")) {
			interfaces.add(p.getAttribute("interface"));
		}

		// No activate method is called on the new object, unlike Declarative Services, which calls
		// the activate method the descriptor names.
		registrar(o, props, interfaces.toArray(new String[0]));

		if (o instanceof javax.portlet.Portlet) {
			registrar(_portal.iniciarPortlet((javax.portlet.Portlet)o, props), props, "com.liferay.portal.kernel.model.Portlet");
		}
	}

	private static Field _campo(Class<?> c, String nome) throws NoSuchFieldException {
		try {
			return c.getDeclaredField(nome);
		}
		catch (NoSuchFieldException nsfe) {
			if (c.getSuperclass() == null) {
				throw nsfe;
			}

			return _campo(c.getSuperclass(), nome);
		}
	}

	private static List<Element> _filho(Element e, String nome) {
		List<Element> elementos = new ArrayList<>();
		NodeList nl = e.getElementsByTagName(nome);

		for (int i = 0; i < nl.getLength(); i++) {
			elementos.add((Element)nl.item(i));
		}

		return elementos;
	}

	private boolean _satisfeito(Element c) {
		for (Element r : _filho(c, "reference")) {
			// Every reference, optional ones included, must have a matching service before
			// creation, unlike Declarative Services, which activates a component whose 0..1 or
			// 0..n references are unmet.
			if (servicos(r.getAttribute("interface"), r.getAttribute("target")).isEmpty()) {
				return false;
			}
		}

		return true;
	}

	private final PortalSubstituto _portal;
	private final Map<String, List<Object[]>> _servicos = new HashMap<>();

}
