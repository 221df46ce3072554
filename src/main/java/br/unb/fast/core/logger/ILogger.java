/*
 * Logging contract with alert, info, debug, error and fatal levels, plus an object dump.
 */
package br.unb.fast.core.logger;

/**
 * Interface para um padrao de Logger.
 * 
 */
public interface ILogger {

	void alert(String alerta);

	void info(String info);

	void error(String mensagem, final Throwable excecao);

	void fatal(String mensagem, final Throwable excecao);

	void debug(String mensagem);

	void dumpObjeto(Object o);

}
