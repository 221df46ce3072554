/*
 * Member-less marker interface; unlike the other two markers, it does not extend Serializable.
 */
package br.unb.fast.core.camada;

public interface IPersistencia {
	
}
