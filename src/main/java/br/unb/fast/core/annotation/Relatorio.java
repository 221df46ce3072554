package br.unb.fast.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao de relatorios da classe
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Relatorio {
	
	/** Nome do relatorio **/
	String nome();
	
	/** nome do arquivo jasper (mestre) **/
	String jasper();
	
	/** Caminho dos sub-relatorios quando existir **/
	String diretorioSubRelatorio() default "";
	
	/** Nome do tipo de relatorio pai quando houver
	 * (se for preenchido, este relatorio virara um sub-relatorio do tipo informado)
	 */
	String tipoRelatorioMestre() default "";
	
	/** Titulo para relatorio na tool box **/
	String titulo() default "";
}
