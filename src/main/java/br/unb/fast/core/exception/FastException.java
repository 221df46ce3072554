package br.unb.fast.core.exception;

/**
 * Classe base para todas as excessoes da aplicacao.
 * 
 */
public class FastException extends Exception {
	private static final long serialVersionUID = 2941250761871345443L;
	
	public FastException(String msg) {
		super(msg);
	}
	
	public FastException(Throwable ex) {
		super(ex);
	}
	
	/**
	 * Takes the cause first, the reverse of the Exception (message, cause) constructor.
	 */
	public FastException(Throwable ex, String msg) {
		super(msg, ex);
	}
	
}
