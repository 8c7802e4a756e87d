/*
 * Substituto do Liferay Portal (stubs/portal): o que um pedido deu (o que o portal mostraria): mensagens
 * e erros da sessao, parametros de render (a pagina), redirect, JSP incluida e os atributos do pedido.
 */
package br.com.welnedex.portal.substituto;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

public class Resultado {

	public Resultado(String pedido, Properties textos) {
		this.pedido = pedido;
		_textos = textos;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("> ").append(pedido.trim()).append("\n");

		_chaves(sb, "mensagens", mensagens);
		_chaves(sb, "erros", erros);

		if (!parametros.isEmpty()) {
			sb.append("  pagina:");
			parametros.forEach((k, v) -> sb.append(" ").append(k).append("=").append(String.join(",", v)));
			sb.append("\n");
		}

		if (redirect != null) {
			sb.append("  redirect: ").append(redirect).append("\n");
		}

		if (jsp != null) {
			sb.append("  jsp: ").append(jsp).append(jspExiste ? "" : " (FALTA no bundle)").append("\n");
		}

		for (String d : documentos) {
			sb.append("  documento: ").append(d).append("\n");
		}

		if (falha != null) {
			sb.append("  falha: ").append(falha).append("\n");
		}

		atributos.forEach((k, v) -> sb.append("  ").append(k).append(" = ").append(_descrever(v, "    ")).append(_relacoes(v, "    ")).append("\n"));

		return sb.toString();
	}

	public final Map<String, Object> atributos = new LinkedHashMap<>();
	/** O que o pedido fez no Document Library. */
	public final List<String> documentos = new ArrayList<>();
	public final Set<String> erros = new LinkedHashSet<>();
	public Throwable falha;
	public String jsp;
	public boolean jspExiste;
	public final Set<String> mensagens = new LinkedHashSet<>();
	public final Map<String, String[]> parametros = new LinkedHashMap<>();
	public final String pedido;
	public String redirect;

	/** Os campos simples do objeto (todos, ou so as chaves: ids e nomes). */
	private static String _campos(Object o, boolean soChaves) {
		StringBuilder sb = new StringBuilder();

		for (Method m : _getters(o)) {
			if (!_simples(m.getReturnType()) || (soChaves && !_CHAVE.matcher(m.getName()).matches())) {
				continue;
			}

			try {
				Object v = m.invoke(o);

				if ((v != null) && !(soChaves && v.toString().isEmpty())) {
					sb.append((sb.length() == 0) ? "" : ", ").append(_propriedade(m)).append("=").append(_valor(v));
				}
			}
			catch (Exception e) {
			}
		}

		return sb.toString();
	}

	private void _chaves(StringBuilder sb, String titulo, Set<String> chaves) {
		if (!chaves.isEmpty()) {
			sb.append("  ").append(titulo).append(":");

			for (String c : chaves) {
				sb.append(" ").append(c).append(_textos.containsKey(c) ? " (" + _textos.getProperty(c) + ")" : "");
			}

			sb.append("\n");
		}
	}

	private static String _descrever(Object v, String recuo) {
		if ((v == null) || _simples(v.getClass())) {
			return _valor(v);
		}
		else if (v instanceof Collection) {
			StringBuilder sb = new StringBuilder(((Collection<?>)v).size() + " linha(s)");

			for (Object o : (Collection<?>)v) {
				sb.append("\n").append(recuo).append("- ").append(((o == null) || _simples(o.getClass())) ? _valor(o) : _campos(o, true));
			}

			return sb.toString();
		}
		else if (v instanceof Map) {
			StringBuilder sb = new StringBuilder();

			((Map<?, ?>)v).forEach((k, o) -> sb.append("\n").append(recuo).append(k).append(": ").append(_descrever(o, recuo + "  ")));

			return "{" + sb + "}";
		}
		else if (v.getClass().isArray()) {
			return Arrays.deepToString(new Object[] {v});
		}

		String campos = _campos(v, false);

		return campos.isEmpty() ? v.getClass().getSimpleName() : v.getClass().getSimpleName() + " [" + campos + "]";
	}

	/** Os getters sem argumento do objeto, por nome. */
	private static List<Method> _getters(Object o) {
		List<Method> getters = new ArrayList<>();

		for (Method m : o.getClass().getMethods()) {
			if (m.getName().startsWith("get") && !m.getName().equals("getClass") && (m.getParameterCount() == 0) && !Modifier.isStatic(m.getModifiers())) {
				getters.add(m);
			}
		}

		getters.sort(Comparator.comparing(Method::getName));

		return getters;
	}

	/** O nome da propriedade do getter: getTipoInstrumento da tipoInstrumento. */
	private static String _propriedade(Method getter) {
		return Character.toLowerCase(getter.getName().charAt(3)) + getter.getName().substring(4);
	}

	/** De uma entidade do modulo, as listas e entidades do modulo que os seus getters dao (um nivel so). */
	private static String _relacoes(Object v, String recuo) {
		if ((v == null) || !v.getClass().getName().startsWith(_MODELO)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (Method m : _getters(v)) {
			if (List.class.isAssignableFrom(m.getReturnType()) || m.getReturnType().getName().startsWith(_MODELO)) {
				sb.append("\n").append(recuo).append(_propriedade(m)).append(" = ");

				try {
					sb.append(_descrever(m.invoke(v), recuo + "  "));
				}
				catch (Exception e) {
					sb.append(e.getCause());
				}
			}
		}

		return sb.toString();
	}

	private static boolean _simples(Class<?> c) {
		return c.isPrimitive() || c.isEnum() || CharSequence.class.isAssignableFrom(c) || Number.class.isAssignableFrom(c) || (c == Boolean.class) || Date.class.isAssignableFrom(c);
	}

	private static String _valor(Object v) {
		if (v instanceof Date) {
			return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(v);
		}

		String s = String.valueOf(v);

		return (s.length() > 80) ? s.substring(0, 77) + "..." : s;
	}

	private static final String _MODELO = "br.com.welnedex.liferay.normativos.model.";

	private static final Pattern _CHAVE = Pattern.compile("get((?!Company|Group|User|ClassName|Class|Mvcc|StatusByUser|Original|Repository|Primary)\\w*Id|Nome\\w*|\\w+Nome|Name|Title|Titulo|Num\\w*|Url)");

	private final Properties _textos;

}
