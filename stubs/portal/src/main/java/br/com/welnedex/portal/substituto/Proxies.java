/*
 * Substituto do Liferay Portal (stubs/portal): faz as interfaces do kernel (Portal, User, FileEntry, ...)
 * com java.lang.reflect.Proxy, so com os membros chamados.
 */
package br.com.welnedex.portal.substituto;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Proxies {

	/** O corpo de um metodo: recebe os argumentos (nunca null). */
	public interface Fn {

		Object f(Object[] a) throws Exception;

	}

	/**
	 * @param tipo a interface
	 * @param base recebe os metodos dos tipos que ele implementa (ou null)
	 * @param pares nome do metodo, valor ou {@link Fn}, ...; os outros metodos dao o valor neutro
	 */
	@SuppressWarnings("unchecked")
	public static <T> T proxy(Class<T> tipo, Object base, Object... pares) {
		Map<String, Object> metodos = new HashMap<>();

		for (int i = 0; i < pares.length; i += 2) {
			metodos.put((String)pares[i], pares[i + 1]);
		}

		return (T)Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] {tipo}, (p, m, args) -> {
			Object[] a = (args == null) ? new Object[0] : args;
			String nome = m.getName();

			try {
				if (metodos.containsKey(nome)) {
					Object v = metodos.get(nome);

					return (v instanceof Fn) ? ((Fn)v).f(a) : v;
				}

				if ((base != null) && m.getDeclaringClass().isInstance(base)) {
					return m.invoke(base, a);
				}
			}
			catch (InvocationTargetException ite) {
				throw ite.getCause();
			}

			if (nome.equals("equals")) {
				return p == a[0];
			}
			else if (nome.equals("hashCode")) {
				return System.identityHashCode(p);
			}
			else if (nome.equals("toString")) {
				return tipo.getSimpleName();
			}

			return neutro(m.getReturnType());
		});
	}

	static Object neutro(Class<?> c) {
		if (c.isPrimitive() && (c != void.class)) {
			return Array.get(Array.newInstance(c, 1), 0);
		}
		else if ((c == List.class) || (c == Collection.class)) {
			return new ArrayList<>();
		}
		else if (c == Map.class) {
			return new HashMap<>();
		}

		return null;
	}

}
