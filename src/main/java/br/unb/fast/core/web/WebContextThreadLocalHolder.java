package br.unb.fast.core.web;

/**
 * Guarda o WebContext da requisicao na thread que a atende.
 */
public class WebContextThreadLocalHolder {

	private static final ThreadLocal<WebContext> contexto = new ThreadLocal<WebContext>();

	private WebContextThreadLocalHolder() {
	}

	public static WebContext getWebContext() {
		return contexto.get();
	}

	/**
	 * Um contexto null remove o da thread.
	 */
	public static void setWebContext(WebContext webContext) {
		if (webContext == null) {
			contexto.remove();
		} else {
			contexto.set(webContext);
		}
	}
}
