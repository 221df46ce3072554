/*
 * Declares the JPA data access contract for entity type T keyed by ID, on top of the ORM contract.
 * Queries come as JPQL text, named queries or native SQL, each taking parameters either as
 * positional varargs or as a name-to-value map. JPQL and native SQL also have overloads with a
 * Pagina that return a Paginador rather than a list. Named queries have no paged form, and native
 * SQL has no form without parameters.
 */
package br.unb.fast.core.camada.persistencia.orm;

import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public interface IGenericJpaDAO<T extends AbstractPojo, ID extends Serializable> extends IGenericOrmDAO<T, ID> {

	void setEntityManager(EntityManager entityManager);

	@Override
	T buscarPorId(ID id);

	void flushAndClear();

	int executarAtualizacao(String query);

	Long contarTodos();

	@Override
	List<T> buscarTodos();

	Paginador<T> buscarTodos(Pagina pagina);

	List<T> buscarPorJPQL(String jpql);

	List<T> buscarPorJPQL(String jpql, Object... parametros);

	List<T> buscarPorJPQL(String jpql, Map<String, ? extends Object> mapaParametros);

	Paginador<T> buscarPorJPQL(String jpql, Pagina pagina);

	Paginador<T> buscarPorJPQL(String jpql, Pagina pagina, Object... parametros);

	Paginador<T> buscarPorJPQL(String jpql, Pagina pagina, Map<String, ? extends Object> mapaParametros);

	List<T> buscarPorNamedQuery(String nomeQuery);

	List<T> buscarPorNamedQuery(String nomeQuery, Object... parametros);

	List<T> buscarPorNamedQuery(String nomeQuery, Map<String, ? extends Object> mapaParametros);

	List<T> buscarPorNativeQuery(String sql, Object... parametros);

	List<T> buscarPorNativeQuery(String sql, Map<String, ? extends Object> mapaParametros);

	Paginador<T> buscarPorNativeQuery(String sql, Pagina pagina, Object... parametros);

	Paginador<T> buscarPorNativeQuery(String sql, Pagina pagina, Map<String, ? extends Object> mapaParametros);

	/**
	 * atualiza os dados da entidade passada como paramentro
	 * 
	 * @param entidade
	 */
	void refresh(T entidade);

	/**
	 * The identificador selects the query in the native-query hooks, which build it from the
	 * filter entity.
	 */
	List<T> buscarQueryNativa(String identificador, T filtro);

	/**
	 * Paged counterpart of buscarQueryNativa, taking the same identificador and filter entity.
	 */
	Paginador<T> filtrarQueryNativa(String identificador, T filtro, Pagina pagina);
}
