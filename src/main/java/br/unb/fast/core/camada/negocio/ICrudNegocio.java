package br.unb.fast.core.camada.negocio;

import br.unb.fast.core.camada.INegocio;
import br.unb.fast.core.camada.persistencia.Pojo;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Contract for CRUD business operations over one entity type T.
 */
public interface ICrudNegocio<T extends Pojo> extends INegocio {
	 
	public void incluir(final T entidade);
	
	/**
	 * Each element of dependentes is a list of detail objects. An implementation may ignore it.
	 */
	@SuppressWarnings("rawtypes")
	public void incluir(final T entidade,List[] dependentes);
	
	public void incluirLista(final List<T> lista);

	public void alterar(final T entidade);

	@SuppressWarnings("rawtypes")
	public void alterar(final T entidade,List[] dependentes);

	/**
	 * Método utilizado para excluir uma entidade pelo seu codigo
	 * 
	 * @param codigo
	 *            Codigo (PK)da entidade
	 */
	public void excluir(final Serializable codigo);

	/**
	 * Método utilizado para excluir uma entidade pelo seu objeto
	 * 
	 * @param entidade
	 *            Objeto entidade do tipo <T>
	 */
	public void excluir(final T entidade);

	/**
	 * Método utilizado para excluir uma entidade pelo seu codigo
	 * 
	 * @param codigo
	 *            Codigo (PK)da entidade
	 */
	@SuppressWarnings("rawtypes")
	public void excluir(final Serializable codigo,List[] dependentes);

	/**
	 * Método utilizado para excluir uma entidade pelo seu objeto
	 * 
	 * @param entidade
	 *            Objeto entidade do tipo <T>
	 */
	@SuppressWarnings("rawtypes")
	public void excluir(final T entidade, List[] dependentes);
	
	/**
	 * Descola o objeto entidade do <i>EntityManager</i>
	 */
	public T detach(final T entidade);
	
	/**
	 * Verifica se a entidade que está sendo incluída, ja existe um
	 * registro igual na base de dados
	 * 
	 * @param entidade objeto Bean
	 * @return boolean
	 */
	public boolean verificarSeRegistroJaExiste(T entidade);

	/**
	 * Both shown implementations treat this the same as buscarPorId.
	 */
	public T buscar(Serializable codigo);

	/**
	 * Método para pesquisar uma entidade pelo código.
	 */
	public T buscarPorId(final Serializable codigo);

	/**
	 * Método para realizar a paginação de sua respectiva entidade
	 * 
	 * @param pagina
	 * @return <i>Paginador</i> contendo a respectiva lista paginada
	 */
	public Paginador<T> listar(final Pagina pagina);
	
	/**
	 * Método para realizar a paginação de sua respectiva entidade filtrada pela entidade informada
	 * 
	 * @param pagina
	 * @return <i>Paginador</i> contendo a respectiva lista paginada
	 */
	public Paginador<T> filtrar(T entidade, final Pagina pagina);
	
	/**
	 * Método para realizar a paginação de sua respectiva entidade filtrada pelos parâmetros informados
	 * 
	 * @param pagina
	 * @return <i>Paginador</i> contendo a respectiva lista paginada
	 */
	public Paginador<T> filtrar(Map<String, Object> parametros, final Pagina pagina);
	
	public List<T> buscarTodos();	
	
	public List<T> buscarTodos(T entidade, String parametro);
	
	/**
	 * Both shown implementations return the same as buscarTodos().
	 */
	public List<T> listar();
	
	public List<T> buscarParaCombo(T entidade, String tipoCombo);
	
	/**
	 * instancia is ignored by both shown implementations.
	 */
	public List<T> buscarParaCombo(T entidade, String tipoCombo,Pojo instancia);
	
	public List<T> buscarParaComboInclusao(Serializable id, T entidade, String tipoCombo);
	
	public List<T> buscarParaComboAlteracao(Serializable id, T entidade, String tipoCombo);
	
	/**
	 * Returns null when there is no detail business object for tipoDetalhe.
	 */
	public Object consultarDetalhe(T entidade,final String tipoDetalhe,final Serializable chave);
	
	/**
	 * lista is the full list that holds instanciaDetalhe; the EJB implementation passes it
	 * unchanged to its hooks.
	 */
	public void incluirDetalhe(T instancia, final String tipoDetalhe,List<Object> lista, final Object instanciaDetalhe);

	public void alterarDetalhe(T instancia, final String tipoDetalhe,List<Object> lista, final Object instanciaDetalhe);

	public void excluirDetalhe(T instancia, final String tipoDetalhe,List<Object> lista, final Object instanciaDetalhe);
	
	/**
	 * A null lista does nothing in the EJB implementation.
	 */
	public void incluirListaDetalhe(T instancia, final String tipoDetalhe,List<Object> lista);

	public void alterarListaDetalhe(T instancia, final String tipoDetalhe,List<Object> lista);

	public void excluirListaDetalhe(T instancia, final String tipoDetalhe,List<Object> lista);
	
	public UsuarioVO getUsuarioVO();
	
	public String getLoginUsuarioAutenticado();
	
	public Integer getIdUsuarioAutenticado();
}
