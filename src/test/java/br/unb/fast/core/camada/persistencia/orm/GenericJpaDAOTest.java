/*
 * Exercises GenericJpaDAO through ClienteDAO on the H2 test database. It covers CRUD with refresh
 * and detach, JPQL, named and native queries with paging, the filter and combo hooks, JSON search,
 * and file queries and procedures. Each test starts in a fresh transaction holding exactly ANA,
 * CAIO and BIA, and is rolled back afterwards.
 */
package br.unb.fast.core.camada.persistencia.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.Cliente;
import br.unb.fast.core.ClienteDAO;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GenericJpaDAOTest {

	private static EntityManagerFactory emf;
	private EntityManager em;
	private ClienteDAO dao = new ClienteDAO();
	private Cliente ana;

	@BeforeClass
	public static void iniciarBanco() throws Exception {
		emf = BancoTeste.emf();
	}

	@Before
	public void iniciar() {
		em = emf.createEntityManager();
		em.getTransaction().begin();
		em.createQuery("delete from Cliente").executeUpdate();
		dao.setEntityManager(em);
		// Keeps the instance that incluir returns, so tests can use its generated id.
		ana = dao.incluir(new Cliente("ANA", "ana@x"));
		dao.incluir(new Cliente("CAIO", "caio@x"));
		dao.incluir(new Cliente("BIA", "bia@y"));
	}

	@After
	public void encerrar() {
		em.getTransaction().rollback();
		em.close();
	}

	private static List<String> nomes(Iterable<Cliente> clientes) {
		List<String> nomes = new ArrayList<String>();
		for (Cliente cliente : clientes) {
			nomes.add(cliente.getNome());
		}
		return nomes;
	}

	@Test
	public void incluiAlteraExcluiERecarrega() {
		assertNotNull(ana.getId());
		assertTrue(dao.existe(ana));
		assertEquals("ana@x", dao.buscarPorId(ana.getId()).getEmail());

		// A detached copy carrying ana's id updates the row, and refresh then reloads the managed
		// ana from the database.
		Cliente copia = new Cliente("ANA MARIA", "ana@x");
		copia.setId(ana.getId());
		dao.alterar(copia);
		dao.refresh(ana);
		assertEquals("ANA MARIA", ana.getNome());

		dao.detach(ana);
		// existe reports false once ana is detached, although its row remains; the excluir that
		// follows still removes it.
		assertFalse(dao.existe(ana));
		dao.excluir(ana);
		assertNull(dao.buscarPorId(ana.getId()));
		assertEquals(Long.valueOf(2), dao.contarTodos());
	}

	@Test
	public void buscaTodosEPorJpql() {
		// Ordered by name, so the result is ANA, BIA, CAIO and not the insertion order.
		assertEquals(Arrays.asList("ANA", "BIA", "CAIO"), nomes(dao.buscarTodos()));
		// With rows ordered ANA, BIA, CAIO, new Pagina(2, 2) yields only CAIO, while the total
		// counts all 3.
		Paginador<Cliente> pagina = dao.buscarTodos(new Pagina(2, 2));
		assertEquals(Long.valueOf(3), pagina.getTotalResultados());
		assertEquals(Arrays.asList("CAIO"), nomes(pagina.getResultados()));

		assertEquals(2, dao.buscarPorJPQL("select c from Cliente c where c.email like ?1", "%@x").size());
		// This JPQL has no select clause and takes its named parameter from a map.
		assertEquals(1, dao.buscarPorJPQL("from Cliente c where c.nome = :nome", Collections.singletonMap("nome", "BIA")).size());
		// Two rows match (ANA, CAIO), so the total is 2, while the page of one holds only ANA.
		Paginador<Cliente> paginado = dao.buscarPorJPQL("select c from Cliente c where c.email like ?1 order by c.nome", new Pagina(1), "%@x");
		assertEquals(Long.valueOf(2), paginado.getTotalResultados());
		assertEquals(Arrays.asList("ANA"), nomes(paginado.getResultados()));
		assertEquals(1, dao.buscarPorNamedQuery("Cliente.porNome", "CAIO").size());
		// executarAtualizacao returns the number of rows it changed.
		assertEquals(1, dao.executarAtualizacao("update Cliente c set c.email = 'novo' where c.nome = 'BIA'"));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void consultasNativasPaginadasContamOTotal() {
		// The native paging counts both matching rows as the total but returns a single row.
		Paginador<Cliente> pagina = dao.buscarPorNativeQuery("select * from TB_Cliente where email like ? order by nome", new Pagina(1), "%@x");
		assertEquals(Long.valueOf(2), pagina.getTotalResultados());
		assertEquals(1, pagina.getResultados().size());

		Cliente filtro = new Cliente(null, "%@x");
		// buscarQueryNativa assembles the select, from, where and order by hooks of ClienteDAO and
		// maps rows with carregarRegistro; %@x matches ANA and CAIO, in name order.
		List<Cliente> lista = dao.buscarQueryNativa("lista", filtro);
		assertEquals(Arrays.asList("ANA", "CAIO"), nomes(lista));
		assertEquals(ana.getId(), lista.get(0).getId());

		// new Pagina(1, 2) yields only CAIO, the second of the two matches.
		Paginador<Cliente> filtrados = dao.filtrarQueryNativa("lista", filtro, new Pagina(1, 2));
		assertEquals(Long.valueOf(2), filtrados.getTotalResultados());
		assertEquals(Arrays.asList("CAIO"), nomes(filtrados.getResultados()));
	}

	@Test
	public void filtrosPelosGanchosDoDao() {
		// "%A%" matches all three names, so the total and the list agree.
		Paginador<Cliente> filtrados = dao.filtrar(new Cliente("%A%", null), new Pagina(10));
		assertEquals(Long.valueOf(3), filtrados.getTotalResultados());
		assertEquals(Arrays.asList("ANA", "BIA", "CAIO"), nomes(filtrados.getResultados()));
		assertEquals(Arrays.asList("BIA"), nomes(dao.filtrar(new Cliente("B%", null), new Pagina(10)).getResultados()));
		// With a null filter, only processarTodosWhere applies, matching email like "%@y".
		assertEquals(Arrays.asList("BIA"), nomes(dao.buscarTodos(null, "%@y")));
		assertEquals(Arrays.asList("ANA"), nomes(dao.buscarParaCombo(new Cliente(null, "ana@x"), "combo")));
		// The inclusion combo leaves out ana, giving 2.
		assertEquals(2, dao.buscarParaComboInclusao(ana.getId(), null, "combo").size());
		assertEquals(Arrays.asList("ANA"), nomes(dao.buscarParaComboAlteracao(ana.getId(), null, "combo")));
	}

	@Test
	public void pesquisarPorJsonComCampos() {
		// "{}" with no field list returns whole entities.
		List<Cliente> todos = dao.pesquisar("{}", null);
		assertEquals(3, todos.size());
		// With a field list, each row comes back as Object[] in the listed order, so index 1 holds
		// nome; "pk" selects by id.
		List<?> linhas = dao.pesquisar("{\"pk\": \"" + ana.getId() + "\"}", "pk,nome");
		assertEquals(1, linhas.size());
		assertEquals("ANA", ((Object[]) linhas.get(0))[1]);
		assertEquals(Arrays.asList("ANA"), nomes(dao.pesquisar("{\"nome\": \"ANA\", \"pk\": \"" + ana.getId() + "\"}", null)));
		// pk is accepted as a JSON number as well as a string.
		assertEquals(Arrays.asList("ANA"), nomes(dao.pesquisar("{\"pk\": " + ana.getId() + "}", null)));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void erroAoLerALinhaNativaNaoDevolveListaParcial() {
		// Reads a column that the native select lacks, so reading each row throws SQLException.
		ClienteDAO semColuna = new ClienteDAO() {
			private static final long serialVersionUID = 1L;

			@Override
			protected Cliente carregarRegistro(String identificador, ResultSet rs) throws SQLException {
				return new Cliente(rs.getString("inexistente"), null);
			}
		};
		semColuna.setEntityManager(em);
		Cliente filtro = new Cliente(null, "%@x");
		try {
			semColuna.buscarQueryNativa("lista", filtro);
			fail();
		} catch (RuntimeException ex) {
			// Expects the SQLException as the cause of a RuntimeException, not a partial list.
			assertTrue(ex.getCause() instanceof SQLException);
		}
		try {
			semColuna.filtrarQueryNativa("lista", filtro, new Pagina(1));
			fail();
		} catch (RuntimeException ex) {
			assertTrue(ex.getCause() instanceof SQLException);
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void pesquisarRecusaCampoInvalido() {
		// A field entry such as "nome desc" is rejected with IllegalArgumentException.
		dao.pesquisar(null, "nome desc");
	}

	@Test
	@SuppressWarnings("deprecation")
	public void queryDoArquivoEProcedure() throws Exception {
		// Commits the inserted rows so they are visible outside this transaction, then begins a
		// new one for encerrar to roll back.
		em.getTransaction().commit();
		em.getTransaction().begin();
		IQueryNativa query = dao.getQueryNativa("cliente.porNome");
		query.getPreparedStatement().setString(1, "BIA");
		ResultSet rs = query.getPreparedStatement().executeQuery();
		assertTrue(rs.next());
		assertEquals("BIA", rs.getString(1));
		query.close();

		// ABS is an H2 built-in function, so the single result is 3.
		CallableStatement cs = dao.executarProcedure("CALL ABS(-3)");
		ResultSet resultado = cs.executeQuery();
		assertTrue(resultado.next());
		assertEquals(3, resultado.getInt(1));
		// The caller closes the statement's connection.
		cs.getConnection().close();
		em.createQuery("delete from Cliente").executeUpdate();
	}
}
