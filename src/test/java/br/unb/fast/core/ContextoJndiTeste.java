/*
 * InitialContextFactory for tests that returns a proxy Context backed by the static NOMES map,
 * which BancoTeste fills with its data sources.
 */
package br.unb.fast.core;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

/**
 * Contexto JNDI dos testes: resolve os nomes registrados em NOMES.
 */
public class ContextoJndiTeste implements InitialContextFactory {

	public static final Map<String, Object> NOMES = new HashMap<String, Object>();

	@Override
	public Context getInitialContext(Hashtable<?, ?> ambiente) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class }, (proxy, metodo, args) -> {
			// Only lookup of a name present in NOMES yields a value; every other call fails.
			if (!metodo.getName().equals("lookup") || !NOMES.containsKey(String.valueOf(args[0]))) {
				throw new NameNotFoundException(String.valueOf(args[0]));
			}
			// Keys are matched by String.valueOf, so a Name argument matches by its string form.
			return NOMES.get(String.valueOf(args[0]));
		});
	}
}
