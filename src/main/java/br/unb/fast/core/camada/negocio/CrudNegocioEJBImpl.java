/*
 * Abstract generic CRUD business service that sends storage and queries to the DAO returned by
 * getDao() and wraps each write in checks and overridable hooks. Inserts and updates first reset
 * the error chain. They then upper-case @Text fields by reflection, run the validacao hook and a
 * duplicate check. checkErrors throws any collected errors before the pre-hook, the DAO call and
 * the post-hook run. Errors are held in the instance field mensagensErro as a chain of
 * FastRuntimeException, newest first, so that state is shared across calls on the same instance.
 * Dependent (detail) records are routed to another ICrudNegocio chosen by getNegocioDetalhe. That
 * method returns null here, so detail operations do nothing unless a subclass overrides it. Writes
 * run under REQUIRED container transactions and reads under NOT_SUPPORTED.
 */
package br.unb.fast.core.camada.negocio;

import br.unb.fast.core.annotation.tipo.Text;
import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.camada.persistencia.IGenericDAO;
import br.unb.fast.core.camada.persistencia.Pojo;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

public abstract class CrudNegocioEJBImpl<T extends AbstractPojo> extends NegocioImpl implements ICrudNegocio<T> {
	
	private static final long serialVersionUID = 8144257454926381896L;
	
	/**
	 * Head of the error chain; null means no errors are pending. Each public write starts with
	 * resetError so that errors left from an earlier call on this instance are not thrown again.
	 */
	private FastRuntimeException mensagensErro;

	public abstract IGenericDAO getDao();

	/**
	 * Pushes a new error in front of the existing chain: after adding "a" then "b", the head is
	 * "b" with "a" set as its nested exception.
	 */
	public void addError(String mensagem) {
		FastRuntimeException erro = new FastRuntimeException(mensagem);
		if(mensagensErro == null) {
			mensagensErro = erro;
		} else {
			erro.setNested(mensagensErro);
			mensagensErro = erro;
		}
	}
	
	/**
	 * Same chain push as the one-argument form, but also passes valores to the exception
	 * constructor.
	 */
	public void addError(String mensagem, String valores) {
		FastRuntimeException erro = new FastRuntimeException(mensagem,valores);
		if(mensagensErro == null) {
			mensagensErro = erro;
		} else {
			erro.setNested(mensagensErro);
			mensagensErro = erro;
		}
	}
	
	public void resetError() {
		mensagensErro = null;
	}
	
	/**
	 * Throws the chain head without clearing it, so a second checkErrors with no resetError in
	 * between throws the same exception again.
	 */
	public void checkErrors() {
		if(mensagensErro != null) {
			throw mensagensErro;
		}
	}
	
	/**
	 * Capitalizes the first letter and prefixes "get", so "nome" becomes "getNome". Returns null
	 * for null names and for one-character names, because the length must exceed 1.
	 */
	private String getNomeGetter(String nome) {
		if((nome != null) && (nome.length() > 1)) {
			StringBuilder builder = new StringBuilder();
			builder.append("get");
			builder.append(nome.substring(0, 1).toUpperCase());
			builder.append(nome.substring(1));
			return builder.toString();
		}
		return null;
	}
	
	/**
	 * Same rule as getNomeGetter with a "set" prefix: "nome" becomes "setNome".
	 */
	private String getNomeSetter(String nome) {
		if((nome != null) && (nome.length() > 1)) {
			StringBuilder builder = new StringBuilder();
			builder.append("set");
			builder.append(nome.substring(0, 1).toUpperCase());
			builder.append(nome.substring(1));
			return builder.toString();
		}
		return null;
	}
	
	/**
	 * Reverses a getter name: "getNome" becomes "nome" and "isAtivo" becomes "ativo". Any other
	 * name is returned unchanged.
	 */
	private String deleteGetter(String nome) {
		if(nome != null) {
			if(nome.startsWith("get")) {
				StringBuilder builder = new StringBuilder();
				builder.append(nome.substring(3, 4).toLowerCase());
				builder.append(nome.substring(4));
				return builder.toString();
			} else if(nome.startsWith("is")) {
				StringBuilder builder = new StringBuilder();
				builder.append(nome.substring(2, 3).toLowerCase());
				builder.append(nome.substring(3));
				return builder.toString();
			}
		}
		return nome;
	}
	
