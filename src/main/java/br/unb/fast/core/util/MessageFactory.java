package br.unb.fast.core.util;

import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.factory.FastResourceBundleFactory;

/**
 * Textos do bundle "mensagem" da aplicacao.
 */
public final class MessageFactory {

	private static final FastResourceBundleFactory fabrica = new FastResourceBundleFactory();

	private MessageFactory() {
	}

	/**
	 * Retorna null quando o bundle ou a chave nao existem.
	 */
	public static String getMessage(String key) {
		try {
			FastResourceBundle bundle = fabrica.create("mensagem");
			return bundle.containsKey(key) ? bundle.getString(key) : null;
		} catch (FastRuntimeException ex) {
			return null;
		}
	}
}
