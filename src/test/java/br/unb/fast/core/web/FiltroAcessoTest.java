/*
 * Runs FiltroAcesso on mock requests against the test database and checks what it stores on the
 * session and request, and which WebContext the chain sees. The chain lambda copies the
 * thread-bound context into visto while the filter is running, so it can be inspected afterwards.
 * filtrar fixes the servlet path and client address before filtering, and both tests go through
 * it.
 */
package br.unb.fast.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.sca.vo.AcessosVO;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FiltroAcessoTest {

	private WebContext visto;

	@BeforeClass
	public static void iniciarBanco() throws Exception {
		BancoTeste.iniciar();
	}

	private MockHttpServletRequest filtrar(MockHttpServletRequest request) throws Exception {
		request.setServletPath("/restrito/cliente.xhtml");
		request.setRemoteAddr("10.0.0.9");
		new FiltroAcesso().doFilter(request, new MockHttpServletResponse(), (req, resp) -> visto = WebContextThreadLocalHolder.getWebContext());
		return request;
	}

	@Test
	public void modoDesenvolvimentoLogaUsuarioEMontaContexto() throws Exception {
		MockHttpServletRequest request = filtrar(new MockHttpServletRequest());
		// With no user in the session, the filter is expected to log one in itself (login ana, id
		// 1), with two access entries on the session and two profiles on the request.
		UsuarioVO usuario = (UsuarioVO) request.getSession().getAttribute("@fast.usuario.logado");
		assertEquals("ana", usuario.getLogin());
		assertEquals(2, ((List<?>) request.getSession().getAttribute("@fast.acessos.usuario.logado")).size());
		assertEquals(2, ((AcessosVO) request.getAttribute("@fast.acesso.usuario.logado")).getPerfis().size());
		assertEquals("TESTE", visto.getNomeAplicacao());
		assertEquals("/restrito/cliente.xhtml", visto.getPagina());
		assertEquals(Integer.valueOf(1), visto.getIdUsuarioLogado());
		assertEquals("10.0.0.9", visto.getIpUsuario());
		// Once doFilter returns, the holder must be empty again on this thread.
		assertNull(WebContextThreadLocalHolder.getWebContext());
	}

	@Test
	public void usuarioJaLogadoNaoEhTrocado() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		UsuarioVO bia = new UsuarioVO();
		bia.setId(2);
		// A user already in the session must be kept, and the access data for id 2 is expected to
		// start with the CONSULTA profile.
		request.getSession().setAttribute("@fast.usuario.logado", bia);
		filtrar(request);
		assertEquals(Integer.valueOf(2), visto.getIdUsuarioLogado());
		assertEquals("CONSULTA", ((AcessosVO) request.getAttribute("@fast.acesso.usuario.logado")).getPerfis().get(0).getPerNome());
	}
}