	/**
	 * getMethod finds only public no-argument methods, inherited ones included. Every reflection
	 * failure it catches returns null, so callers cannot tell a missing getter from one that
	 * returned null.
	 */
	private String invokeGetMethod(T entidade, String metodo) {
		try {
			Method metodoCall = entidade.getClass().getMethod(metodo, (Class<?>[]) null);
			if(metodoCall == null) {
				return null;
			}
			try {
				return (String) metodoCall.invoke(entidade, (Object[]) null);
			} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
				return null;
			}
		} catch (SecurityException | NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Needs a public method taking exactly one String. If there is none, or the call fails, the
	 * value is silently left unchanged.
	 */
	private void invokeSetMethod(T entidade, String metodo, String valor) {
		try {
			Method metodoCall = entidade.getClass().getMethod(metodo, String.class);
			if(metodoCall != null) {
				try {
					metodoCall.invoke(entidade, valor);
				} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
				}
			}
		} catch (SecurityException | NoSuchMethodException e) {
		}
	}
	
	protected void validarAnotacoes(T entidade, boolean inclusao) {
		boolean anotacaoField = false;
		for(Field field : entidade.getClass().getDeclaredFields()) {
			for(Annotation anotacao : field.getAnnotations()) {
				// Set for an annotation of any kind, not only @Text. A field carrying any other
				// annotation therefore also disables the method scan below.
				anotacaoField = true;
				if(anotacao instanceof Text) {
					Text text = (Text) anotacao;
					if(field.getType().equals(String.class)) {
						if(text.caixaalta()) {
							String value = invokeGetMethod(entidade, getNomeGetter(field.getName()));
							if(value != null) {
								value = value.toUpperCase();
								value = value.trim();
								invokeSetMethod(entidade, getNomeSetter(field.getName()), value);
							}
						}
					}

				}
			}
		}
		// Annotated fields take precedence; methods are only checked when no field is annotated
		if(anotacaoField) {
			return;
		}

		// Each declared method with @Text(caixaalta) is called as the getter under its own name.
		// The setter name is derived in two steps: "getNome" becomes "nome", then "setNome".
		for(Method metodo : entidade.getClass().getDeclaredMethods()) {
			for(Annotation anotacao : metodo.getAnnotations()) {
				if(anotacao instanceof Text) {
					Text text = (Text) anotacao;
					if(text.caixaalta()) {
						String value = invokeGetMethod(entidade, metodo.getName());
						if(value != null) {
							value = value.toUpperCase();
							value = value.trim();
							invokeSetMethod(entidade, getNomeSetter(deleteGetter(metodo.getName())), value);
						}
					}
				}
			}
		}
	}

	/**
	 * All checks run before checkErrors, so every problem is thrown together and nothing reaches
	 * the DAO or the hooks. For example, if validacao adds one error and the record already
	 * exists, the thrown head is the duplicate message with the validation error nested.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void incluir(T entidade) {
		resetError();
		
		validarAnotacoes(entidade, true);
		
		validacao(entidade, true);
		
		if(verificarSeRegistroJaExiste(entidade)) {
			addError("global.mensagem.registro.inclusao.duplicata");
		}
		
		checkErrors();
		
		preInclusao(entidade);

		getDao().incluir(entidade);
		
		posInclusao(entidade);
	}

	/**
	 * Errors are reset once, before the loop. An error on the third entity is thrown after the
	 * first two have already been passed to the DAO. Whether those two inserts are kept depends on
	 * how the surrounding transaction treats the exception.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void incluirLista(List<T> lista) {
		resetError();

		for(T entidade : lista) {
			validarAnotacoes(entidade, true);
			
			validacao(entidade, true);
			
			if(verificarSeRegistroJaExiste(entidade)) {
				addError("global.mensagem.registro.inclusao.duplicata");
			}
			
			checkErrors();
			
			preInclusao(entidade);

			getDao().incluir(entidade);
			
			posInclusao(entidade);			
		}
	}

	/**
	 * The master is inserted first. Each dependent list then goes to incluirListaDetalhe with a
	 * null tipoDetalhe, and null lists in the array are skipped. The final checkErrors throws
	 * errors added by detail hooks such as preIncluirDetalhe.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void incluir(T entidade,List[] dependentes) {
		incluir(entidade);
		if(dependentes != null) {
			for(List<Object> lista : dependentes) {
				incluirListaDetalhe(entidade, null, lista);
			}				
			checkErrors();
		}
	}
	
	/**
	 * Subclass hook. Errors added here with addError are thrown together with the duplicate-check
	 * error by the following checkErrors.
	 */
	protected void validacao(T entidade, boolean inclusao) {
	}
	
