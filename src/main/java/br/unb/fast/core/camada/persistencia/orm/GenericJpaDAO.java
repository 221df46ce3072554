package br.unb.fast.core.camada.persistencia.orm;

import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.camada.persistencia.GenericAbstractDAO;
import br.unb.fast.core.camada.persistencia.GerenciadorParametros;
import br.unb.fast.core.camada.resultset.FastResultSet;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Query;

/**
 * Classe de implementacao de DAO's. Os metodos definidos na interface de DAO usarao
 * esses metodos aqui implementados.
 *
 * @param <T>  Tipo da entidade
 * @param <ID> Tipo do ID da entidade
 */
public class GenericJpaDAO<T extends AbstractPojo, ID extends Serializable> extends GenericAbstractDAO<T, ID> implements IGenericJpaDAO<T, ID> {


	/**
	 * Constante para o logging do DAO.
	 */
	private static ILogger logger = FastLoggerPadrao.getInstance(GenericJpaDAO.class);


	// Variaveis de instancia
	/**
	 * Contexto de persistencia injetado.
	 */
	protected javax.persistence.EntityManager entityManager;


	public GenericJpaDAO() {
		super();
	}



	public GenericJpaDAO(boolean daoLogavel) {
	}

	/**
	 * Every query goes through this getter, so a subclass can supply the EntityManager by
	 * overriding it instead of calling setEntityManager.
	 */
	protected javax.persistence.EntityManager getEntityManager() {
		return entityManager;
	}

	/**
	 * Este metodo deve ser sobrescrito pelas subclasses para
	 * executar um pos-pocessamento com um resultado. Por exemplo,
	 * para voltar a referencia de uma entidade interna.
	 *
	 * @param resultado - O resultado da consulta
	 */
	protected void processarResultado(T resultado) {
		// opcionalmente, a subclasse deve sobrescrever este metodo
	}

	/**
	 * Este metodo executa um pos-pocessamento em uma serie de resultados.
	 *
	 * @param lista - Uma lista de resultados
	 *
	 * @return a lista de resultados apos o pos-processamento
	 */
	protected List<T> processarResultado(List<T> lista) {
		// A null list is returned as is. Otherwise the hook is applied to each element in place
		// and the same list is returned.
		if (lista != null) {
			for (T resultado : lista) {
				processarResultado(resultado);
			}
			return lista;
		}
		else {
			return lista;
		}
	}

