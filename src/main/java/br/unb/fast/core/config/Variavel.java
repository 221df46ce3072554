/*
 * Field annotation kept at run time that declares a value by name, with a source kind (PROPERTIES
 * unless set), an optional file path and a default value, both empty strings unless given.
 */
package br.unb.fast.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Variavel {

	String name();

	TipoRecurso resourceType() default TipoRecurso.PROPERTIES;

	String pathFile() default "";

	String defaultValue() default "";

}
