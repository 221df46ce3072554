package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.sca.vo.LogSistemasVO;

/**
 * Interface de logs de sistemas
 * 
 */
public interface ILogSistemasDAO {
	/**
	 * Inclui Logs de sistemas que acessam o fast
	 * 
	 * @param logSistemas
	 *            Informações do Log
	 */
	void incluir(LogSistemasVO logSistemas);
}
