/*
 * Checks AbstractReportDAO's two paged search paths over a client table seeded with four rows,
 * three of them with emails ending in @x. buscarRegistros assembles SQL from the select, from,
 * where and order-by parts with positional parameters. buscarRegistrosNativeQuery takes an
 * identifier and builds its where clause through GerenciadorParametros. Both return a Paginador
 * with the total count and one page of rows mapped by carregarRegistro.
 */
package br.unb.fast.core.sca.persistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.Cliente;
import br.unb.fast.core.camada.persistencia.GerenciadorParametros;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractReportDAOTest {

	private static EntityManagerFactory emf;

	/**
	 * The subclass backs both paths: getSelectList to getOrderBy and the first carregarRegistro
	 * serve buscarRegistros, and the getFiltrar and processarFiltrarWhere methods with the
	 * identifier overload serve the native query.
	 */
	static class RelatorioClienteDAO extends AbstractReportDAO<Cliente> {
		private static final long serialVersionUID = 1L;
		/**
		 * Built from the static emf, so each DAO must be created after iniciar has set it.
		 */
		private final EntityManager em = emf.createEntityManager();

		@Override
		protected String getSelectList() {
			return "nome, email";
		}

		@Override
		protected String getFromPart() {
			return "from TB_Cliente";
		}

		@Override
		protected String getWherePart(Cliente filtro) {
			// The parameter is added when the where clause is built, so it lines up with the
			// single ? in " where email like ?".
			getParametros().add(filtro.getEmail());
			return " where email like ?";
		}

		@Override
		protected String getOrderBy(Pagina pagina) {
			return " order by nome";
		}

		@Override
		protected Cliente carregarRegistro(ResultSet rs) throws SQLException {
			return new Cliente(rs.getString("nome"), rs.getString("email"));
		}

		@Override
		protected EntityManager getEntityManager() {
			return em;
		}

		@Override
		protected String getFiltrarSelect(String identificador, Cliente filtro) {
			// The email column is aliased as contato, which the identifier overload of
			// carregarRegistro reads.
			return "select c.nome, c.email as contato ";
		}

		@Override
		protected String getFiltrarFrom(String identificador, Cliente filtro) {
			return "from TB_Cliente c";
		}

		@Override
		protected void processarFiltrarWhere(String identificador, GerenciadorParametros gp, Cliente filtro) {
			// Adds the condition and its value together, so the where clause gets its single ? and
			// matching parameter.
			gp.and("c.email like ?", filtro.getEmail());
		}

		@Override
		protected String getFiltrarOrderBy(String identificador, Cliente filtro, Pagina pagina) {
			return " order by c.nome desc";
		}

		@Override
		protected Cliente carregarRegistro(String identificador, ResultSet rs) throws SQLException {
			return new Cliente(rs.getString("nome"), rs.getString("contato"));
		}
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		// Leaves exactly three rows matching "%@x" (ANA, BIA, CAIO) plus DAN with @y, which every
		// filter below excludes.
		emf = BancoTeste.emf();
		BancoTeste.executar("delete from TB_Cliente", "insert into TB_Cliente (nome, email) values ('ANA', 'ana@x')",
				"insert into TB_Cliente (nome, email) values ('BIA', 'bia@x')", "insert into TB_Cliente (nome, email) values ('CAIO', 'caio@x')",
				"insert into TB_Cliente (nome, email) values ('DAN', 'dan@y')");
	}

	@AfterClass
	public static void encerrar() throws Exception {
		BancoTeste.executar("delete from TB_Cliente");
	}

	@Test
	public void buscarRegistrosPaginaComTop() {
		// Size 2, page 2 starts at offset 2. In name order ANA, BIA, CAIO, that leaves only CAIO,
		// while the total still counts 3.
		Paginador<Cliente> pagina = new RelatorioClienteDAO().buscarRegistros(new Cliente(null, "%@x"), new Pagina(2, 2));
		assertEquals(Long.valueOf(3), pagina.getTotalResultados());
		assertEquals(1, pagina.getResultados().size());
		assertEquals("CAIO", pagina.getResultados().iterator().next().getNome());
		// With no page every matching row comes back.
		assertEquals(3, new RelatorioClienteDAO().buscarRegistros(new Cliente(null, "%@x"), null).getResultados().size());
	}

	@Test
	public void buscarRegistrosComErroFalha() {
		// Swapping only the from part points the query at a missing table. The failure is raised
		// as a RuntimeException whose cause is the SQLException.
		RelatorioClienteDAO semTabela = new RelatorioClienteDAO() {
			private static final long serialVersionUID = 1L;

			@Override
			protected String getFromPart() {
				return "from TB_Inexistente";
			}
		};
		try {
			semTabela.buscarRegistros(new Cliente(null, "%@x"), new Pagina(2));
			fail();
		} catch (RuntimeException ex) {
			assertTrue(ex.getCause() instanceof SQLException);
		}
	}

	@Test
	public void buscarRegistrosNativeQuery() {
		// First page of size 2 in descending name order gives CAIO then BIA, and BIA's email
		// arrives through the contato alias.
		Paginador<Cliente> pagina = new RelatorioClienteDAO().buscarRegistrosNativeQuery("rel", new Cliente(null, "%@x"), new Pagina(2));
		assertEquals(Long.valueOf(3), pagina.getTotalResultados());
		Iterator<Cliente> clientes = pagina.getResultados().iterator();
		assertEquals("CAIO", clientes.next().getNome());
		assertEquals("bia@x", clientes.next().getEmail());
	}
}
