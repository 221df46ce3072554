/*
 * Template for paged report queries that subclasses fill in by overriding SQL fragment hooks and a
 * row mapper. The JDBC path, buscarRegistros, builds a count statement and then a select statement
 * from the same hooks, binding the shared parameter list after each build, and skips and limits
 * rows in Java. The native path, buscarRegistrosNativeQuery, assembles count and select text with
 * GerenciadorParametros, runs both through the subclass's EntityManager, lets JPA apply paging,
 * and feeds the rows to the identifier-aware mapper through FastResultSet. Both return a Paginador
 * holding the page, the total and the records.
 */
package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.camada.persistencia.GerenciadorParametros;
import br.unb.fast.core.camada.resultset.FastResultSet;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

public abstract class AbstractReportDAO<T> extends AbstractGenericDAO {

	/**
	 * Static and tied to AbstractReportDAO, separate from the per-subclass logger inherited from
	 * the parent.
	 */
	private static ILogger logger = FastLoggerPadrao.getInstance(AbstractReportDAO.class);
	
	/**
	 * Bound in list order by setParameters and cleared at the start of each build, so entries
	 * added by hooks during a build belong to that statement alone.
	 */
	private List<Object> parametros;

	private T filtro;
	
	protected String getSelectPart(int ultimo) {	
		String top = "";
		
		// Example: ultimo 31 with a select list of "a, b" gives "select top 31 a, b "; an ultimo
		// of 0 or less leaves out the top clause.
		if (ultimo > 0) {
			top = new StringBuilder(" top ").append(ultimo).toString();
		}
		
		return new StringBuilder("select").append(top).append(" ").append(getSelectList()).append(" ").toString();
	}
	
	/** Lista de colunas do select. **/
	protected String getSelectList() {	
		return "";
	}
	
	protected String getCountPart() {
		return "select count(*) ";
	}
	
	protected abstract String getFromPart();
	
	protected List<Object> getParametros() {
		
		// Created lazily, so callers never get null.
		if (parametros == null) {
			parametros = new ArrayList<Object>();
		}

		return parametros;
	}
	
	protected void clearParametros() {
		getParametros().clear();
	}
	
	
	protected String getWherePart(T filtro) {
		return "";
	}

