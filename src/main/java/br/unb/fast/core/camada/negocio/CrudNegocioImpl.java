/*
 * Abstract CRUD service, annotated @Transactional, that sends each operation straight to the DAO
 * from getDao(). It does no validation, error collection, hooks or @Text normalization. The
 * overloads that take dependentes ignore those lists and act only on the master entity. Every
 * detail method is empty, and consultarDetalhe returns null.
 */
package br.unb.fast.core.camada.negocio;

import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.camada.persistencia.IGenericDAO;
import br.unb.fast.core.camada.persistencia.Pojo;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;
import br.unb.fast.core.transaction.Transactional;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Transactional
public abstract class CrudNegocioImpl<T extends AbstractPojo> extends
		NegocioImpl implements ICrudNegocio<T> {
	
	private static final long serialVersionUID = 2543939607479698555L;
	
	public abstract IGenericDAO getDao();

	@Override
	@Transactional
	public void alterar(T entidade) {
		getDao().alterar(entidade);
	}
	
	/**
	 * The dependentes argument is ignored; this behaves the same as alterar(entidade).
	 */
	@SuppressWarnings("rawtypes")
	@Override
	@Transactional
	public void alterar(T entidade,List[] dependentes) {
		getDao().alterar(entidade);
	}

	@Override
	public T buscar(Serializable id) {
		return (T) getDao().buscarPorId(id);
	}

	/**
	 * An unknown id makes buscar return null, so nothing is deleted and no error is raised.
	 */
	@Override
	@Transactional
	public void excluir(Serializable id) {
		T entidade = buscar(id);
		if(entidade != null) {
			getDao().excluir(entidade);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	@Transactional
	public void excluir(Serializable id, List[] dependentes) {
		excluir(id);
	}

	@Override
	@Transactional
	public void excluir(T entidade) {
		if(entidade != null) {
			getDao().excluir(entidade);
		}
	}

	/**
	 * Ignores the dependent lists. Unlike excluir(T), it passes the entity to the DAO without a
	 * null check.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	@Transactional
	public void excluir(T entidade, List[] dependentes) {
		getDao().excluir(entidade);
	}

	@Override
	public T detach(T entidade) {
		return (T) getDao().detach(entidade);
	}

	@Override
	public boolean verificarSeRegistroJaExiste(T entidade) {
		return getDao().verificarSeRegistroJaExiste(entidade);
	}

	@Override
	public Paginador<T> filtrar(T entidade, Pagina pagina) {
		return getDao().filtrar(entidade, pagina);
	}

	@Override
	@Transactional
	public void incluir(T entidade) {
		getDao().incluir(entidade);
	}

	@SuppressWarnings("rawtypes")
	@Override
	@Transactional
	public void incluir(T entidade,List[] dependentes) {
		getDao().incluir(entidade);
	}

	/**
	 * Inserts each entity in list order, with no duplicate check.
	 */
	@Override
	@Transactional
	public void incluirLista(List<T> lista) {
		for(T entidade : lista) {
			getDao().incluir(entidade);
		}
	}
	
	@Override
	public Paginador<T> listar(Pagina pagina) {
		return getDao().listar(pagina);
	}

	@Override
	public Paginador<T> filtrar(Map<String, Object> parametros, Pagina pagina) {
		return getDao().filtrar(parametros, pagina);
	}

	@Override
	public List<T> buscarTodos() {
		return getDao().buscarTodos();
	}

	@Override
	public List<T> buscarTodos(T filtro, String parametro) {
		return getDao().buscarTodos(filtro,parametro);
	}

	/**
	 * Calls the same DAO method as buscarTodos(), without paging.
	 */
	@Override
	public List<T> listar() {
		return getDao().buscarTodos();
	}

	@Override
	public List<T> buscarParaCombo(T filtro, String tipoCombo) {
		return getDao().buscarParaCombo(filtro, tipoCombo);
	}
	
	/**
	 * The instancia argument is ignored.
	 */
	@Override
	public List<T> buscarParaCombo(T filtro, String tipoCombo, Pojo instancia) {
		return buscarParaCombo(filtro, tipoCombo);
	}

	@Override
	public List<T> buscarParaComboInclusao(Serializable id, T filtro,
			String tipoCombo) {
		return getDao().buscarParaComboInclusao(id, filtro, tipoCombo);
	}

	@Override
	public List<T> buscarParaComboAlteracao(Serializable id, T filtro,
			String tipoCombo) {
		return getDao().buscarParaComboAlteracao(id, filtro, tipoCombo);
	}

	@Override
	public T buscarPorId(Serializable id) {
		return (T) getDao().buscarPorId(id);
	}
	
	/**
	 * Detail support is absent in this class: this lookup always returns null, and the detail
	 * write methods below do nothing.
	 */
	@Override
	public Object consultarDetalhe(T instancia, String tipoDetalhe, Serializable chaveDetalhe) {
		return null;
	}
	
	@Override
	public void incluirDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
	}

	@Override
	public void alterarDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
	}

	@Override
	public void excluirDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
	}
	
	@Override
	public void incluirListaDetalhe(T instancia, String tipoDetalhe, List<Object> lista) {
	}

	@Override
	public void alterarListaDetalhe(T instancia, String tipoDetalhe, List<Object> lista) {
	}

	@Override
	public void excluirListaDetalhe(T instancia, String tipoDetalhe, List<Object> lista) {
	}

}
