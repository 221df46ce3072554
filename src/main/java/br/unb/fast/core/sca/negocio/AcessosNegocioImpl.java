/*
 * Business layer for access lookups. Every method forwards its arguments unchanged to the
 * AcessosDAO and returns its result as is, with no checks or rules of its own. The overloaded
 * buscar is chosen by argument type: user plus system, user alone, system name, or an access
 * record returning bytes.
 */
package br.unb.fast.core.sca.negocio;

import br.unb.fast.core.camada.negocio.NegocioImpl;
import br.unb.fast.core.sca.persistencia.AcessosDAO;
import br.unb.fast.core.sca.persistencia.IAcessosDAO;
import br.unb.fast.core.sca.vo.AcessosVO;

import java.util.List;

public class AcessosNegocioImpl extends NegocioImpl implements IAcessosNegocio {
	private static final long serialVersionUID = -6733217342652103255L;

	/**
	 * Each instance builds its own DAO directly.
	 */
	private IAcessosDAO dao = new AcessosDAO();

	@Override
	public AcessosVO buscar(Integer idUsuario, String nomeSistema) {
		return dao.buscar(idUsuario, nomeSistema);
	}

	@Override
	public byte[] buscar(AcessosVO sistema) {
		return dao.buscar(sistema);
	}

	@Override
	public List<AcessosVO> buscar(Integer idUsuario) {
		return dao.buscar(idUsuario);
	}

	@Override
	public AcessosVO buscar(String nomeSistema) {
		return dao.buscar(nomeSistema);
	}

	@Override
	public List<AcessosVO> buscarAcessosPublicos() {
		return dao.buscarAcessosPublicos();
	}

	@Override
	public List<AcessosVO> buscarSistemasDisponiveis() {
		return dao.buscarSistemasDisponiveis();
	}
}