	/**
	 * Runs only after every check has passed, just before the DAO insert. posInclusao runs right
	 * after it.
	 */
	protected void preInclusao(T entidade) {
	}
	
	protected void posInclusao(T entidade) {
	}

	/**
	 * Same sequence as incluir, but with inclusao set to false and a different duplicate message
	 * key. The duplicate check is the same DAO call in both cases.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void alterar(T entidade) {
		resetError();
		
		validarAnotacoes(entidade, false);
		
		validacao(entidade, false);
		
		if(verificarSeRegistroJaExiste(entidade)) {
			addError("global.mensagem.registro.alteracao.duplicata");
		}
		
		checkErrors();
		
		preAlteracao(entidade);
		
		getDao().alterar(entidade);
		
		posAlteracao(entidade);
	}
	
	protected void preAlteracao(T entidade) {
	}

	protected void posAlteracao(T entidade) {
	}
	
	/**
	 * Unlike the insert variant, details are processed before the master. alterar(entidade) then
	 * resets the chain again and runs its own checks.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void alterar(T entidade, List[] dependentes) {
		if(dependentes != null) {
			resetError();
			for(List<Object> lista : dependentes) {
				alterarListaDetalhe(entidade, null, lista);
			}	
			checkErrors();
		}
		alterar(entidade);
	}

	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void excluir(Serializable id) {
		resetError();
		
		T entidade = buscar(id);
		if(entidade != null) {
			validacaoExclusao(entidade);
			
			checkErrors();
			
			preExclusao(entidade);

			getDao().excluir(entidade);

			posExclusao(entidade);
		}
	}
	
	/**
	 * A null entity is ignored without error.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void excluir(T entidade) {
		resetError();
		
		if(entidade != null) {
			validacaoExclusao(entidade);
			
			checkErrors();
			
			preExclusao(entidade);
			
			getDao().excluir(entidade); 
			
			posExclusao(entidade);
		}
	}

	/**
	 * Details are deleted before the master. The entity is loaded here and loaded again by
	 * excluir(id). If the id is unknown, the detail hooks receive a null master.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void excluir(Serializable id, List[] dependentes) {
		if(dependentes != null) {
			resetError();
			T entidade = buscar(id);
			for(List<Object> lista : dependentes) {
				excluirListaDetalhe(entidade,null,lista);
			}	
			checkErrors();
		}
		excluir(id);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void excluir(T entidade, List[] dependentes) {
		if(dependentes != null) {
			resetError();
			for(List<Object> lista : dependentes) {
				excluirListaDetalhe(entidade,null,lista);
			}	
			checkErrors();
		}
		excluir(entidade);
	}

	protected void validacaoExclusao(T entidade) {
	}
	
	protected void preExclusao(T entidade) {
	}
	
	protected void posExclusao(T entidade) {
	}
	
	@Override
	public T detach(T entidade) {
		return (T) getDao().detach(entidade);
	}

	/**
	 * Read methods use NOT_SUPPORTED, so under EJB any caller transaction is suspended while they
	 * run.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public T buscar(Serializable id) {
		return (T) getDao().buscarPorId(id);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public boolean verificarSeRegistroJaExiste(T entidade) {
		return getDao().verificarSeRegistroJaExiste(entidade);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public Paginador<T> filtrar(T entidade, Pagina pagina) {
		return getDao().filtrar(entidade, pagina);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public Paginador<T> listar(Pagina pagina) {
		return getDao().listar(pagina);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public Paginador<T> filtrar(Map<String, Object> parametros, Pagina pagina) {
		return getDao().filtrar(parametros, pagina);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarTodos() {
		return getDao().buscarTodos();
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarTodos(T filtro,String parametro) {
		return getDao().buscarTodos(filtro,parametro);
	}

	/**
	 * Calls the same DAO method as buscarTodos(), without paging.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> listar() {
		return getDao().buscarTodos();
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarParaCombo(T filtro, String tipoCombo) {
		return getDao().buscarParaCombo(filtro, tipoCombo);
	}

	/**
	 * The instancia argument is ignored.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarParaCombo(T filtro, String tipoCombo, Pojo instancia) {
		return buscarParaCombo(filtro, tipoCombo);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarParaComboInclusao(Serializable id, T filtro, String tipoCombo) {
		return getDao().buscarParaComboInclusao(id, filtro, tipoCombo);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarParaComboAlteracao(Serializable id, T filtro, String tipoCombo) {
		return getDao().buscarParaComboAlteracao(id, filtro, tipoCombo);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public T buscarPorId(Serializable id) {
		return (T) getDao().buscarPorId(id);
	}

	/**
	 * Maps a detail object to the service that stores it. The method's own type parameter T
	 * shadows the class's T. While this returns null, the detail write methods do nothing after
	 * their pre-hooks.
	 */
	protected <T extends Pojo> ICrudNegocio<T> getNegocioDetalhe(Object instanciaDetalhe) {
		return null;
	}
	