	/**
	 * Busca uma instancia de persistencia pelo identificador.
	 * Retorna null se nao houver entidade encontrada para este
	 * identificador.
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public T buscarPorId(ID id) {
		logger.debug("Recuperando entidade com ID: " + id);

		// The single-entity hook runs only when an entity was found.
		T resultado = getEntityManager().find(clazz, id);
		if (resultado != null) {
			processarResultado(resultado);
		}
		return resultado;
	}

	@Override
	public List<T> buscarPorJPQL(String jpql) {
		logger.debug("Recuperando entidades com JPQL: " + jpql);
		Query query = getEntityManager().createQuery(jpql);

		List<T> result = query.getResultList();
		result = processarResultado(result);
		return result;
	}

	@Override
	public List<T> buscarPorJPQL(String jpql, Object... parametros) {
		logger.debug("Recuperando entidades com JPQL: " + jpql);
		Query query = getEntityManager().createQuery(jpql);
		carregarQueryComParametrosPosicionais(query, parametros);

		List<T> result = query.getResultList();
		result = processarResultado(result);
		return result;
	}

	@Override
	public List<T> buscarPorJPQL(String jpql, Map<String, ?> parametros) {
		logger.debug("Recuperando entidades com JPQL: " + jpql);
		Query query = getEntityManager().createQuery(jpql);
		carregarQueryComParametrosNomeados(query, parametros);

		List<T> result = query.getResultList();
		result = processarResultado(result);
		return result;
	}

	@Override
	public Paginador<T> buscarPorJPQL(String jpql, Pagina page) {
		logger.debug("Recuperando entidades paginadas com JPQL: " + jpql);

		Query query = getEntityManager().createQuery(jpql);
		// The count query is derived from the raw jpql, so it carries the same where clause as the
		// data query.
		Query countQuery = criarQueryContadoraParaJPQL(jpql);
		return criarResultadoPaginadoParaJPQL(query, page, countQuery);
	}

	@Override
	public Paginador<T> buscarPorJPQL(String jpql, Pagina page, Object... parameters) {
		logger.debug("Recuperando entidades paginadas com JPQL: " + jpql);

		Query query = getEntityManager().createQuery(jpql);
		Query countQuery = criarQueryContadoraParaJPQL(jpql);
		carregarQueryComParametrosPosicionais(query, parameters);
		// Both queries get the same parameters, so the total counts the same filtered rows as the
		// page.
		carregarQueryComParametrosPosicionais(countQuery, parameters);
		return criarResultadoPaginadoParaJPQL(query, page, countQuery);
	}

	@Override
	public Paginador<T> buscarPorJPQL(String jpql, Pagina pagina, Map<String, ?> parametros) {
		logger.debug("Recuperando entidades paginadas com JPQL: " + jpql);
		Query query = getEntityManager().createQuery(jpql);
		Query countQuery = criarQueryContadoraParaJPQL(jpql);
		carregarQueryComParametrosNomeados(query, parametros);
		carregarQueryComParametrosNomeados(countQuery, parametros);
		return criarResultadoPaginadoParaJPQL(query, pagina, countQuery);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#
	 * buscarPorNamedQuery(java.lang.String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<T> buscarPorNamedQuery(String namedQuery) {
		logger.debug("Recuperando entidades pela Named Query: " + namedQuery);

		Query query = getEntityManager().createNamedQuery(namedQuery);
		List<T> resultado = query.getResultList();
		resultado = processarResultado(resultado);
		return resultado;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#
	 * buscarPorNamedQuery(java.lang.String, java.lang.Object[])
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<T> buscarPorNamedQuery(String namedQuery, Object... parametros) {
		logger.debug("Recuperando entidades pela Named Query: " + namedQuery);

		Query query = getEntityManager().createNamedQuery(namedQuery);
		carregarQueryComParametrosPosicionais(query, parametros);
		List<T> resultado = query.getResultList();
		resultado = processarResultado(resultado);
		return resultado;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#buscarPorNamedQuery
	 * (java.lang.String, java.util.Map)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<T> buscarPorNamedQuery(String namedQuery, Map<String, ?> parametros) {
		logger.debug("Recuperando entidades pela Named Query: " + namedQuery);

		Query query = getEntityManager().createNamedQuery(namedQuery);
		carregarQueryComParametrosNomeados(query, parametros);

		List<T> resultado = query.getResultList();
		resultado = processarResultado(resultado);
		return resultado;
	}

	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public List<T> buscarPorNativeQuery(String sql, Object... parametros) {
		logger.debug("Recuperando entidades pela Query Nativa: " + sql);

		Query query = getEntityManager().createNativeQuery(sql, this.clazz);
		carregarQueryComParametrosPosicionais(query, parametros);

		List<T> result = query.getResultList();
		result = processarResultado(result);
		return result;

	}

	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public List<T> buscarPorNativeQuery(String sql, Map<String, ?> parametros) {
		logger.debug("Recuperando entidades pela Query Nativa: " + sql);

		Query query = getEntityManager().createNativeQuery(sql, this.clazz);
		carregarQueryComParametrosNomeados(query, parametros);

		List<T> result = query.getResultList();
		result = processarResultado(result);
		return result;
	}

	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public Paginador<T> buscarPorNativeQuery(String sql, Pagina page, Object... parametros) {
		logger.debug("parametros entidades paginadas com sql: " + sql);
		Query query = getEntityManager().createNativeQuery(sql, this.clazz);
		Query countQuery = criarQueryContadoraParaNativeQuery(sql);
		carregarQueryComParametrosPosicionais(query, parametros);
		carregarQueryComParametrosPosicionais(countQuery, parametros);
		// Carrega a lista e o total de registros (sem paginador) e popula o resultado
		// paginador
		return criarResultadoPaginadoParaNativeQuery(query, page, countQuery);
	}

	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public Paginador<T> buscarPorNativeQuery(String sql, Pagina pagina,
			Map<String, ?> parametros) {
		logger.debug("Recuperando entidades paginadas com sql: " + sql);
		Query query = getEntityManager().createNativeQuery(sql, this.clazz);
		Query countQuery = criarQueryContadoraParaNativeQuery(sql);
		carregarQueryComParametrosNomeados(query, parametros);
		carregarQueryComParametrosNomeados(countQuery, parametros);
		// Carrega a lista e o total de registros (sem paginador) e popula o resultado
		// paginador
		return criarResultadoPaginadoParaNativeQuery(query, pagina, countQuery);
	}

	@Deprecated
	@SuppressWarnings("unchecked")
	private Paginador<T> criarResultadoPaginadoParaNativeQuery(Query query, Pagina pagina, Query countQuery) {
		Long totalResults = null;

		if (pagina != null) {
			// The native count is read as a Number, since databases return an int or a long.
			// Without a pagina, the total stays null and no limits are set, so the full list is
			// returned.
			totalResults = ((Number) countQuery.getSingleResult()).longValue();
			query.setFirstResult(pagina.getFirstResult());
			query.setMaxResults(pagina.getMaxResults());
		}

		List<T> list = query.getResultList();
		list = processarResultado(list);
		return new Paginador<T>(pagina, totalResults, list);

	}

	/**
	 * Native counterpart of the JPQL counter, always counting with count(*). For example, "select
	 * * from funcionario where pessoa_id = ? order by dt_inclusao desc" becomes "select count(*)
	 * from funcionario where pessoa_id = ? ".
	 */
	@Deprecated
	private Query criarQueryContadoraParaNativeQuery(String jpql) {
		int fromIndex = -1;
		int orderIndex = 0;
		String queryInUpperCase = jpql.toUpperCase();
		// ex 1) select * from funcionario where pessoa_id = ? order by dt_inclusao desc
		// ex 2) select * from funcionario where pessoa_id = ? order dt_inclusao desc
		// ex 3) from Funcionario order by dataInclusao desc
		// ex 4) from Funcionario order dataInclusao desc
		if (!queryInUpperCase.startsWith("FROM ")) {
			fromIndex = queryInUpperCase.indexOf(" FROM ");
			if (fromIndex == -1) {
				throw new UnsupportedOperationException("Expressao JPQL invalida: " + jpql);
			}
		}

		String remainderQuery = null;
		orderIndex = queryInUpperCase.indexOf(" ORDER BY ");

		if (orderIndex >= 0) {
			remainderQuery = jpql.substring(fromIndex + 1, orderIndex);
		}
		else {
			remainderQuery = jpql.substring(fromIndex + 1, jpql.length());
		}

		jpql = "select count(*) " + remainderQuery;
		return getEntityManager().createNativeQuery(jpql);
	}

	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarTodos() {
		logger.debug("Recuperando todas as entidades.");

		StringBuilder statement = new StringBuilder(" select this from ")
		.append(this.clazz.getSimpleName()).append(" this ");
		String orderBy = getBuscarTodosOrderBy();
		// The order by text is appended after a single space, so an override must include the
		// "order by" keywords itself.
		if (orderBy != null && orderBy.length() > 0) {
			statement.append(" ").append(orderBy);
		}

		Query query = getEntityManager().createQuery(statement.toString());
		List<T> result = query.getResultList();
		result = processarResultado(result);
		return result;
	}

