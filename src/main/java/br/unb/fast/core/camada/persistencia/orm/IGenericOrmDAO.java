package br.unb.fast.core.camada.persistencia.orm;

import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.camada.persistencia.IGenericDAO;

import java.io.Serializable;

/**
 * Interface contendo os metodos para ser implementado, utilizado para o ORM.
 */
public interface IGenericOrmDAO<T extends AbstractPojo, ID extends Serializable> extends IGenericDAO<T, ID> {

	/**
	 * recupera a query nativa pelo nome
	 * 
	 * @param nomeQueryNativa
	 * @return
	 */
	IQueryNativa getQueryNativa(String nomeQueryNativa);

}
