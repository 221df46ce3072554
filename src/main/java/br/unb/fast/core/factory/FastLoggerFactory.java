/*
 * Application-scoped CDI producer of ILogger. Each injection point gets the FastLoggerPadrao for
 * the class that declares the injected member. Classes mapped to the same category share one
 * cached logger instance.
 */
package br.unb.fast.core.factory;

import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;

import java.io.Serializable;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;

/**
 * Factory de Loggers
 * 
 */
@ApplicationScoped
public class FastLoggerFactory implements Serializable {
	private static final long serialVersionUID = -8724635062147609576L;

	/**
	 * Get de Logger
	 * 
	 * @param injectionPoint
	 *            injectionPoint
	 * @return ILogger
	 */
	@Produces
	public ILogger getLogger(final InjectionPoint injectionPoint) {
		return FastLoggerPadrao.getInstance(injectionPoint.getMember().getDeclaringClass());
	}

}
