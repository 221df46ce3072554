/*
 * Lazily created singleton that holds one JNDI InitialContext. lookup resolves a name and casts
 * the result to the requested class. A failure to create the context, and any lookup or cast
 * failure, is rethrown as ServiceLocatorException.
 */
package br.unb.fast.core.locator;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Classe que efetua lookup no Container J2EE de acordo com o jndiName informado.
 * 
 */
public class ServiceLocator {

	private static ServiceLocator instance;
	private static Context ctx;

	private ServiceLocator() {

		try {
			ctx = new InitialContext();
		}
		catch (Exception ex) {
			throw new ServiceLocatorException(ex);
		}
	}

	public static synchronized ServiceLocator getInstance() {

		if (instance == null) {
			instance = new ServiceLocator();
		}
		return instance;
	}

	public <T> T lookup(Class<T> clazz, String jndiName) {

		try {
			Object objeto = ctx.lookup(jndiName);
			return clazz.cast(objeto);
		}
		catch (Exception ex) {
			throw new ServiceLocatorException(ex);
		}
	}

}
