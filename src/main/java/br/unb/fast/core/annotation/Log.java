package br.unb.fast.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao pra configuracao de log
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {
	
	/** Apelido do log **/
	String nome() default "";
	
	/** Formato de data a ser exibida nas mensagens **/
	String formatoData() default "dd/MM/yyyy HH:mm:ss";
}
