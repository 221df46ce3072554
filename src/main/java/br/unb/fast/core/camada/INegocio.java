/*
 * Member-less marker interface; any type implementing it becomes Serializable.
 */
package br.unb.fast.core.camada;

import java.io.Serializable;

public interface INegocio extends Serializable {

}
