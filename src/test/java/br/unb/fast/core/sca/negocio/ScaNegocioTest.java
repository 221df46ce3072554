/*
 * Exercises the access-control services against the test database. UsuarioNegocioImpl builds a
 * user with merged transaction permissions and an ordered menu tree, and AcessosNegocioImpl
 * returns a user's system accesses and profiles. LogSistemasNegocioImpl stores log entries only
 * for pages whose transaction is logged.
 */
package br.unb.fast.core.sca.negocio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.sca.vo.AcessosVO;
import br.unb.fast.core.sca.vo.LogSistemasVO;
import br.unb.fast.core.sca.vo.MenuVO;
import br.unb.fast.core.sca.vo.PerfilVO;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScaNegocioTest {

	@BeforeClass
	public static void iniciarBanco() throws Exception {
		BancoTeste.iniciar();
	}

	/**
	 * Collects menu ids in list order, so assertions check ordering as well as content.
	 */
	private static List<Integer> ids(List<MenuVO> menus) {
		List<Integer> ids = new ArrayList<Integer>();
		for (MenuVO menu : menus) {
			ids.add(menu.getId());
		}
		return ids;
	}

	@Test
	public void usuarioComPermissoesSomadasEMenuOrdenado() {
		UsuarioVO usuario = new UsuarioNegocioImpl().buscar(1, "TESTE");
		assertEquals("ana", usuario.getLogin());
		assertEquals("Ana Souza", usuario.getNome());
		// 14 bloqueada e 16 expirada nao entram; 15 invisivel fica nas transacoes
		assertEquals(java.util.Arrays.asList(10, 11, 12, 13, 15), ids(usuario.getTransacoes()));
		// The permissions asserted for the client page mix granted include and alter with a denied
		// exclude.
		assertTrue(usuario.podeIncluir("/restrito/cliente.xhtml"));
		assertTrue(usuario.podeAlterar("/restrito/cliente.xhtml"));
		assertFalse(usuario.podeExcluir("/restrito/cliente.xhtml"));
		assertFalse(usuario.podeAcessar("/restrito/bloqueada.xhtml"));
		assertFalse(usuario.podeAcessar("/restrito/expirada.xhtml"));
		assertTrue(usuario.podeAcessar("/restrito/oculta.xhtml"));

		// The top menus come as 13 then 10, and the submenus of the second come as 12 then 11, not
		// in id order.
		assertEquals(java.util.Arrays.asList(13, 10), ids(usuario.getMenus()));
		assertEquals(java.util.Arrays.asList(12, 11), ids(usuario.getMenus().get(1).getSubmenus()));

		UsuarioVO bia = new UsuarioNegocioImpl().buscar(2, "TESTE");
		assertFalse(bia.podeIncluir("/restrito/cliente.xhtml"));
		assertTrue(bia.podeAlterar("/restrito/cliente.xhtml"));
		// An unknown user id gives null rather than an empty user.
		assertNull(new UsuarioNegocioImpl().buscar(99, "TESTE"));
	}

	@Test
	public void acessosDoUsuarioEDosSistemas() {
		IAcessosNegocio negocio = new AcessosNegocioImpl();
		AcessosVO acesso = negocio.buscar(1, "TESTE");
		assertEquals("Sistema de Teste", acesso.getNome());
		assertEquals(AcessosVO.SituacaoAcesso.ATIVO, acesso.getSituacaoAcesso());
		List<String> perfis = new ArrayList<String>();
		for (PerfilVO perfil : acesso.getPerfis()) {
			perfis.add(perfil.getPerNome());
		}
		assertEquals(java.util.Arrays.asList("GESTOR", "CONSULTA"), perfis);
		// User 2 has no access to system OUTRO, so the lookup returns null.
		assertNull(negocio.buscar(2, "OUTRO"));

		// Without a system code all of user 1's accesses return, with OUTRO first.
		List<AcessosVO> acessos = negocio.buscar(1);
		assertEquals(2, acessos.size());
		assertEquals("OUTRO", acessos.get(0).getSistema());
		assertEquals("Orgao X", negocio.buscar("TESTE").getOrgao());
		// Looking up with the system's access record returns its stored bytes, compared byte by
		// byte.
		assertArrayEquals(new byte[] { 0x25, 0x50, 0x44, 0x46 }, negocio.buscar(negocio.buscar("TESTE")));

		List<AcessosVO> publicos = negocio.buscarAcessosPublicos();
		assertEquals(1, publicos.size());
		assertEquals("/OUTRO/publica.xhtml", publicos.get(0).getMenusVo().get(0).getUrl());
		assertEquals(2, negocio.buscarSistemasDisponiveis().size());
	}

	@Test
	public void logGravadoComoNaoEnviadoSoParaTransacaoLogavel() throws Exception {
		// The count only matches rows with LSiEnviado = 0 and LSiTipo = 1. The entry set below has
		// enviado = 1 and type RUNTIME_ERROR, so the match shows the stored flag is reset to 0.
		String sql = "select count(*) from TB_LogSistemas where LSiConteudo = 'erro' and LSiTraId = 11 and LSiEnviado = 0 and LSiTipo = 1";
		long antes = BancoTeste.contar(sql);
		LogSistemasVO log = new LogSistemasVO();
		log.setSistema("TESTE");
		log.setFormulario("/restrito/cliente.xhtml");
		log.setIdUsuario(1);
		log.setConteudo("erro");
		log.setEnviado(1);
		log.setTipo(LogSistemasVO.Tipo.RUNTIME_ERROR);
		new LogSistemasNegocioImpl().incluir(log);
		assertEquals(antes + 1, BancoTeste.contar(sql));

		// The fornecedor page is not logged, so inclusion must leave the total row count
		// unchanged.
		long total = BancoTeste.contar("select count(*) from TB_LogSistemas");
		log.setFormulario("/restrito/fornecedor.xhtml");
		new LogSistemasNegocioImpl().incluir(log);
		assertEquals(total, BancoTeste.contar("select count(*) from TB_LogSistemas"));
	}
}