	/**
	 * Cada classe pode sobrescrever esta funcao.
	 *
	 * @return
	 */
	protected String getBuscarTodosOrderBy() {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Paginador<T> buscarTodos(Pagina pagina) {
		logger.debug("Recuperando todas as entidades paginadas.");

		// Unlike the native path, the total is 0 rather than null when no pagina is given.
		Long totalResults = new Long(0);

		StringBuilder statement = new StringBuilder(" select this from ")
		.append(this.clazz.getSimpleName()).append(" this ");
		String orderBy = getBuscarTodosOrderBy();
		if (orderBy != null && orderBy.length() > 0) {
			statement.append(" ").append(orderBy);
		}

		// create query
		Query query = getEntityManager().createQuery(statement.toString());

		// The total is counted before the limits are set, so it covers all rows, not just the
		// page.
		if (pagina != null) {
			// count total result set
			totalResults = contarTodos();
			query.setFirstResult(pagina.getFirstResult());
			query.setMaxResults(pagina.getMaxResults());
		}

		List<T> list = query.getResultList();
		list = processarResultado(list);
		return new Paginador<T>(pagina, totalResults, list);
	}

	@Override
	public Long contarTodos() {
		logger.debug("Contando todas as entidades");
		Query query = getEntityManager().createQuery(
				"select count(this) from " + this.clazz.getSimpleName() + " this");
		// A JPQL count(...) yields a Long, so this cast matches.
		return (Long) query.getSingleResult();
	}

	@Override
	public int executarAtualizacao(String jpql) {
		logger.debug("Executando atualizacao JPQL: " + jpql);
		return getEntityManager().createQuery(jpql).executeUpdate();
	}

	@Override
	public void flushAndClear() {
		logger.debug("Decarregando e limpando contexto de persistencia");
		getEntityManager().flush();
		getEntityManager().clear();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#incluir(br.unb.fast
	 * .core.camada.persistencia.AbstractPojo)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public T incluir(T entidade) {
		logger.debug("Inserindo a entidade: " + entidade);
		// container managed transactions, nao precisamos do metodo begin()
		// aqui
		getEntityManager().persist(entidade);
		// Flushing right after persist makes the insert, and any constraint error, happen inside
		// this call rather than at commit. It also lets a generated id be assigned before the
		// entity is returned.
		getEntityManager().flush();
		return entidade;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#alterar(br.unb.fast
	 * .core.camada.persistencia.AbstractPojo)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void alterar(T entidade) {
		logger.debug("Alterando entidade: " + entidade);
		// merge returns a managed copy that is discarded here. The caller's instance stays
		// unmanaged, and later changes to it are not tracked.
		getEntityManager().merge(entidade);
		getEntityManager().flush();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#excluir(br.unb.fast
	 * .core.camada.persistencia.AbstractPojo)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void excluir(T entidade) {
		logger.debug("Excluindo a entidade: " + entidade);
		// Container managed transactions nao precisamos do metodo begin()
		// aqui
		entidade = getEntityManager().merge(entidade);
		// remove accepts only a managed instance, so the detached argument is merged first and the
		// returned copy is removed.
		getEntityManager().remove(entidade);
		getEntityManager().flush();
	}

	@Override
	public T detach(T entidade) {
		if (entidade == null) {
			return null;
		}
		// The contains check limits detach to instances managed by this context. A null entity
		// returns null.
		if (getEntityManager().contains(entidade)) {
			getEntityManager().detach(entidade);
		}
		return entidade;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * br.unb.fast.core.camada.persistencia.orm.IGenericJpaDAO#verificarSeRegistroJaExiste
	 * (br.unb.fast.core.camada.persistencia.AbstractPojo)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public boolean verificarSeRegistroJaExiste(T entidade) {
		return false;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public boolean existe(T entidade) {
		// True only when the instance is managed by the current persistence context, not whether a
		// matching row exists in the database.
		return getEntityManager().contains(entidade);
	}

	@Override
	public void refresh(T entidade) {
		logger.debug("Atualizando a entidade: " + entidade);
		getEntityManager().refresh(entidade);
	}

	protected void carregarQueryComParametrosPosicionais(Query query, Object... params) {
		// Nothing is bound when the query declares no parameters. Otherwise params[0] goes to ?1,
		// params[1] to ?2, and so on.
		if (query == null || params == null || query.getParameters().size() <= 0) {

		}
		else {
			if (params != null && params.length > 0) {
				for (int i = 0; i < params.length; i++) {
					Object value = params[i];
					query.setParameter(i + 1, value);
				}
			}
		}
	}

	private void carregarQueryComParametrosNomeados(Query query, Map<String, ?> params) {
		// A null or empty map binds nothing. Each key must name a parameter in the query.
		if (params == null || params.size() <= 0) {
		}
		else {
			for (Map.Entry<String, ?> param : params.entrySet()) {
				query.setParameter(param.getKey(), param.getValue());
			}
		}
	}

	/**
	 * Builds the count query for a JPQL paging call from the same text. For example, "select f
	 * from Funcionario f where f.ativo = ?1 order by f.nome" becomes "select count(f) from
	 * Funcionario f where f.ativo = ?1 ". The select list is replaced and the order by clause is
	 * dropped.
	 */
	private Query criarQueryContadoraParaJPQL(String jpql) {
		int fromIndex = -1;
		int orderIndex = 0;
		// Indices are found in the upper-case copy so keyword matching ignores case, but the cut
		// is made on the original jpql so names keep their casing.
		String queryInUpperCase = jpql.toUpperCase();

		// A query that begins with "from" keeps fromIndex at -1, so fromIndex + 1 is 0 and the
		// whole text up to any order by is kept.
		if (!queryInUpperCase.startsWith("FROM ")) {
			fromIndex = queryInUpperCase.indexOf(" FROM ");
			if (fromIndex == -1) {
				throw new UnsupportedOperationException("Expressao JPQL invalida: " + jpql);
			}
		}

		String remainderQuery = null;
		orderIndex = queryInUpperCase.indexOf(" ORDER BY ");

		if (orderIndex >= 0) {
			remainderQuery = jpql.substring(fromIndex + 1, orderIndex);
		}
		else {
			remainderQuery = jpql.substring(fromIndex + 1, jpql.length());
		}

		// check if query contains a table alias
		String alias = "1";
		// substring(5) skips the five characters "from ", so the first token is the entity name
		// and the second, if present, is taken as the alias. With "from Funcionario" alone the
		// alias stays "1", giving "select count(1) from Funcionario".
		StringTokenizer st = new StringTokenizer(remainderQuery.substring(5));
		// skip the first token which is the entity name
		st.nextToken();
		if (st.hasMoreTokens()) {
			// take second token as a potential alias
			alias = st.nextToken();
		}

		jpql = "select count(" + alias + ") " + remainderQuery;

		// A contagem usa join simples no lugar de fetch join
		jpql = jpql.replace(" LEFT JOIN FETCH ", " LEFT JOIN ");
		// Only " LEFT JOIN FETCH " written in upper case with single spaces is turned into a plain
		// join above. Other spellings reach the count query unchanged.
		return getEntityManager().createQuery(jpql);
	}

	@SuppressWarnings("unchecked")
	private Paginador<T> criarResultadoPaginadoParaJPQL(Query query, Pagina pagina, Query countQuery) {
		Long totalResults = new Long(0);

		if (pagina != null) {
			// count total result set
			totalResults = (Long) countQuery.getSingleResult();
			query.setFirstResult(pagina.getFirstResult());
			query.setMaxResults(pagina.getMaxResults());
		}
		List<T> list = query.getResultList();
		list = processarResultado(list);
		return new Paginador<T>(pagina, totalResults, list);
	}

	/**
	 * Metodo utilizado por subclasses de DAO para converter uma lista de objetos
	 * arbitrarios da classe Java util List presente no objeto de retorno de uma
	 * query nativa SQL para sua respectiva lista paginada de acordo com a classe
	 * especificada.
	 *
	 * @param sql    - String de query
	 * @param pagina - Objeto paginador
	 * @param clazz  - Classe da ORM mapeada
	 * @param params - Paramentros posicionais
	 * @return Lista paginada
	 */
	@SuppressWarnings("unchecked")
	protected Paginador<T> criarResultadoPaginadoParaNativeQuery(String sql,
			Pagina pagina, Class clazz, Object... params) {

		// Se paginado, entao executa a querycontadora e adiciona a quantidade de
		// registros total ao obj da pagina
		if (pagina != null) {
			Object totalResults = new Long(0);
			Query queryCount = criarQueryContadoraParaNativeQuery(sql);
			carregarQueryComParametrosPosicionais(queryCount, params);
			totalResults = queryCount.getSingleResult();

			// Gera a paginacao adequada
			Query query = getEntityManager().createNativeQuery(sql, clazz);
			carregarQueryComParametrosPosicionais(query, params);
			query.setFirstResult(pagina.getFirstResult());
			query.setMaxResults(pagina.getMaxResults());

			System.out.println(pagina.getFirstResult());
			System.out.println(pagina.getMaxResults());

			// Obtem todos os registros da query com a paginacao desenvolvida
			List<T> list = query.getResultList();
			list = processarResultado(list);

			// Processa o objeto paginador e retorna
			long total = ((Number) totalResults).longValue();
			return new Paginador<T>(pagina, total, list);
		}
		else {
			// Without a pagina this variant runs nothing and returns null rather than an unpaged
			// list.
			return null;
		}
	}

	protected String getFiltrarSelect(T entidade) {
		StringBuilder statement = new StringBuilder(" select this from ")
		.append(this.clazz.getSimpleName()).append(" this ");
		return statement.toString();
	}

	protected GerenciadorParametrosNomeados getGerenciadorParametrosNomeados() {
		if (gerenciadorParametrosNomeados == null) {
			gerenciadorParametrosNomeados = new GerenciadorParametrosNomeados();
		}
		return gerenciadorParametrosNomeados;
	}

	protected GerenciadorParametros getGerenciadorParametros() {
		if (gerenciadorParametros == null) {
			gerenciadorParametros = new GerenciadorParametros();
		}
		return gerenciadorParametros;
	}

	private GerenciadorParametrosNomeados gerenciadorParametrosNomeados;
	private GerenciadorParametros gerenciadorParametros;

	protected void processarFiltrarWhere(T entidade) {
	}

	protected String getFiltrarOrderBy(T entidade, Pagina pagina) {
		return "";
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Paginador<T> filtrar(T entidade, Pagina pagina) {
		StringBuilder expression = new StringBuilder();
		expression.append(getFiltrarSelect(entidade));
		// The manager is shared by this DAO instance, so init() is called before the where hook
		// fills it for this call. getFiltrarOrderBy's text is appended with no separator.
		getGerenciadorParametros().init();
		processarFiltrarWhere(entidade);
		expression.append(getGerenciadorParametros().getExpression());
		expression.append(getFiltrarOrderBy(entidade, pagina));
		return buscarPorJPQL(expression.toString(), pagina, getGerenciadorParametros().getParameters());
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Paginador<T> filtrar(Map<String, Object> parametros, Pagina pagina) {
		throw new RuntimeException("Metodo nao sobrescrito pela super-classe");
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Paginador<T> listar(Pagina pagina) {
		return buscarTodos(pagina);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarTodos(T filtro, String parametro) {
		logger.debug("Recuperando todas as entidades para parametro =" + parametro);

		// The manager is shared by this DAO instance, so init() is called before the where hook
		// fills it for this call.
		getGerenciadorParametros().init();
		StringBuilder statement = new StringBuilder();
		statement.append(getTodosSelect(filtro, parametro));
		processarTodosWhere(getGerenciadorParametros(), filtro, parametro);
		statement.append(getGerenciadorParametros().getExpression());

		String orderBy = getTodosOrderBy(filtro, parametro);
		if (orderBy != null && orderBy.length() > 0) {
			statement.append(" ").append(orderBy);
		}

		return buscarPorJPQL(statement.toString(), getGerenciadorParametros().getParameters());
	}

	protected String getTodosSelect(T filtro, String parametro) {
		StringBuilder statement = new StringBuilder(" select this from ")
		.append(this.clazz.getSimpleName()).append(" this ");
		return statement.toString();
	}

	protected void processarTodosWhere(GerenciadorParametros gerenciadorParametros, T filtro, String parametro) {
	}

	protected String getTodosOrderBy(T filtro, String parametro) {
		return "";
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<T> buscarParaCombo(T filtro, String tipoCombo) {
		getGerenciadorParametros().init();
		StringBuilder statement = new StringBuilder();
		statement.append(getComboSelect(filtro, tipoCombo));
		processarComboWhere(getGerenciadorParametros(), filtro, tipoCombo);
		statement.append(getGerenciadorParametros().getExpression());
		String orderBy = getComboOrderBy(filtro, tipoCombo);
		if (orderBy != null && orderBy.length() > 0) {
			statement.append(" ").append(orderBy);
		}
		return buscarPorJPQL(statement.toString(), getGerenciadorParametros().getParameters());
	}

	protected String getComboSelect(T filtro, String tipoCombo) {
		StringBuilder statement = new StringBuilder(" select this from ")
		.append(this.clazz.getSimpleName()).append(" this ");
		return statement.toString();
	}

	protected void processarComboWhere(GerenciadorParametros gerenciadorParametros, T filtro, String tipoCombo) {
	}

	protected void processarComboWhereInclusao(GerenciadorParametros gerenciadorParametros, ID id, T filtro, String tipoCombo) {
	}

	protected void processarComboWhereAlteracao(GerenciadorParametros gerenciadorParametros, ID id, T filtro, String tipoCombo) {
	}

	@Override
	public List<T> buscarParaComboInclusao(ID id, T filtro, String tipoCombo) {
		getGerenciadorParametros().init();
		StringBuilder statement = new StringBuilder();
		statement.append(getComboSelect(filtro, tipoCombo));
		processarComboWhereInclusao(getGerenciadorParametros(), id, filtro, tipoCombo);
		statement.append(getGerenciadorParametros().getExpression());
		String orderBy = getComboOrderBy(filtro, tipoCombo);
		if (orderBy != null && orderBy.length() > 0) {
			statement.append(" ").append(orderBy);
		}
		return buscarPorJPQL(statement.toString(), getGerenciadorParametros().getParameters());
	}

	@Override
	public List<T> buscarParaComboAlteracao(ID id, T filtro, String tipoCombo) {
		getGerenciadorParametros().init();
		StringBuilder statement = new StringBuilder();
		statement.append(getComboSelect(filtro, tipoCombo));
		processarComboWhereAlteracao(getGerenciadorParametros(), id, filtro, tipoCombo);
		statement.append(getGerenciadorParametros().getExpression());
		String orderBy = getComboOrderBy(filtro, tipoCombo);
		if (orderBy != null && orderBy.length() > 0) {
			statement.append(" ").append(orderBy);
		}
		return buscarPorJPQL(statement.toString(), getGerenciadorParametros().getParameters());
	}

	protected String getComboOrderBy(T filtro, String tipoCombo) {
		return getBuscarTodosOrderBy();
	}

	@Override
	public CallableStatement executarProcedure(String query) {
		try {
			Connection conn = getConnection();
			// The statement is returned open. Executing and closing it are left to the caller.
			return conn.prepareCall(query);
		} catch (SQLException ex) {
			throw new RuntimeException("Ocorreu um erro ao tentar criar o objeto CallableStatement.", ex);
		}
	}

	@Override
	@Deprecated
	public IQueryNativa getQueryNativa(String nomeQuery) {
		try {
			Connection conn = getConnection();
			String sql = getQuery(nomeQuery);
			return new QueryNativaOrmImpl(sql, conn.prepareStatement(sql), conn);
		} catch (RuntimeException ex) {
			// Runtime exceptions pass through unchanged. Any other exception is replaced by a
			// RuntimeException with a fixed message.
			throw ex;
		} catch (Exception e) {
			throw new RuntimeException("Ocorreu um erro ao criar uma instancia de QueryNativaOrmImpl");
		}
	}

	@Override
	public void setEntityManager(javax.persistence.EntityManager em) {
		this.entityManager = em;
	}

	@Override
	public List<T> buscarQueryNativa(String identificador, T filtro) {
		GerenciadorParametros gerenciadorParametros = new GerenciadorParametros();
		StringBuilder expression = new StringBuilder();
		expression.append(getSelectQueryNativa(identificador, filtro));
		expression.append(getFromQueryNativa(identificador, filtro));
		processarWhereQueryNativa(identificador, gerenciadorParametros, filtro);
		expression.append(gerenciadorParametros.getExpression());
		expression.append(getOrderByQueryNativa(identificador, filtro, null));
		String sql = expression.toString();

		Query query = getEntityManager().createNativeQuery(sql);
		carregarQueryComParametrosPosicionais(query, gerenciadorParametros.getParameters());

		// Remover os parametros de filtragem para se aproveitar do resultset e popular
		// o objeto fastresultset
		StringBuilder sqlSimplificado = new StringBuilder();
		sqlSimplificado.append(getSelectQueryNativa(identificador, filtro));
		sqlSimplificado.append(getFromQueryNativa(identificador, filtro));
		// The where parameters are bound only to query. The simplified text is used only to build
		// the FastResultSet over the rows already fetched.
		return criarResultadoParaNativeQuery(identificador, sqlSimplificado.toString(), query);
	}

	@Override
	@SuppressWarnings("deprecation")
	public Paginador<T> filtrarQueryNativa(String identificador, T filtro, Pagina pagina) {
		// count total result set
		GerenciadorParametros gerenciadorParametrosContador = new GerenciadorParametros();
		StringBuilder expressionContador = new StringBuilder();
		expressionContador.append(getCountQueryNativa(identificador, filtro));
		expressionContador.append(getFromQueryNativa(identificador, filtro));
		// The where hook is called once for the count and once for the data query, each with its
		// own manager. It must add the same conditions and parameters on both calls, or the total
		// and the page will disagree.
		processarWhereQueryNativa(identificador, gerenciadorParametrosContador, filtro);
		expressionContador.append(gerenciadorParametrosContador.getExpression());

		String sqlCount = expressionContador.toString();
		Query countQuery = getEntityManager().createNativeQuery(sqlCount);
		carregarQueryComParametrosPosicionais(countQuery, gerenciadorParametrosContador.getParameters());
		GerenciadorParametros gerenciadorParametros = new GerenciadorParametros();
		StringBuilder expression = new StringBuilder();
		expression.append(getSelectQueryNativa(identificador, filtro));
		expression.append(getFromQueryNativa(identificador, filtro));
		processarWhereQueryNativa(identificador, gerenciadorParametros, filtro);
		expression.append(gerenciadorParametros.getExpression());
		expression.append(getOrderByQueryNativa(identificador, filtro, pagina));

		String sql = expression.toString();

		Query query = getEntityManager().createNativeQuery(sql);
		carregarQueryComParametrosPosicionais(query, gerenciadorParametros.getParameters());
		// Remover os parametros de filtragem para se aproveitar do resultset e popular
		// o objeto fastresultset
		StringBuilder sqlSimplificado = new StringBuilder();
		// A non-empty text from getSqlSimplificadoQueryNativa replaces select plus from as the
		// text handed to FastResultSet. Filters and order by never go into that text.
		String sqlDica = getSqlSimplificadoQueryNativa(identificador, filtro);
		if (sqlDica == null || sqlDica.length() == 0) {
			sqlSimplificado.append(getSelectQueryNativa(identificador, filtro));
			sqlSimplificado.append(getFromQueryNativa(identificador, filtro));
		}
		else {
			sqlSimplificado.append(sqlDica);
		}
		return criarResultadoPaginadoParaNativeQuery(identificador, sqlSimplificado.toString(), query, pagina, countQuery);
	}

	/**
	 * Este eh o metodo que contara os valores de um DTO baseado em uma Native Query e este metodo deve ser sobrescrito pela
	 * subclasse
	 *
	 * @param identificador - valor enumerado para se utilizar nos metodos uteis (switch)
	 * @param entidade      - O DTO ou necessita-se de uma DTO filtro contendo todos os valores a serem comparados
	 * @return Um valor sum select do tipo count(*)
	 */
	protected String getCountQueryNativa(String identificador, T entidade) {
		return "select count(*) ";
	}

	/**
	 * Caso o sql a ser criado for extremamente grande para se criar um novo sql que faca o mapeamento para o DTO e este sql deve ter
	 * uma versao mais simplificada para metodos filtrar e buscartodos em native Query
	 *
	 * @param identificador - valor enumerado para se utilizar nos metodos uteis (switch)
	 * @param entidade      - O DTO ou necessita-se de uma DTO filtro contendo todos os valores a serem comparados
	 * @return Retorna uma String contendo o sql bruto e simplificado
	 */
	protected String getSqlSimplificadoQueryNativa(String identificador, T entidade) {
		return null;
	}

	/**
	 * Deve ser sobrescrito pelas subclasses
	 *
	 * @param identificador
	 * @param entidade
	 * @return
	 */
	protected String getSelectQueryNativa(String identificador, T entidade) {
		return null;
	}

	/**
	 * Deve ser sobrescrito pelas subclasses
	 *
	 * @param identificador
	 * @param entidade
	 * @return
	 */
	protected String getFromQueryNativa(String identificador, T entidade) {
		return null;
	}

	/**
	 * Deve ser sobrescrito pelas subclasses
	 *
	 * @param identificador
	 * @param gerenciadorParametros
	 * @param entidade
	 */
	protected void processarWhereQueryNativa(String identificador, GerenciadorParametros gerenciadorParametros, T entidade) {
	}

	/**
	 * Deve ser sobrescrito pelas subclasses
	 *
	 * @param identificador
	 * @param entidade
	 * @param pagina
	 * @return
	 */
	protected String getOrderByQueryNativa(String identificador, T entidade, Pagina pagina) {
		return "";
	}

	/**
	 * Este metodo deve ser sobrescrito pelas subclasses
	 *
	 * @param identificador
	 * @param rs            - Fastresultset
	 * @return
	 * @throws SQLException
	 */
	protected T carregarRegistro(String identificador, ResultSet rs) throws SQLException {
		// Subclasses map one row of the FastResultSet to an element here. This default produces a
		// null element per row.
		return null;
	}

	/**
	 * @param identificador
	 * @param sqlSimplificado
	 * @param query
	 * @return
	 */
	private List<T> criarResultadoParaNativeQuery(String identificador, String sqlSimplificado, Query query) {
		List<Object[]> list = query.getResultList();
		List<T> resultado = new ArrayList<T>();
		FastResultSet rs = new FastResultSet(sqlSimplificado, list.toArray());
		try {
			// One element is added per row, even when carregarRegistro returns null. The default
			// implementation returns null.
			while (rs.next()) {
				T elemento = carregarRegistro(identificador, rs);
				resultado.add(elemento);
			}
		} catch (SQLException sql) {
			// Errors on close are ignored.
			throw new RuntimeException("Ocorreu um erro ao ler o resultado da query nativa.", sql);
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
		}
		resultado = processarResultado(resultado);
		return resultado;
	}

	/**
	 * @param identificador
	 * @param sqlSimplificado
	 * @param query
	 * @param pagina
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Paginador<T> criarResultadoPaginadoParaNativeQuery(String identificador, String sqlSimplificado, Query query, Pagina pagina,
			Query countQuery) {
		Long totalResults = null;
		// Paging limits are applied only when both pagina and countQuery are present. Otherwise
		// every row is loaded and the total stays null.
		if (pagina != null && countQuery != null) {
			try {
				// Any failure while running the count gives a total of 0 instead of an error. The
				// page itself is still fetched.
				totalResults = ((Number) countQuery.getSingleResult()).longValue();
			} catch (Exception e) {
				totalResults = new Long(0);
			}
			query.setFirstResult(pagina.getFirstResult());
			query.setMaxResults(pagina.getMaxResults());
		}
		List<Object[]> list = query.getResultList();
		List<T> resultado = new ArrayList<T>();
		FastResultSet rs = new FastResultSet(sqlSimplificado, list.toArray());
		try {
			while (rs.next()) {
				T elemento = carregarRegistro(identificador, rs);
				resultado.add(elemento);
			}
		} catch (SQLException sql) {
			throw new RuntimeException("Ocorreu um erro ao ler o resultado da query nativa.", sql);
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
		}
		resultado = processarResultado(resultado);
		return new Paginador<T>(pagina, totalResults, resultado);
	}

	public static Field findFieldByAnnotation(
			Class<?> classe,
			Class<? extends Annotation> anotacao
				) {
		Class<?> c = classe;

		// Searches the class first and then each superclass, returning the first annotated field
		// found. Interfaces are not searched, and null means no field carries the annotation.
		while (c != null) {
			Field[] declaredFields = c.getDeclaredFields();

			for (Field field : declaredFields) {
				if (field.isAnnotationPresent(anotacao)) {
					return field;
				}
			}
			c = c.getSuperclass();
		}
		return null;
	}

	public List<T> pesquisar(String filtro, String fields) {

		StringBuilder where = null;
		Map<String, Object> mapaFiltro = null;
		// A null result here makes pesquisar fail whenever fields is non-null, because
		// idField.getName() is read unconditionally there. It also fails when a filter key is
		// "pk".
		Field idField = findFieldByAnnotation(this.clazz, Id.class);

		boolean useAnd = false;
		int posicao = 1;
		// An empty string and "{}" both mean no filter, so no where clause is added.
		if (filtro != null && !filtro.isEmpty() && !filtro.equals("{}")) {
			Gson gson = new Gson();
			mapaFiltro = gson.fromJson(filtro, HashMap.class);
			where = new StringBuilder("where ");

			for (String field : mapaFiltro.keySet()) {
				if (useAnd) {
					where.append(" and ");
				} // end-if

				validarCaminhoJPQL(field);

				if (field.equals("pk")) {
					where.append("this.").append(idField.getName()).append("=?").append(posicao++);
				}
				else {
					where.append("this.").append(field).append("=?").append(posicao++);
				} // end-if-else

				useAnd = true;
			}// end-for
		}// end-if

		if (fields != null) {
			// Only a whole "pk" is rewritten. For example, "pk,nome" with an id field named "id"
			// becomes "id,nome".
			fields = fields.replaceAll("\\bpk\\b", idField.getName());
			if (!fields.isEmpty()) {
				// The -1 limit keeps trailing empty entries. "nome," yields an empty name, which
				// validation rejects.
				for (String campo : fields.split(",", -1)) {
					validarCaminhoJPQL(campo);
				}
			}
		}

		StringBuilder sql = new StringBuilder("select ")
		.append(((fields != null) && (!fields.isEmpty())) ? fields : " this ")
		.append(" from ")
		.append(this.clazz.getSimpleName())
		.append(" this ");

		if (where != null) {
			sql.append(where.toString());
		} // end-if

		Query query = getEntityManager().createQuery(sql.toString());
		if (where != null) {
			int p = 1;

			// Parameters are matched to filter keys by walking the same keySet as the loop that
			// built the where clause. The map is not changed in between, so the order lines up
			// with the numbered ?'s.
			for (String field : mapaFiltro.keySet()) {
				Object valor = mapaFiltro.get(field);
				// Gson reads a JSON number as Double.
				if (query.getParameter(p).getParameterType() == Integer.class) {
					query.setParameter(p++, valor instanceof Number ? ((Number) valor).intValue() : Integer.parseInt((String) valor));
				} else {
					query.setParameter(p++, valor);
				} // end-if-else
			} // end for
		} // end-if
		return query.getResultList();

	}

	public T findById(Serializable id) {
		return getEntityManager().find(clazz, id);
	}

	/**
	 * Field names are pasted into the JPQL text rather than bound, so each dot-separated part must
	 * be a Java identifier. "pessoa.nome" passes, while "nome desc", "a..b" and "" throw
	 * IllegalArgumentException. Only outer whitespace is trimmed.
	 */
	private static void validarCaminhoJPQL(String caminho) {
		String[] partes = caminho.trim().split("\\.", -1);
		for (String parte : partes) {
			boolean valido = !parte.isEmpty() && Character.isJavaIdentifierStart(parte.charAt(0));
			for (int i = 1; valido && i < parte.length(); i++) {
				valido = Character.isJavaIdentifierPart(parte.charAt(i));
			}
			if (!valido) {
				throw new IllegalArgumentException("Campo invalido: " + caminho);
			}
		}
	}

}
