/*
 * Contract for access lookups. The buscar overloads differ by argument type: a user with a system,
 * a user's list, a system name, and bytes for a given access record.
 */
package br.unb.fast.core.sca.negocio;

import br.unb.fast.core.camada.INegocio;
import br.unb.fast.core.sca.vo.AcessosVO;

import java.util.List;

public interface IAcessosNegocio extends INegocio {
	AcessosVO buscar(Integer idUsuario, String nomeSistema);
	
	List<AcessosVO> buscar(Integer usuarioId);
	
	AcessosVO buscar(String nomeSistema);
	
	byte[] buscar(AcessosVO sistema);
	
	List<AcessosVO> buscarAcessosPublicos();
	
	List<AcessosVO> buscarSistemasDisponiveis();
}
