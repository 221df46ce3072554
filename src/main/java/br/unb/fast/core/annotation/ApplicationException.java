/*
 * Declares a CDI stereotype annotation for exception types, kept at runtime and inherited by
 * subclasses of an annotated class.
 */
package br.unb.fast.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.inject.Stereotype;

/**
 * Anotacao para definir Exceptions da aplicacao
 *
 */
@Stereotype
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationException {
	/**
	 * Defaults to true, so omitting it makes rollback() return true.
	 */
	boolean rollback() default true;
}
