/*
 * Three resource kinds; Variavel.resourceType takes one of them and uses PROPERTIES unless set.
 */
package br.unb.fast.core.config;

public enum TipoRecurso {
	ENVIRONMENT_VARIABLE, JVM_PARAMETER, PROPERTIES;
}
