/*
 * Drives the ClienteVisao screen through BaseVisao under a mock servlet request and a test faces
 * context. It checks mode changes, hook order, access checks, error-to-message handling, bundle
 * lookup, report printing and session helpers. Before each test, iniciar builds a GET for the
 * restricted client page, starts ContextoFacesTeste over it and logs in a user whose one
 * transaction covers that page. encerrar clears the faces context and the thread-local WebContext,
 * so neither leaks into the next test. Messages raised by the view are read back from
 * ContextoFacesTeste.MENSAGENS by their summary.
 */
package br.unb.fast.core.camada.visao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.Cliente;
import br.unb.fast.core.ContextoFacesTeste;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.relatorio.RelatorioUtil;
import br.unb.fast.core.relatorio.TipoRelatorioEnum;
import br.unb.fast.core.sca.negocio.AcessosNegocioImpl;
import br.unb.fast.core.sca.vo.MenuVO;
import br.unb.fast.core.sca.vo.UsuarioVO;
import br.unb.fast.core.web.WebContext;
import br.unb.fast.core.web.WebContextThreadLocalHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.EJBException;
import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class BaseVisaoTest {

	private static final String PAGINA = "/restrito/cliente.xhtml";

	private MockHttpServletRequest request;
	private MockHttpServletResponse response;
	private ClienteVisao visao;

	/**
	 * Runs once per class. It sets up the test database and registers the "mensagensglobais" and
	 * "msg" bundles in the static BUNDLES map that the view's message lookup reads.
	 * ordemDeBuscaDasMensagens removes one of these entries and must put it back.
	 */
	@BeforeClass
	public static void iniciarBanco() throws Exception {
		BancoTeste.iniciar();
		ContextoFacesTeste.BUNDLES.put("mensagensglobais", ResourceBundle.getBundle("br.unb.fast.core.mensagensglobais"));
		ContextoFacesTeste.BUNDLES.put("msg", ResourceBundle.getBundle("msg"));
	}

	@Before
	public void iniciar() {
		// The request URI is the context path plus PAGINA, and the servlet path alone is what
		// logar copies into the WebContext. That servlet path is the page the access checks
		// compare against the transaction URL, as acessoSemPermissaoNaoExecutaGanchos shows by
		// changing it.
		request = new MockHttpServletRequest("GET", "/app" + PAGINA);
		request.setContextPath("/app");
		request.setServletPath(PAGINA);
		response = new MockHttpServletResponse();
		ContextoFacesTeste.iniciar(request, response);
		logar(true, true);
		visao = new ClienteVisao();
	}

	@After
	public void encerrar() {
		ContextoFacesTeste.encerrar();
		// Clears the thread-local so a WebContext set here is not seen by a later test running on
		// the same thread.
		WebContextThreadLocalHolder.setWebContext(null);
	}

	/**
	 * Usuario e WebContext como o filtro de acesso os deixa.
	 */
	private void logar(boolean incluir, boolean excluir) {
		// incluir and excluir vary per test, while alterar and visualizar are always granted. The
		// transaction URL equals PAGINA, so these flags apply to the page under test.
		MenuVO transacao = new MenuVO();
		transacao.setUrl(PAGINA);
		transacao.setHabilitado(true);
		transacao.setIncluir(incluir);
		transacao.setAlterar(true);
		transacao.setExcluir(excluir);
		transacao.setVisualizar(true);
		UsuarioVO usuario = new UsuarioVO();
		usuario.setId(1);
		usuario.setLogin("ana");
		usuario.setNome("Ana Souza");
		usuario.setTransacoes(Arrays.asList(transacao));
		// The user is stored in the session under the key the view reads it from. Invalidating the
		// session later removes it.
		request.getSession().setAttribute("@fast.usuario.logado", usuario);
		WebContext ctx = new WebContext();
		ctx.setNomeAplicacao("TESTE");
		ctx.setPagina(request.getServletPath());
		ctx.setIdUsuarioLogado(1);
		WebContextThreadLocalHolder.setWebContext(ctx);
	}

	/**
	 * MENSAGENS keeps every message added since the faces context started. Indexes such as get(1)
	 * therefore count from the first message of the current test.
	 */
	private static List<String> mensagens() {
		List<String> textos = new ArrayList<String>();
		for (FacesMessage mensagem : ContextoFacesTeste.MENSAGENS) {
			textos.add(mensagem.getSummary());
		}
		return textos;
	}

	@Test
	public void fluxoDeInclusao() {
		assertEquals("consultar", visao.getModoExecucao());
		visao.executarPreInclusao();
		assertEquals("inclusao", visao.getModoExecucao());
		assertTrue(visao.isModoInclusao() && visao.isModoEdicao() && !visao.isReadOnly() && visao.isTemCancelar());

		// With validation failing, the validation message is added under the keys campo.tamanho
		// and "campo.nome,10", which resolve to "Campo Nome excede 10". The mode stays in inclusao
		// and no later hook runs.
		visao.valido = false;
		visao.executarInclusao();
		assertEquals("inclusao", visao.getModoExecucao());
		assertEquals(Arrays.asList("Campo Nome excede 10"), mensagens());

		visao.valido = true;
		// Clears the hooks recorded by the failed attempt so the list shows only the successful
		// run's order.
		visao.passos.clear();
		visao.executarInclusao();
		assertEquals(Arrays.asList("validacaoInclusao", "duplicata", "antesInclusao", "inclusao", "atualizaId", "aposInclusao"), visao.passos);
		// Index 1, because the validation message from the first attempt is still at index 0.
		assertEquals("Registro inclu\u00eddo com sucesso.", mensagens().get(1));
		assertEquals("consultar", visao.getModoExecucao());
		assertTrue(visao.isSucessoComandoExecutado() && visao.isReadOnly());
	}

	@Test
	public void alteracaoExclusaoECancelamento() {
		visao.executarPreAlteracao();
		assertEquals("alteracao", visao.getModoExecucao());
		assertTrue(visao.isTemCancelar());
		visao.executarAlteracao();
		assertEquals("Registro alterado com sucesso.", mensagens().get(0));
		assertEquals("consultar", visao.getModoExecucao());

		visao.executarPreExclusao();
		assertEquals("exclusao", visao.getModoExecucao());
		assertTrue(visao.isModoExclusao());
		// Cancelling from exclusao returns to consultar. The exclusion that follows still runs its
		// hooks and reports success.
		visao.executarCancelar();
		assertEquals("consultar", visao.getModoExecucao());
		visao.executarExclusao();
		// Only the alteration and exclusion hooks appear. The pre-steps and the cancel record
		// nothing.
		assertEquals(Arrays.asList("validacaoAlteracao", "alteracao", "validacaoExclusao", "exclusao"), visao.passos);
		assertEquals("Registro exclu\u00eddo com sucesso.", mensagens().get(1));
		assertFalse(visao.isTemAlteracao());
		visao.executarVoltar();
		assertEquals("voltar", visao.getComandoExecutado());

		// With the exclusion button turned off, executarPreExclusao leaves the view out of
		// exclusao mode.
		ClienteVisao semExclusao = new ClienteVisao() {
			@Override
			protected boolean habilitarBotaoExclusao() {
				return false;
			}
		};
		semExclusao.executarPreExclusao();
		assertFalse(semExclusao.isModoExclusao());
	}

	@Test
	public void impressaoOutroDialogoEPaginacaoMudamOModo() {
		visao.executarPreImpressao();
		assertEquals("impressao", visao.getModoExecucao());
		visao.executarImpressao();
		assertEquals("consultar", visao.getModoExecucao());
		visao.executarPreOutro();
		assertEquals("outro", visao.getModoExecucao());
		visao.executarOutro();
		assertEquals("consultar", visao.getModoExecucao());
		// The dialog and paging commands return null as their navigation outcome and open no
		// dialog.
		assertNull(visao.executarDialogo(true));
		assertNull(visao.executarPaginacaoDialogo(false));
		assertNull(visao.executarPaginacaoConsultar());
		assertNull(visao.executarPaginacaoInclusao());
		assertFalse(visao.isTemDialogo());
		// Paging in print mode throws instead of returning null. The message ends with the page
		// and the mode name.
		try {
			visao.executarPaginacaoImpressao();
			fail();
		} catch (FastRuntimeException ex) {
			assertEquals("Acesso n\u00e3o permitido " + PAGINA + ", impressao.", ex.getMessage());
		}
	}

	@Test
	public void acessoSemPermissaoNaoExecutaGanchos() {
		// Replaces the logged-in user with one who may neither include nor exclude.
		logar(false, false);
		// Without permission, the inclusion only adds an access message, and no hook runs, so
		// passos stays empty.
		visao.executarInclusao();
		assertTrue(mensagens().contains("Acesso n\u00e3o permitido " + PAGINA + ", inclusao."));
		assertTrue(visao.passos.isEmpty());
		assertFalse(visao.getExibirBotaoExcluir() || visao.isTemInclusao());
		assertTrue(visao.getPodeAcessarPagina() && visao.isTemAlteracao());
		try {
			visao.executarPreInclusao();
			fail();
		} catch (FastRuntimeException ex) {
			// Unlike executarInclusao, the pre-step throws. On "... inclusao.", length-9 up to
			// length-1 cuts out "inclusao" and drops the final period.
			assertEquals("inclusao", ex.getMessage().substring(ex.getMessage().length() - 9, ex.getMessage().length() - 1));
		}

		// With no user in the session the page is denied. A servlet path under /publico/ is then
		// allowed, with both buttons shown, even without a user.
		request.getSession().invalidate();
		assertFalse(visao.getPodeAcessarPagina());
		request.setServletPath("/publico/cliente.xhtml");
		assertTrue(visao.getPodeAcessarPagina() && visao.getExibirBotaoIncluir() && visao.getExibirBotaoExcluir());
	}

	@Test
	public void errosDoNegocioViramMensagens() throws Exception {
		FastRuntimeException erro = new FastRuntimeException("campo.tamanho", "campo.nome,10");
		erro.setNested(new FastRuntimeException("pagina.chave"));
		// passo throws erro at antesInclusao, the first recorded hook whose name ends in "ao". The
		// nested exception's key becomes a second message after the outer one.
		visao.erro = erro;
		visao.executarInclusao();
		assertEquals(Arrays.asList("Campo Nome excede 10", "Texto da pagina"), mensagens());

		// The EJBException is unwrapped, and the inner FastRuntimeException's key gives the
		// duplicate-record text, at index 2 after the two earlier messages.
		visao.erro = new EJBException(new FastRuntimeException("global.mensagem.registro.inclusao.duplicata"));
		visao.executarInclusao();
		assertEquals("O registro j\u00e1 est\u00e1 cadastrado.", mensagens().get(2));

		// Counts runtime-error log rows for this transaction whose content begins with the
		// exception's toString. An unexpected exception must add exactly one such row as well as
		// the generic inclusion message.
		String sql = "select count(*) from TB_LogSistemas where LSiTipo = 1 and LSiTraId = 11 and LSiConteudo like 'java.lang.IllegalStateException: falhou%'";
		long antes = BancoTeste.contar(sql);
		visao.erro = new IllegalStateException("falhou");
		visao.executarInclusao();
		assertEquals("Ocorreu um erro ao incluir o registro.", mensagens().get(3));
		assertEquals(antes + 1, BancoTeste.contar(sql));
	}

	@Test
	public void ordemDeBuscaDasMensagens() {
		// Keys resolve from the registered bundles in turn. A key found in none comes back
		// unchanged, as "chave.inexistente" shows.
		assertEquals("Ola {0}, voce tem {1} mensagens", visao.getBundleMessage("teste.saudacao"));
		assertEquals("Texto da pagina", visao.getBundleMessage("pagina.chave"));
		assertEquals("Registro salvo com sucesso.", visao.getBundleMessage("global.mensagem.registro.salvar.ok"));
		assertEquals("chave.inexistente", visao.getBundleMessage("chave.inexistente"));
		// Without "mensagensglobais" the global key is no longer resolved. The finally block
		// restores the shared static map for the other tests.
		ContextoFacesTeste.BUNDLES.remove("mensagensglobais");
		try {
			assertEquals("global.mensagem.registro.salvar.ok", visao.getBundleMessage("global.mensagem.registro.salvar.ok"));
		} finally {
			ContextoFacesTeste.BUNDLES.put("mensagensglobais", ResourceBundle.getBundle("br.unb.fast.core.mensagensglobais"));
		}
	}

	@Test
	public void imprimirDeixaOEstadoNaSessaoERedireciona() {
		try {
			// Only report names declared in ClienteVisao's @Relatorios are accepted.
			visao.imprimir("outro", TipoRelatorioEnum.PDF, null, null);
			fail();
		} catch (FastRuntimeException ex) {
			assertEquals("O relatorio \"outro\" nao esta definido.", ex.getMessage());
		}
		List<Cliente> lista = Arrays.asList(new Cliente("ANA", "ana@x"));
		// Printing leaves the report name, type, list, subreport directory and parameters in the
		// session, then redirects to the context path plus /RelatorioServlet. The parameters hold
		// the title, "login - nome" of the user and "application - system name".
		visao.imprimir("clientes", TipoRelatorioEnum.CSV, null, lista);
		assertEquals("/app/RelatorioServlet", response.getRedirectedUrl());
		assertEquals("clientes", request.getSession().getAttribute(RelatorioUtil.JASPER));
		assertEquals(TipoRelatorioEnum.CSV, request.getSession().getAttribute(RelatorioUtil.TIPO));
		assertEquals(lista, request.getSession().getAttribute(RelatorioUtil.LISTA));
		assertEquals("/sub", request.getSession().getAttribute(RelatorioUtil.DIRETORIO_SUBRELATORIO));
		Map<?, ?> parametros = (Map<?, ?>) request.getSession().getAttribute(RelatorioUtil.PARAMETROS);
		assertEquals("Clientes", parametros.get(RelatorioUtil.PARAMETRO_TITULO));
		assertEquals("ana - Ana Souza", parametros.get(RelatorioUtil.PARAMETRO_USUARIO));
		assertEquals("TESTE - Sistema de Teste", parametros.get(RelatorioUtil.PARAMETRO_NOMEDOSISTEMA));

		// A fresh response shows that with the INLINE parameter no redirect happens, yet the
		// session attributes are still overwritten, here the type becoming PDF.
		MockHttpServletResponse outra = new MockHttpServletResponse();
		ContextoFacesTeste.iniciar(request, outra);
		Map<String, Object> inline = new HashMap<String, Object>();
		inline.put(RelatorioUtil.INLINE, "sim");
		visao.imprimir("clientes", TipoRelatorioEnum.PDF, inline, lista);
		assertNull(outra.getRedirectedUrl());
		assertEquals(TipoRelatorioEnum.PDF, request.getSession().getAttribute(RelatorioUtil.TIPO));
	}

	@Test
	public void sessaoRequestEDadosDoSistema() {
		visao.filtro = "busca";
		// storeFiltro and loadFiltro go through ClienteVisao's getObjetoFiltro and
		// setObjetoFiltro, so the value makes a round trip through the filtro field.
		visao.storeFiltro("f");
		visao.filtro = null;
		visao.loadFiltro("f");
		assertEquals("busca", visao.filtro);
		Pagina pagina = new Pagina(10);
		visao.setInformacaoPagina("lista", pagina);
		assertTrue(pagina == visao.getInformacaoPagina("lista"));

		// The result has 2 items: the leading item with value "" and label "Selecione", then the
		// Cliente with value from "email" and label from "nome". The String, which has neither
		// property, adds no item.
		List<SelectItem> itens = visao.criarSelectItens(Arrays.asList(new Cliente("ANA", "ana@x"), "sem propriedade"), "", "Selecione", "email", "nome");
		assertEquals(2, itens.size());
		assertEquals("ana@x", itens.get(1).getValue());
		assertEquals("ANA", itens.get(1).getLabel());

		// Form parameters are trimmed, and a missing one comes back as "".
		request.setParameter("busca", "  ana ");
		assertEquals("ana", visao.parametroFormulario("busca"));
		assertEquals("", visao.parametroFormulario("outro"));

		// The profile check reads the access record from the request attribute. It matches
		// "gestor" against the stored profile name regardless of case, while "PUBLICO" is not
		// among the user's profiles.
		request.setAttribute("@fast.acesso.usuario.logado", new AcessosNegocioImpl().buscar(1, "TESTE"));
		assertTrue(visao.temPerfil("gestor"));
		assertFalse(visao.temPerfil("PUBLICO"));
		request.getSession().setAttribute("@fast.acessos.usuario.logado", new AcessosNegocioImpl().buscar(1));
		assertEquals(3, visao.getSistemasDisponivel().size());
		assertEquals("Sistema de Teste", visao.getNomeAplicacao());
		assertEquals("Orgao X", visao.getOrgaoAplicacao());
		assertEquals("ana - Ana Souza", visao.getUsuarioAutenticado());
		// The "preexclusao" mode is read-only and cancellable but is not the pre-inclusion mode.
		visao.setModoExecucao("preexclusao");
		assertTrue(visao.isReadOnly() && visao.isTemCancelar() && !visao.isModoPreInclusao());
	}
}
