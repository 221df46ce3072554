package br.unb.fast.core.annotation.tipo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao para montagem de campo de CNPJ
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CNPJ {
	
	/** Label do campo **/
	String label() default "";
	
	/** Indica se o campo eh obrigatorio **/
	boolean obrigatorio() default false;
	
	/** Indica se o campo sera exibido pra inclusao **/
	boolean inclusao() default true;
	
	/** Indica se o campo sera exibido pra alteracao **/
	boolean alteracao() default true;
	
	/** Indica se eh uma coluna de sort **/
	boolean sort() default false;
}
