package br.unb.fast.core.annotation.tipo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao para campos de upload
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FileUpload {
	
	/** Label do campo **/
	String label() default "";
	
	/** Indica se o campo eh obrigatorio **/
	boolean obrigatorio() default false;
	
	/** Indica se o campo sera exibido pra inclusao **/
	boolean inclusao() default true;
	
	/** Indica se o campo sera exibido pra alteracao **/
	boolean alteracao() default true;
	
	/** Tamanho maximo do arquivo **/
	int maxlength() default 0;
	
	/** Tipos de arquivo para upload **/
	String tipos() default "";
}
