/*
 * Unchecked exception that carries a message, a cause or both, passed straight to
 * RuntimeException.
 */
package br.unb.fast.core.pagina;

public class PaginadorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PaginadorException(String mensagem) {
		super(mensagem);
	}

	public PaginadorException(String mensagem, Throwable ex) {
		super(mensagem, ex);
	}

	public PaginadorException(Throwable ex) {
		super(ex);
	}
}
