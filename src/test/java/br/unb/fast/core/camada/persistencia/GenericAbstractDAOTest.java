/*
 * Checks logarTransacao of the generic DAO against TB_LogSistemas in the H2 test database. The
 * user id, IP and page come from the WebContext set on the current thread.
 */
package br.unb.fast.core.camada.persistencia;

import static org.junit.Assert.assertEquals;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.ClienteDAO;
import br.unb.fast.core.web.WebContext;
import br.unb.fast.core.web.WebContextThreadLocalHolder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class GenericAbstractDAOTest {

	@BeforeClass
	public static void iniciarBanco() throws Exception {
		BancoTeste.iniciar();
	}

	@After
	public void limpar() {
		// The holder is per thread and the runner may reuse the thread, so the context is removed
		// after each test.
		WebContextThreadLocalHolder.setWebContext(null);
	}

	private static void contexto(String pagina) {
		WebContext ctx = new WebContext();
		ctx.setNomeAplicacao("TESTE");
		ctx.setPagina(pagina);
		ctx.setIdUsuarioLogado(1);
		ctx.setHostname("maquina");
		ctx.setIpUsuario("127.0.0.1");
		WebContextThreadLocalHolder.setWebContext(ctx);
	}

	@Test
	public void logaSomenteTransacaoMarcadaTraLoga() throws Exception {
		// Counting only rows with these exact values keeps the check independent of rows left by
		// other tests; the test expects transaction 11 for the cliente page.
		String sql = "select count(*) from TB_LogSistemas where LSiConteudo = 'alterou' and LSiTraId = 11 and LSiUsuId = 1 and LSiIp = '127.0.0.1' and LSiEnviado = 0";
		long antes = BancoTeste.contar(sql);
		contexto("/restrito/cliente.xhtml");
		new ClienteDAO().logarTransacao(2, "alterou");
		assertEquals(antes + 1, BancoTeste.contar(sql));

		long total = BancoTeste.contar("select count(*) from TB_LogSistemas");
		// Neither a page that does not match nor a missing WebContext may add any row, so the
		// total stays the same.
		contexto("/restrito/fornecedor.xhtml");
		new ClienteDAO().logarTransacao(2, "alterou");
		WebContextThreadLocalHolder.setWebContext(null);
		new ClienteDAO().logarTransacao(2, "alterou");
		assertEquals(total, BancoTeste.contar("select count(*) from TB_LogSistemas"));
	}
}
