package br.unb.fast.core.annotation.tipo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao para montagem de campo de lista popup
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ListaPopup {
	
	/** Label do campo **/
	String label() default "";
	
	/** Indica se o campo eh obrigatorio **/
	boolean obrigatorio() default false;
	
	/** Indica se o campo sera exibido pra inclusao **/
	boolean inclusao() default true;
	
	/** Indica se o campo sera exibido pra alteracao **/
	boolean alteracao() default true;
	
	/** Nome da Lista **/
	String nome();
	
	/** Indica a propriedade do bean que sera usada como chave **/
	String chave() default "";
	
	/** Indica a propriedade do bean que sera usada como descricao **/
	String descricao() default "";
	
	/** Indica se o campo sera utilizado como coluna de sort **/
	boolean sort() default false;
}
