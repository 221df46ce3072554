/*
 * Checks that NegocioImpl reads the logged user from the session attribute "@fast.usuario.logado"
 * through the test FacesContext. With no attribute it gives a null user, an empty login and a null
 * id. After a UsuarioVO is stored, it gives that user's login and id.
 */
package br.unb.fast.core.camada.negocio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.unb.fast.core.ContextoFacesTeste;
import br.unb.fast.core.sca.vo.UsuarioVO;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class NegocioImplTest {

	private final NegocioImpl negocio = new NegocioImpl() {
		private static final long serialVersionUID = 1L;
	};

	/**
	 * Clears the current FacesContext so it cannot leak into other tests.
	 */
	@After
	public void encerrar() {
		ContextoFacesTeste.encerrar();
	}

	@Test
	public void usuarioLogadoDaSessao() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		ContextoFacesTeste.iniciar(request, new MockHttpServletResponse());
		assertNull(negocio.getUsuarioVO());
		assertEquals("", negocio.getLoginUsuarioAutenticado());
		assertNull(negocio.getIdUsuarioAutenticado());

		UsuarioVO usuario = new UsuarioVO();
		usuario.setId(5);
		usuario.setLogin("ana");
		request.getSession().setAttribute("@fast.usuario.logado", usuario);
		assertEquals("ana", negocio.getLoginUsuarioAutenticado());
		assertEquals(Integer.valueOf(5), negocio.getIdUsuarioAutenticado());
	}
}
