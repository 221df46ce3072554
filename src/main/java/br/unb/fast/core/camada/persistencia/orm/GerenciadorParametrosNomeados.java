package br.unb.fast.core.camada.persistencia.orm;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a where clause and its map of named parameters. Conditions whose value is null are
 * skipped entirely, so optional filters can be chained without checks.
 */
public class GerenciadorParametrosNomeados {

	private Map<String, Object> parametros = new HashMap<String, Object>();
	private StringBuilder expression = new StringBuilder();
	private String where = " where ";
	private String conector = " and ";
	private String conectorOu = " or ";
	/**
	 * Set by abreParenteses so the first condition inside the parenthesis gets no connector;
	 * cleared by the next addConector.
	 */
	private boolean aposParenteses;
	/**
	 * Onde comeca cada parenteses aberto, com o seu conector.
	 */
	private ArrayDeque<Integer> inicioParenteses = new ArrayDeque<Integer>();

	/**
	 * construtor padrao
	 */
	public GerenciadorParametrosNomeados() {
	}

	/**
	 * construtor para passar o where
	 * 
	 * @param where
	 */
	public GerenciadorParametrosNomeados(String where) {
		super();
		this.where = where;
	}

	/**
	 * construtor para passar where e conector padrao
	 * 
	 * @param where
	 * @param conector
	 */
	public GerenciadorParametrosNomeados(String where, String conector) {
		super();
		this.where = where;
		this.conector = conector;
	}

	/**
	 * adiciona or na expressao
	 * 
	 * @param expressao
	 * @param nome
	 * @param parametro
	 * @return
	 */
	public GerenciadorParametrosNomeados or(String expressao, String nome, Object parametro) {
		if (parametro != null) {
			// A null where is turned into an empty string so the first condition is not prefixed
			// with the text "null".
			if (this.where == null) {
				this.where = "";
			}
			this.addConector(this.conectorOu);
			this.expression.append(expressao);
			this.addParameter(nome, parametro);
		}
		return this;
	}

	/**
	 * adiciona and
	 * 
	 * @param expressao
	 * @param nome
	 * @param valor
	 * @return
	 */
	public GerenciadorParametrosNomeados and(String expressao, String nome, Object valor) {
		if (valor != null) {
			if (this.where == null) {
				this.where = "";
			}
			this.addConector(this.conector);
			this.expression.append(expressao);
			this.addParameter(nome, valor);
		}
		return this;
	}

	/**
	 * append na expressao
	 * 
	 * @param expressao
	 */
	public GerenciadorParametrosNomeados append(String expressao) {
		// With an empty connector, the text gets the where prefix only when the expression is
		// still empty.
		this.addConector("");
		expression.append(expressao);
		return this;
	}

	/**
	 * adiciona o conector
	 * 
	 * @return
	 */
	public GerenciadorParametrosNomeados addConector() {
		this.addConector(this.conector);
		return this;
	}

	/**
	 * adiciona o conector
	 * 
	 * @return
	 */
	public GerenciadorParametrosNomeados addConector(String conector) {
		if (!aposParenteses) {
			// The first fragment gets the where prefix and every later one the connector. For
			// example, and("a = :a", "a", 1) then or("b = :b", "b", 2) gives " where a = :a or b =
			// :b".
			this.expression.append(expression.length() == 0 ? where : conector);
		}
		aposParenteses = false;
		return this;
	}

	/**
	 * adiciona o parametro
	 * 
	 * @param nome
	 * @param parametro
	 */
	private void addParameter(String nome, Object parametro) {
		// The first value stored under a name wins; a later condition reusing the name keeps the
		// earlier value unless that one is null.
		if (this.parametros.get(nome) == null) {
			this.parametros.put(nome, parametro);
		}
	}

	/**
	 * adiciona mais parametros embutido
	 * 
	 * @param parametros
	 * @return
	 */
	public GerenciadorParametrosNomeados addParameters(Map<String, Object> parametros) {
		if (parametros != null) {
			// Unlike addParameter, putAll overwrites values already stored under the same names.
			this.parametros.putAll(parametros);
		}
		return this;
	}

	public String getExpression() {
		return this.expression.toString();
	}

	public Map<String, Object> getParameters() {
		// Returns the internal map itself, so changes by the caller affect this object.
		return this.parametros;
	}

	/**
	 * reinicia o objeto
	 * 
	 * @return
	 */
	public GerenciadorParametrosNomeados init() {
		// Only the expression, the parameters and the flag are reset; where and the connectors are
		// kept.
		this.expression = new StringBuilder();
		this.parametros.clear();
		this.aposParenteses = false;
		this.inicioParenteses.clear();
		return this;
	}

	/**
	 * reinicia o objeto com o where
	 * 
	 * @param where
	 */
	public GerenciadorParametrosNomeados init(String where) {
		this.init();
		this.where = where;
		return this;
	}

	/**
	 * reinicia o objeto passando o where e conector
	 * 
	 * @param where
	 * @param conector
	 * @return
	 */
	public GerenciadorParametrosNomeados init(String where, String conector) {
		this.init(where);
		this.conector = conector;
		return this;
	}

	/**
	 * adiciona um abre parenteses
	 */
	public GerenciadorParametrosNomeados abreParenteses() {
		// The connector goes before "(", and the flag suppresses it for the first condition
		// inside.
		inicioParenteses.push(expression.length());
		addConector(this.conector);
		expression.append(" ( ");
		aposParenteses = true;
		return this;
	}

	/**
	 * adiciona um fecha parenteses
	 */
	public GerenciadorParametrosNomeados fechaParenteses() {
		// A group that got no condition is dropped with its connector.
		Integer inicio = inicioParenteses.poll();
		if (aposParenteses && inicio != null) {
			expression.setLength(inicio);
			aposParenteses = expression.toString().endsWith(" ( ");
			return this;
		}
		expression.append(" ) ");
		return this;
	}
}
