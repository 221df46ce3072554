package br.unb.fast.core.annotation.tipo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao para montagem de campo de texto
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Text {
	
	/** Label do campo **/
	String label() default "";
	
	/** Indica se o campo eh obrigatorio **/
	boolean obrigatorio() default false;
	
	/** Indica se o campo sera exibido pra inclusao **/
	boolean inclusao() default true;
	
	/** Indica se o campo sera exibido pra alteracao **/
	boolean alteracao() default true;
	
	/** Indica se converte texto automaticamente para caixa alta (capslock) **/
	boolean caixaalta() default false;
	
	/** Indica se eh denominacao de combo dinamico **/
	boolean denominacaoCombo() default false;
	
	/** Tamanho para exibicao **/
	int size() default 20;
	
	/** Tamanho maximo **/
	int maxlength() default 0;
	
	/** Numero de casas decimais (caso seja campo "Double", "Float", etc.) **/
	int scale() default 0;
	
	/** Mascara de exibicao do campo **/
	String mascara() default "";
	
	/** Indica se o campo eh uma coluna de sort **/
	boolean sort() default false;
	
	/** Descricao do campo **/
	String descricao() default "";
	
	/** Indica se eh um campo negativo **/
	boolean negativo() default false;
}
