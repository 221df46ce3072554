package br.unb.fast.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime so annotated fields can be read by reflection.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Variavel {

	// Required, since it has no default value.
	public abstract String name();

	public abstract TipoRecurso resourceType() default TipoRecurso.PROPERTIES;

	public abstract String pathFile() default "";

	public abstract String defaultValue() default "";

}
