package br.unb.fast.core.sca.negocio;

import br.unb.fast.core.camada.INegocio;
import br.unb.fast.core.sca.vo.LogSistemasVO;

/**
 * Business contract for recording log entries of a system.
 */
public interface ILogSistemasNegocio extends INegocio {
	/**
	 * Inclui as informações de log de um sistema.
	 * 
	 * @param log objeto contendo as informacoes de log
	 */
	void incluir(LogSistemasVO log);
}
