/*
 * Fills the query hooks of GenericJpaDAO for Cliente. Each method either returns a JPQL or SQL
 * fragment or adds one condition to the GerenciadorParametros it is given. The generic DAO joins
 * these into its list, filter, combo and native queries.
 */
package br.unb.fast.core;

import br.unb.fast.core.camada.persistencia.GerenciadorParametros;
import br.unb.fast.core.camada.persistencia.orm.GenericJpaDAO;
import br.unb.fast.core.pagina.Pagina;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAO de Cliente escrito como uma aplicacao escreve o seu.
 */
public class ClienteDAO extends GenericJpaDAO<Cliente, Integer> {
	private static final long serialVersionUID = 1L;

	@Override
	protected String getBuscarTodosOrderBy() {
		return "order by this.nome";
	}

	@Override
	protected void processarFiltrarWhere(Cliente filtro) {
		// Uses like, so the caller supplies the pattern: in GenericJpaDAOTest, "B%" matches only
		// BIA and "%A%" matches all three names.
		getGerenciadorParametros().and("this.nome like ?1", filtro.getNome());
	}

	@Override
	protected String getFiltrarOrderBy(Cliente filtro, Pagina pagina) {
		return " order by this.nome";
	}

	@Override
	protected void processarTodosWhere(GerenciadorParametros gp, Cliente filtro, String parametro) {
		gp.and("this.email like ?1", parametro);
	}

	@Override
	protected void processarComboWhere(GerenciadorParametros gp, Cliente filtro, String tipoCombo) {
		gp.and("this.email = ?1", filtro.getEmail());
	}

	@Override
	protected void processarComboWhereInclusao(GerenciadorParametros gp, Integer id, Cliente filtro, String tipoCombo) {
		// The inclusion combo leaves out the given id, while the alteration combo below keeps only
		// that id.
		gp.and("this.id <> ?1", id);
	}

	@Override
	protected void processarComboWhereAlteracao(GerenciadorParametros gp, Integer id, Cliente filtro, String tipoCombo) {
		gp.and("this.id = ?1", id);
	}

	@Override
	protected String getSelectQueryNativa(String identificador, Cliente filtro) {
		// Aliases nome as nomeCliente, which is the column label that carregarRegistro reads back.
		return "select c.id, c.nome as nomeCliente ";
	}

	@Override
	protected String getFromQueryNativa(String identificador, Cliente filtro) {
		return "from TB_Cliente c";
	}

	@Override
	protected void processarWhereQueryNativa(String identificador, GerenciadorParametros gp, Cliente filtro) {
		// Native SQL takes the plain JDBC "?" placeholder, not the numbered "?1" used in the JPQL
		// hooks.
		gp.and("c.email like ?", filtro.getEmail());
	}

	@Override
	protected String getOrderByQueryNativa(String identificador, Cliente filtro, Pagina pagina) {
		return " order by c.nome";
	}

	@Override
	protected Cliente carregarRegistro(String identificador, ResultSet rs) throws SQLException {
		// Email stays null because the native select fetches only id and name.
		Cliente cliente = new Cliente(rs.getString("nomeCliente"), null);
		cliente.setId(rs.getInt("id"));
		return cliente;
	}
}
