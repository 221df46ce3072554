package br.unb.fast.core.factory;

import java.io.Serializable;
import java.util.Locale;

import javax.enterprise.inject.Default;
import javax.enterprise.inject.Produces;

/**
 * Classe que produz o objeto Locale de acordo com a Locale default do server.
 * 
 */
public class FastLocaleFactory implements Serializable {
	private static final long serialVersionUID = -7290420836089153526L;

	@Produces
	@Default
	public Locale create() {
		// Read on each injection, so it reflects the JVM default locale at that moment.
		return Locale.getDefault();
	}

}
