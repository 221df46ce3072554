/*
 * Unchecked exception for ServiceLocator failures. Its three constructors pass message and cause
 * to FastRuntimeException and never set valores.
 */
package br.unb.fast.core.locator;

import br.unb.fast.core.exception.FastRuntimeException;

public class ServiceLocatorException extends FastRuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceLocatorException(String msg) {
		super(msg);
	}

	public ServiceLocatorException(Throwable ex) {
		super(ex);
	}

	public ServiceLocatorException(Throwable ex, String msg) {
		super(ex, msg);
	}

}
