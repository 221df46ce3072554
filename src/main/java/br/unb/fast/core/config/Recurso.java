/*
 * Fixed classpath resource paths under /META-INF for the framework, application and message
 * properties files.
 */
package br.unb.fast.core.config;

public class Recurso {

	public static final String FAST_PROPERTIES = "/META-INF/fast.properties";
	public static final String APLICACAO_PROPERTIES = "/META-INF/aplicacao.properties";
	public static final String MENSAGEM_PROPERTIES = "/META-INF/mensagem.properties";

}
