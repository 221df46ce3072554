package br.unb.fast.core.annotation.tipo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao para comando aplicado em um metodo da entidade
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Comando {
	
	/** Mensagem para erro no comando **/
	String onError() default "";
	
	/** Mensagem para sucesso no comando **/
	String onSuccess() default "";
	
	/** Nome do metodo a ser chamado **/
	String value() default "";
	
	/** Titulo para exibicao do comando **/
	String title() default "";
}
