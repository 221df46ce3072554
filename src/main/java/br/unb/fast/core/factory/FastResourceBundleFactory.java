/*
 * Produces FastResourceBundle wrappers around java.util.ResourceBundle and caches them in an
 * application-scoped map per base name and locale. The CDI producer takes the base name from
 * @Bundle on the injection point, or uses "mensagem" without it. It stores the injected Locale in
 * the locale field and then goes through the synchronized cache method, which reads that field.
 */
package br.unb.fast.core.factory;

import br.unb.fast.core.annotation.Bundle;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.util.FastResourceBundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Inject;

/**
 * Classe que gera o {@link FastResourceBundle} de acordo com a Locale.
 * 
 */
@ApplicationScoped
public class FastResourceBundleFactory implements Serializable {
	private static final long serialVersionUID = -3585900821793331412L;

	@Inject
	private Locale locale;

	/**
	 * The key is baseName-locale, e.g. "mensagem-pt_BR". Entries are only ever added, so each
	 * combination is loaded once and then reused.
	 */
	private final Map<String, FastResourceBundle> bundles = new HashMap<String, FastResourceBundle>();

	public FastResourceBundleFactory() {
		this.locale = Locale.getDefault();
	}

	public FastResourceBundleFactory(final Locale locale) {
		this.locale = locale;
	}

	public FastResourceBundle create(final String baseName) {
		return getResourceBundle(baseName);
	}

	@Produces
	@Default
	public FastResourceBundle create(final InjectionPoint ip, final Locale locale) {
		// This overwrites the shared field, so later plain create(baseName) calls also use this
		// locale.
		this.locale = locale;
		final String baseName;
		if (ip != null && ip.getAnnotated().isAnnotationPresent(Bundle.class)) {
			baseName = ip.getAnnotated().getAnnotation(Bundle.class).base();
		} else {
			baseName = "mensagem";
		}

		return create(baseName);
	}

	private synchronized FastResourceBundle getResourceBundle(final String baseName) {
		FastResourceBundle bundle = null;
		final String chave = new StringBuilder(String.valueOf(baseName)).append("-").append(locale).toString();
		if (bundles.containsKey(chave)) {
			bundle = bundles.get(chave);
		} else {
			try {
				bundle = new FastResourceBundle(ResourceBundle.getBundle(baseName, locale));
			} catch (final MissingResourceException e) {
				throw new FastRuntimeException(new StringBuilder("Arquivo ").append(baseName).append(" nao encontrado!").toString());
			}

			bundles.put(chave, bundle);
		}
		return bundle;
	}

}
