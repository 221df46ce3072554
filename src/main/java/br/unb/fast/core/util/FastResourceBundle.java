package br.unb.fast.core.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ResourceBundle que delega para outro bundle e permite substituir parametros nas mensagens
 */
public class FastResourceBundle extends ResourceBundle implements Serializable {

	private static final long serialVersionUID = -6628828200356268067L;

	private ResourceBundle bundle;
	
	public FastResourceBundle(ResourceBundle bundle) {
		super();
		this.bundle = bundle;
	}

	@Override
	public boolean containsKey(String key) {
		return bundle.containsKey(key);
	}
	
	/**
	 * Looks up the key, then replaces {0}, {1}… with params. A missing key throws
	 * MissingResourceException.
	 */
	public String getString(String key, Object... params) {
		return FastStringUtils.getString(getString(key), params);
	}

	@Override
	public Locale getLocale() {
		return bundle.getLocale();
	}

	@Override
	public Enumeration<String> getKeys() {
		return bundle.getKeys();
	}

	@Override
	protected Object handleGetObject(String key) {
		// getObject searches the delegate and its parent bundles, as containsKey and getKeys do.
		return bundle.containsKey(key) ? bundle.getObject(key) : null;
	}
}
