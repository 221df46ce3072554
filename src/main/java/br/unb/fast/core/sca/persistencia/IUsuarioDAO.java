package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.sca.vo.MenuVO;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.util.List;

/**
 * DAO para operações sobre usuários do fast
 * 
 */
public interface IUsuarioDAO {

	/**
	 * Método para buscar um usuário do fast
	 * 
	 * @param idUsuario O identificador do usuário
	 * @return As informações relativas ao usuário do Fast
	 */
	UsuarioVO buscar(Integer idUsuario);

	/**
	 * Método para buscar os menus de um usuário do fast
	 * 
	 * @param idUsuario
	 *            O identificador do usuário
	 * @param nomeSistema
	 *            O nome do sistema
	 * @return Os menus do usuário
	 */
	List<MenuVO> buscar(Integer idUsuario, String nomeSistema);
}