	/**
	 * JDBC placeholders start at 1, so list element index goes to position index + 1.
	 */
	protected void setParameters(PreparedStatement ps) {
		
		try {
		
			Object[] parms = getParametros().toArray();
			
			for (int index = 0; index < parms.length; index++) {
				
				// Each value is bound by its runtime type: a java.util.Date becomes a
				// java.sql.Date built from its millisecond time, and other types go through
				// setObject.
				if (parms[index] instanceof String) {
					ps.setString(index + 1, (String) parms[index]);
				} else if (parms[index] instanceof java.util.Date) {
					java.sql.Date parm = new java.sql.Date(((java.util.Date) parms[index]).getTime());
					ps.setDate(index + 1, parm);
					logger.debug(new StringBuilder().append("setParameter ").append(index).append(" = ").append(parm.toString()).toString());
				} else if (parms[index] instanceof java.sql.Date) {
					ps.setDate(index + 1, (java.sql.Date) parms[index]);
				} else if (parms[index] instanceof BigDecimal) {
					ps.setBigDecimal(index + 1, (BigDecimal) parms[index]);
				} else {
					ps.setObject(index + 1, parms[index]);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException("Ocorreu um erro ao atribuir os parametros da consulta.", ex);
		}
	}

	protected String getOrderBy(Pagina pagina) {
		return "";
	}

	protected String buildSqlCountText(T filtro) {

		// Clearing first means only parameters added by the where hook for this count are bound;
		// the count has no order by.
		clearParametros();

		StringBuilder sqlTextCount = new StringBuilder(getCountPart());

		sqlTextCount.append(getFromPart());
		sqlTextCount.append(getWherePart(filtro));

		return sqlTextCount.toString();
	}

	protected String buildSqlText(T filtro, int ultimo, Pagina pagina) {

		// Parts are appended in SQL order: select, from, where, then order by.
		clearParametros();

		StringBuilder sqlText = new StringBuilder(getSelectPart(ultimo));

		sqlText.append(getFromPart());
		sqlText.append(getWherePart(filtro));
		sqlText.append(getOrderBy(pagina));

		return sqlText.toString();
	}
	
	protected T getFiltro() {
		return filtro;
	}

	protected void setFiltro(T filtro) {
		this.filtro = filtro;
	}
	
	
	@SuppressWarnings("unchecked")
	public Paginador<T> buscarRegistros(T filtro, Pagina pagina) {
		
		// Stored so hooks can also reach the filter through getFiltro.
		setFiltro(filtro);
		
		List<T> list = new ArrayList();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sqlCountText = null;
		long total = 0;
		
		try {
			
			// Taken from the default application data source and closed in the outer finally.
			conn = getConnection();
			
			try {
			
				// The count is built and bound before the page query is built, because each build
				// clears the shared parameter list.
				sqlCountText = buildSqlCountText(filtro);
				
				logger.debug(new StringBuilder().append("buscarRegistros : sqlCountText = ").append(sqlCountText).toString());
				
				ps = conn.prepareStatement(sqlCountText);
				
				setParameters(ps);
				
				rs = ps.executeQuery();
	
				if (rs.next()) {
					
					total = rs.getInt(1);
				}
				
				logger.debug(new StringBuilder().append("buscarRegistros : total = ").append(total).toString());
			} catch (SQLException exCount) {
				// A failing count is printed and skipped, leaving total at 0, and the page query
				// still runs.
				exCount.printStackTrace();
			} finally {
				// Closing here frees rs and ps for reuse by the page query.
				try { if (rs != null) rs.close(); } catch (SQLException e) {}
				try { if (ps != null) ps.close(); } catch (SQLException e) {}
			}
			
			int contador = 0; 
			int seq = 0; 
			// The value -1 marks no paging and stays so when pagina is null.
			int maxResults = -1; 
			int primeiro = -1; 
			int ultimo = 0;
			
			String sqlText;
			
			if (pagina != null) {
				maxResults = pagina.getMaxResults();
				primeiro = pagina.getFirstResult();
			}
			
			if (maxResults > 0) {
				// Example: primeiro 20 and maxResults 10 give ultimo 31, so the database returns
				// at most 31 rows and the loop keeps rows 20 to 29, counting from 0.
				ultimo = primeiro + maxResults + 1;
			}
			

			logger.debug(new StringBuilder().append("buscarRegistros : maxResults = ").append(maxResults).append(", primeiro = ").append(primeiro).append(", ultimo= ").append(ultimo).toString());
			

			sqlText = buildSqlText(filtro, ultimo, pagina);
			
			logger.debug(new StringBuilder().append("buscarRegistros : sqlText = ").append(sqlText).toString());
			
			ps = conn.prepareStatement(sqlText);
			
			setParameters(ps);
			
			rs = ps.executeQuery();

			while (rs.next()) {
				// Rows before primeiro are read and dropped; with no paging every row is kept
				// until the rows run out.
				if ((maxResults == -1 || seq >= primeiro)) {
					list.add(carregarRegistro(rs));
					contador++;
				}

				seq++;

				// The loop stops once a full page has been collected.
				if (maxResults > 0 && contador >= maxResults) break;
			}
			
			logger.debug(new StringBuilder().append("buscarRegistros : registros = ").append(contador).toString());
		} catch (SQLException ex) {
			throw new RuntimeException("Ocorreu um erro ao buscar os registros.", ex);
		} finally {
			try { if (rs != null) rs.close(); } catch (SQLException e) {}
			try { if (ps != null) ps.close(); } catch (SQLException e) {}
			try { if (conn != null) conn.close(); } catch (SQLException e) {}
		}
		
		// pagina may be null here, in which case the list holds every row.
		return new Paginador<T>(pagina, total, list);
	}
	
	protected T carregarRegistro(ResultSet rs) throws SQLException {
		// Subclasses that use buscarRegistros override this to map the current row.
		return null;
	}

	protected String getFiltrarCount(String identificador, T entidade) {
		return "select count(*) ";
	}
	
	protected String getFiltrarSelect(String identificador, T entidade) {
		
		return null;
	}
	
	protected String getFiltrarFrom(String identificador, T entidade) {
		
		return null;
	}

	protected void processarFiltrarWhere(String identificador, GerenciadorParametros gerenciadorParametros, T entidade) {		
	}
	
	protected String getFiltrarOrderBy(String identificador, T entidade, Pagina pagina) {
		return "";
	}
	
	public Paginador<T> buscarRegistrosNativeQuery(String identificador, T filtro, Pagina pagina) {
		
		/*** CONTADOR ***/

		GerenciadorParametros gerenciadorParametrosContador = new GerenciadorParametros();

		StringBuilder expressionContador = new StringBuilder();
		expressionContador.append(getFiltrarCount(identificador, filtro));
		expressionContador.append(getFiltrarFrom(identificador, filtro));
		processarFiltrarWhere(identificador, gerenciadorParametrosContador, filtro);
		expressionContador.append(gerenciadorParametrosContador.getExpression());
		
		String sqlCount = expressionContador.toString();

		// This needs getEntityManager overridden to return a working EntityManager, because the
		// base version returns null.
		Query countQuery = getEntityManager().createNativeQuery(sqlCount);
		
		carregarQueryComParametrosPosicionais(countQuery, gerenciadorParametrosContador.getParameters());

		/*** EXECUCAO DA QUERY ***/

		GerenciadorParametros gerenciadorParametros = new GerenciadorParametros();

		StringBuilder expression = new StringBuilder();
		expression.append(getFiltrarSelect(identificador, filtro));
		expression.append(getFiltrarFrom(identificador, filtro));
		processarFiltrarWhere(identificador, gerenciadorParametros, filtro);
		expression.append(gerenciadorParametros.getExpression());
		expression.append(getFiltrarOrderBy(identificador, filtro, pagina));

		String sql = expression.toString();

		Query query = getEntityManager().createNativeQuery(sql);
		carregarQueryComParametrosPosicionais(query, gerenciadorParametros.getParameters());

		// The select and from text, without where or order by, is passed to FastResultSet along
		// with the rows.
		StringBuilder sqlSimplificado = new StringBuilder();
		sqlSimplificado.append(getFiltrarSelect(identificador, filtro));
		sqlSimplificado.append(getFiltrarFrom(identificador, filtro));
		return criarResultadoPaginadoParaNativeQuery(identificador, sqlSimplificado.toString(), query, pagina, countQuery);
	}

	/** Somente parametros posicionais **/
	private void carregarQueryComParametrosPosicionais(Query query, Object... params) {

		// A null or empty array leaves the query unbound; positions start at 1.
		if (params != null && params.length > 0) {
	
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i + 1, params[i]);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Paginador<T> criarResultadoPaginadoParaNativeQuery(String identificador, String sqlSimplificado, Query query, Pagina pagina, Query countQuery) {

		Long totalResults = null;

		// The count runs only when a page is given, otherwise totalResults stays null. A count
		// that fails gives 0.
		if (pagina != null) {
			
			try {
				totalResults = ((Number) countQuery.getSingleResult()).longValue();
			} catch (Exception e) {
				totalResults = 0L;
			} 

			// JPA applies the offset and limit, so unlike buscarRegistros no rows are skipped in
			// Java.
			query.setFirstResult(pagina.getFirstResult());
			query.setMaxResults(pagina.getMaxResults());
		}

		// Each native row is treated as an Object array.
		List<Object[]> list = query.getResultList();

		// carregar registros:

		List<T> resultado = new ArrayList<T>();

		// criar um FastResultSet:

		ResultSet rs = new FastResultSet(sqlSimplificado, list.toArray());

		try {
			
			while (rs.next()) {
				// Passing identificador lets one DAO map the rows of several different native
				// reports.
				resultado.add(carregarRegistro(identificador, rs));
			}
		} catch (SQLException sql) {
			throw new RuntimeException("Ocorreu um erro ao ler o resultado da query nativa.", sql);
		} finally {
			try {
				// Errors while closing are ignored.
				rs.close();

			} catch (Exception e) {
			}
		}
		
		// totalResults is null when no page was given.
		return new Paginador<T>(pagina, totalResults, resultado);
	}
	
	protected T carregarRegistro(String identificador, ResultSet rs) throws SQLException {
		return null;
	}

}
