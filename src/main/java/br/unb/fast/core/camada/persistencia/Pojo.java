package br.unb.fast.core.camada.persistencia;

import java.io.Serializable;

/**
 * Interface para POJO
 */
public interface Pojo extends Serializable 
{   
}
