/*
 * Servlet filter on every path that sets up the user and request context before the rest of the
 * chain runs. In development mode, if the session has no user yet, it loads the configured user
 * and stores the user and that user's accesses in the session. For any logged-in user it stores
 * the access to this application in a request attribute. It then fills a WebContext with the
 * application name, servlet path, user id, host and IP. The context is bound to the thread for the
 * rest of the chain and removed afterwards.
 */
package br.unb.fast.core.web;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.sca.negocio.AcessosNegocioImpl;
import br.unb.fast.core.sca.negocio.IAcessosNegocio;
import br.unb.fast.core.sca.negocio.IUsuarioNegocio;
import br.unb.fast.core.sca.negocio.UsuarioNegocioImpl;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Filtro de cada requisicao: no modo de desenvolvimento loga o usuario configurado, guarda o acesso
 * do usuario logado ao sistema e mantem o WebContext da requisicao na thread.
 */
@WebFilter(urlPatterns = "/*")
public class FiltroAcesso implements Filter {

	/**
	 * Both services are created with new, once per filter instance, and are shared by all requests
	 * the filter handles.
	 */
	private IUsuarioNegocio usuarioNegocio = new UsuarioNegocioImpl();
	private IAcessosNegocio acessosNegocio = new AcessosNegocioImpl();

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		FastConfig config = FastConfig.getInstance();
		// A session is created only in development mode; otherwise this is the existing session or
		// null.
		HttpSession session = request.getSession(config.isFastModoDesenvolvimento());
		UsuarioVO usuario = session == null ? null : (UsuarioVO) session.getAttribute("@fast.usuario.logado");

		if (usuario == null && config.isFastModoDesenvolvimento()) {
			// The configured development user id must be numeric, or Integer.valueOf throws
			// NumberFormatException. When the lookup gives null, nothing is stored and the request
			// stays anonymous.
			usuario = usuarioNegocio.buscar(Integer.valueOf(config.getFastUsuarioModoDesenvolvimento()), config.getFastNomeAplicacao());
			if (usuario != null) {
				session.setAttribute("@fast.usuario.logado", usuario);
				session.setAttribute("@fast.acessos.usuario.logado", acessosNegocio.buscar(usuario.getId()));
			}
		}

		if (usuario != null) {
			// Recomputed on every request, unlike the session attributes, which are set once.
			request.setAttribute("@fast.acesso.usuario.logado", acessosNegocio.buscar(usuario.getId(), config.getFastNomeAplicacao()));
		}

		WebContext ctx = new WebContext();
		ctx.setNomeAplicacao(config.getFastNomeAplicacao());
		ctx.setPagina(request.getServletPath());
		// Anonymous requests carry the configured public user id instead of null.
		ctx.setIdUsuarioLogado(usuario != null ? usuario.getId() : config.getFastIdUsuarioPublico());
		ctx.setHostname(request.getRemoteHost());
		ctx.setIpUsuario(request.getRemoteAddr());
		WebContextThreadLocalHolder.setWebContext(ctx);
		try {
			chain.doFilter(req, resp);
		} finally {
			// Cleared in finally, even when the chain throws, so a reused thread does not keep the
			// previous request's context.
			WebContextThreadLocalHolder.setWebContext(null);
		}
	}

	@Override
	public void destroy() {
	}
}
