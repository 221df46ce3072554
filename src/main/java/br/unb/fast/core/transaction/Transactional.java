package br.unb.fast.core.transaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.interceptor.InterceptorBinding;

/**
 * Demarca a transacao das classes e metodos de negocio: o interceptor JTA do servidor abre uma
 * transacao em cada chamada e a confirma, ou a desfaz em uma RuntimeException.
 */
@InterceptorBinding
@Inherited
@javax.transaction.Transactional
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Transactional {
}
