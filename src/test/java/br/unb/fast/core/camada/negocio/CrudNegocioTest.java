/*
 * Tests CrudNegocioImpl and CrudNegocioEJBImpl against ClienteDAO on the H2 test database. The
 * plain business object checks that each CRUD call reaches the DAO. ClienteNegocio records in
 * passos the order in which its validation and pre/post hooks run. Each test works inside a
 * transaction that iniciar opens after deleting every Cliente and that encerrar rolls back.
 */
package br.unb.fast.core.camada.negocio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.Cliente;
import br.unb.fast.core.ClienteDAO;
import br.unb.fast.core.annotation.tipo.Text;
import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.camada.persistencia.IGenericDAO;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.pagina.Pagina;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CrudNegocioTest {

	private static EntityManagerFactory emf;
	private EntityManager em;
	/**
	 * Shared by both business objects; iniciar gives it a fresh EntityManager for each test.
	 */
	private final ClienteDAO dao = new ClienteDAO();

	/**
	 * Negocio simples sobre o DAO de Cliente.
	 */
	private final CrudNegocioImpl<Cliente> simples = new CrudNegocioImpl<Cliente>() {
		private static final long serialVersionUID = 1L;

		@Override
		public IGenericDAO getDao() {
			return dao;
		}
	};

	/**
	 * Negocio com validacao, que registra a ordem dos ganchos.
	 */
	private class ClienteNegocio extends CrudNegocioEJBImpl<Cliente> {
		private static final long serialVersionUID = 1L;
		/**
		 * Hook names in call order, with the entity's name or id where a test checks that value.
		 */
		private final List<String> passos = new ArrayList<String>();
		/**
		 * Value that verificarSeRegistroJaExiste returns, so a test can force the duplicate error.
		 */
		private boolean duplicado;
		/**
		 * When set, both validacao and validacaoExclusao add one error each.
		 */
		private boolean invalido;

		@Override
		public IGenericDAO getDao() {
			return dao;
		}

		@Override
		protected void validacao(Cliente entidade, boolean inclusao) {
			passos.add("validacao " + entidade.getNome());
			if (invalido) {
				// Message values go in as one comma-separated string, which
				// errosSaoLancadosJuntosAntesDoDao reads back through getValores.
				addError("campo.tamanho", "campo.nome,10");
			}
		}

		@Override
		public boolean verificarSeRegistroJaExiste(Cliente entidade) {
			return duplicado;
		}

		@Override
		protected void preInclusao(Cliente entidade) {
			passos.add("preInclusao");
		}

		@Override
		protected void posInclusao(Cliente entidade) {
			passos.add("posInclusao " + entidade.getId());
		}

		@Override
		protected void preAlteracao(Cliente entidade) {
			passos.add("preAlteracao");
		}

		@Override
		protected void validacaoExclusao(Cliente entidade) {
			passos.add("validacaoExclusao");
			if (invalido) {
				addError("exclusao.proibida");
			}
		}

		@Override
		protected void posExclusao(Cliente entidade) {
			passos.add("posExclusao");
		}

		@Override
		@SuppressWarnings("unchecked")
		protected <D extends br.unb.fast.core.camada.persistencia.Pojo> ICrudNegocio<D> getNegocioDetalhe(Object instanciaDetalhe) {
			// Every detail type gets the plain Cliente business object, so in
			// dependentesPassamPeloNegocioDoDetalhe the details are saved as Cliente rows too; the
			// cast through the wildcard allows the unchecked conversion.
			return (ICrudNegocio<D>) (ICrudNegocio<?>) simples;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected <D extends br.unb.fast.core.camada.persistencia.Pojo> ICrudNegocio<D> getNegocioDetalhe(String tipoDetalhe) {
			return (ICrudNegocio<D>) (ICrudNegocio<?>) simples;
		}
	}

	public static class Contato extends AbstractPojo {
		private static final long serialVersionUID = 1L;
		private String nome;

		@Text(caixaalta = true)
		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}
	}

	@BeforeClass
	public static void iniciarBanco() throws Exception {
		emf = BancoTeste.emf();
	}

	@Before
	public void iniciar() {
		// Each test gets a new EntityManager and transaction, and the delete makes every count
		// start at zero; the rollback in encerrar undoes both the delete and the inserts.
		em = emf.createEntityManager();
		em.getTransaction().begin();
		em.createQuery("delete from Cliente").executeUpdate();
		dao.setEntityManager(em);
	}

	@After
	public void encerrar() {
		em.getTransaction().rollback();
		em.close();
	}

	/**
	 * Counts through the same EntityManager, so rows not yet committed are included.
	 */
	private long total() {
		return dao.contarTodos();
	}

	@Test
	public void crudSimplesChegaAoDao() {
		Cliente ana = new Cliente("ana", "ana@x");
		simples.incluir(ana);
		simples.incluirLista(Arrays.asList(new Cliente("BIA", "bia@x"), new Cliente("CAIO", "caio@y")));
		assertEquals(3, total());
		// The lookup runs in the EntityManager that persisted ana, so the test expects the very
		// same instance back.
		assertSame(ana, simples.buscar(ana.getId()));
		ana.setEmail("novo@x");
		simples.alterar(ana);
		// buscarTodos(filtro, parametro) goes through processarTodosWhere, matching email like the
		// text; only ana has novo@x.
		assertEquals(1, simples.buscarTodos(null, "novo@x").size());
		// The page limits the results, but the total still counts all 3 rows.
		assertEquals(Long.valueOf(3), simples.listar(new Pagina(2)).getTotalResultados());
		assertEquals(1, simples.filtrar(new Cliente("BIA", null), new Pagina(5)).getResultados().size());
		assertEquals(3, simples.listar().size());
		// The inclusion combo leaves out ana's id, giving 2 of 3; the alteration combo keeps only
		// ana, giving 1.
		assertEquals(2, simples.buscarParaComboInclusao(ana.getId(), null, "c").size());
		assertEquals(1, simples.buscarParaComboAlteracao(ana.getId(), null, "c").size());
		assertEquals(1, simples.buscarParaCombo(new Cliente(null, "bia@x"), "c").size());

		// Excluding an id that matches no row is expected to pass without an exception.
		simples.excluir(-1);
		simples.excluir(ana.getId());
		// With ana gone, buscarTodos orders by name as BIA, CAIO; removing the first leaves only
		// CAIO, hence 1.
		simples.excluir(simples.buscarTodos().get(0));
		assertEquals(1, total());
	}

	@Test
	public void incluirValidaEMaiusculizaAntesDosGanchos() {
		ClienteNegocio negocio = new ClienteNegocio();
		Cliente cliente = new Cliente("  ana  ", "ana@x");
		// The name "  ana  " is trimmed and uppercased before validacao sees it, and posInclusao
		// already receives the generated id.
		negocio.incluir(cliente);
		assertEquals("ANA", cliente.getNome());
		assertEquals(Arrays.asList("validacao ANA", "preInclusao", "posInclusao " + cliente.getId()), negocio.passos);

		Contato contato = new Contato();
		contato.setNome("bia");
		// An anonymous EJB business object with no DAO is enough, because validarAnotacoes alone
		// applies the getter's caixaalta.
		new CrudNegocioEJBImpl<Contato>() {
			private static final long serialVersionUID = 1L;

			@Override
			public IGenericDAO getDao() {
				return null;
			}
		}.validarAnotacoes(contato, true);
		assertEquals("BIA", contato.getNome());
	}

	@Test
	public void errosSaoLancadosJuntosAntesDoDao() {
		ClienteNegocio negocio = new ClienteNegocio();
		negocio.invalido = true;
		negocio.duplicado = true;
		try {
			// The duplicate error and the validation error arrive in one exception: the duplicate
			// message is outermost, the validation error is nested once, and no pre/post hook
			// runs.
			negocio.incluir(new Cliente("ana", null));
			fail();
		} catch (FastRuntimeException erro) {
			assertEquals("global.mensagem.registro.inclusao.duplicata", erro.getMessage());
			assertEquals("campo.tamanho", erro.getNested().getMessage());
			assertEquals("campo.nome,10", erro.getNested().getValores());
			assertNull(erro.getNested().getNested());
		}
		// The name is still uppercased even though the inclusion failed, and the 0 count shows
		// nothing reached the database.
		assertEquals(Arrays.asList("validacao ANA"), negocio.passos);
		assertEquals(0, total());
	}

	@Test
	public void alterarEExcluirComSeusGanchos() {
		ClienteNegocio negocio = new ClienteNegocio();
		Cliente cliente = new Cliente("ana", "ana@x");
		negocio.incluir(cliente);
		// Cleared so that the final assertion only covers the alteration and exclusion hooks.
		negocio.passos.clear();
		cliente.setNome("ana maria");
		negocio.alterar(cliente);
		assertEquals("ANA MARIA", cliente.getNome());
		negocio.duplicado = true;
		try {
			// With duplicado set, this alteration fails after validacao but before preAlteracao,
			// which is why passos shows validacao twice but preAlteracao once.
			negocio.alterar(cliente);
			fail();
		} catch (FastRuntimeException erro) {
			assertEquals("global.mensagem.registro.alteracao.duplicata", erro.getMessage());
		}
		negocio.invalido = true;
		try {
			// Exclusion by id runs validacaoExclusao and fails with its error key as the message,
			// before posExclusao.
			negocio.excluir(cliente.getId());
			fail();
		} catch (FastRuntimeException erro) {
			assertEquals("exclusao.proibida", erro.getMessage());
		}
		negocio.invalido = false;
		negocio.excluir(cliente);
		assertEquals(Arrays.asList("validacao ANA MARIA", "preAlteracao", "validacao ANA MARIA", "validacaoExclusao", "validacaoExclusao",
				"posExclusao"), negocio.passos);
		assertEquals(0, total());
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void dependentesPassamPeloNegocioDoDetalhe() {
		ClienteNegocio negocio = new ClienteNegocio();
		Cliente mestre = new Cliente("mestre", null);
		Cliente detalhe = new Cliente("detalhe", null);
		// One list per detail type; each item goes through getNegocioDetalhe, so mestre and
		// detalhe make 2 rows.
		negocio.incluir(mestre, new List[] { new ArrayList<Object>(Arrays.asList(detalhe)) });
		assertEquals(2, total());
		assertSame(detalhe, negocio.consultarDetalhe(mestre, "tipo", detalhe.getId()));

		detalhe.setEmail("d@x");
		negocio.alterar(mestre, new List[] { new ArrayList<Object>(Arrays.asList(detalhe)) });
		assertEquals(1, dao.buscarTodos(null, "d@x").size());

		// Exclusion of the master with its detail list removes both rows.
		negocio.excluir(mestre.getId(), new List[] { new ArrayList<Object>(Arrays.asList(detalhe)) });
		assertEquals(0, total());
	}
}
