package br.unb.fast.core.camada.negocio;

import br.unb.fast.core.camada.INegocio;
import br.unb.fast.core.sca.vo.UsuarioVO;
import br.unb.fast.core.transaction.Transactional;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Classe abstrata utilizada para camada de Negocio.
 * </p>
 */
@Transactional
public abstract class NegocioImpl implements INegocio {

    /**
     * Retorna o objeto UsuarioVO associado ao usuario logado.
     * 
     * @return Usuario Autenticado na sessao como objeto UsuarioVO.
     */
    public UsuarioVO getUsuarioVO() {
        // getSession(false) never creates a session, so a request without one yields null here
        // instead of a new, empty session.
        HttpSession session = (HttpSession) FacesContext.getCurrentInstance()
                .getExternalContext().getSession(false);

        if (session != null) {
            return (UsuarioVO) session.getAttribute("@fast.usuario.logado");
        }

        return null;
    }

    /**
     * Recupera o login do usuario autenticado.
     * 
     * @return LOGIN Login do Usuario.
     */
    public String getLoginUsuarioAutenticado() {
        UsuarioVO usuarioLogado = this.getUsuarioVO();
        if (usuarioLogado != null) {
            return usuarioLogado.getLogin();
        }
        // Returns an empty string, not null, when no user is logged in.
        return "";
    }

    /**
     * Recupera o id o usuario autenticado.
     * 
     * @return ID Id do Usuario.
     */
    public Integer getIdUsuarioAutenticado() {
        UsuarioVO usuarioLogado = this.getUsuarioVO();
        if (usuarioLogado != null) {
            return usuarioLogado.getId();
        }

        // Returns null, not zero, when no user is logged in.
        return null;
    }

}