	protected <T extends Pojo> ICrudNegocio<T> getNegocioDetalhe(String tipoDetalhe) {
		return null;
	}
	
	/**
	 * Uses the String-based lookup, whereas the detail write methods look the service up by the
	 * detail object.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object consultarDetalhe(T instancia, String tipoDetalhe, Serializable chaveDetalhe) {
		ICrudNegocio negocio = getNegocioDetalhe(tipoDetalhe);
		if(negocio != null) {
			return negocio.buscarPorId(chaveDetalhe);
		}
		return null;
	}
	
	/**
	 * Returning false skips that one detail. The same holds for the alteration and exclusion
	 * pre-hooks.
	 */
	protected boolean preIncluirDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
		return true;
	}

	protected boolean preAlterarDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
		return true;
	}

	protected boolean preExcluirDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
		return true;
	}

	/**
	 * The detail element is cast to Pojo, so a list element that is not a Pojo throws
	 * ClassCastException. The chosen service's incluir throws its own exceptions directly; nothing
	 * is added to this instance's chain here.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void incluirDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
		if(!preIncluirDetalhe(instancia, tipoDetalhe, lista, instanciaDetalhe)) {
			return;
		}
		
		ICrudNegocio negocio = getNegocioDetalhe((Pojo) instanciaDetalhe);
		if(negocio != null) {
			negocio.incluir((Pojo) instanciaDetalhe);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void alterarDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
		if(!preAlterarDetalhe(instancia, tipoDetalhe, lista, instanciaDetalhe)) {
			return;
		}
		ICrudNegocio negocio = getNegocioDetalhe((Pojo) instanciaDetalhe);
		if(negocio != null) {
			negocio.alterar((Pojo) instanciaDetalhe);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void excluirDetalhe(T instancia, String tipoDetalhe, List<Object> lista, Object instanciaDetalhe) {
		if(!preExcluirDetalhe(instancia, tipoDetalhe, lista, instanciaDetalhe)) {
			return;
		}

		ICrudNegocio negocio = getNegocioDetalhe((Pojo) instanciaDetalhe);
		if(negocio != null) {
			negocio.excluir((Pojo) instanciaDetalhe);
		}
	}
	
	/**
	 * A null list is ignored. Each element is passed on together with the whole list, so hooks can
	 * see its siblings.
	 */
	@Override
	public void incluirListaDetalhe(T instancia, String tipoDetalhe, List<Object> lista) {
		if(lista == null) {
			return;
		}
		for(Object detalhe : lista) {
			incluirDetalhe(instancia, tipoDetalhe, lista, detalhe);
		}
	}

	@Override
	public void alterarListaDetalhe(T instancia, String tipoDetalhe, List<Object> lista) {
		if(lista == null) {
			return;
		}
		for(Object detalhe : lista) {
			alterarDetalhe(instancia, tipoDetalhe, lista, detalhe);
		}
	}

	@Override
	public void excluirListaDetalhe(T instancia, String tipoDetalhe, List<Object> lista) {
		if(lista == null) {
			return;
		}
		for(Object detalhe : lista) {
			excluirDetalhe(instancia, tipoDetalhe, lista, detalhe);
		}
	}

}
