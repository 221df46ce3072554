/*
 * Contract for fetching a user by id within a named system.
 */
package br.unb.fast.core.sca.negocio;

import br.unb.fast.core.camada.INegocio;
import br.unb.fast.core.sca.vo.UsuarioVO;

public interface IUsuarioNegocio extends INegocio {
	UsuarioVO buscar(Integer id, String nomeSistema);
}
