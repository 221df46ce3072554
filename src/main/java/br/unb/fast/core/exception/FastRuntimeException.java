/*
 * Unchecked framework exception marked with the EJB @ApplicationException(rollback = true), so the
 * container hands it to callers as is and rolls back the current transaction. Besides message and
 * cause it can carry a free-form valores string and a nested exception. Only the two-string
 * constructor sets valores, and only setNested sets nested.
 */
package br.unb.fast.core.exception;

import javax.ejb.ApplicationException;

/**
 * Classe base de execessao para todas as excessoes runtime da aplicacao
 * 
 */
@ApplicationException(rollback = true)
public class FastRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 2941250761871345443L;
	
	private String valores;
	private FastRuntimeException nested;
	
	public FastRuntimeException(String msg) {
		super(msg);
	}
	
	public FastRuntimeException(String msg, String valores) {
		super(msg);
		this.valores = valores;
	}
	
	public FastRuntimeException(Throwable ex) {
		super(ex);
	}
	
	public FastRuntimeException(Throwable ex, String msg) {
		super(msg, ex);
	}
	
	public FastRuntimeException(String msg, Throwable ex) {
		super(msg, ex);
	}
	
	public String getValores() {
		return valores;
	}
	
	public FastRuntimeException getNested() {
		return nested;
	}
	
	public void setNested(FastRuntimeException nested) {
		this.nested = nested;
	}
}
