/*
 * Stores a system log entry after first forcing its sent flag to zero, whatever the caller set.
 */
package br.unb.fast.core.sca.negocio;

import br.unb.fast.core.camada.negocio.NegocioImpl;
import br.unb.fast.core.sca.persistencia.ILogSistemasDAO;
import br.unb.fast.core.sca.persistencia.LogSistemasDAO;
import br.unb.fast.core.sca.vo.LogSistemasVO;

public class LogSistemasNegocioImpl extends NegocioImpl implements ILogSistemasNegocio {
	private static final int NAO_ENVIADO = 0;
	
	private ILogSistemasDAO dao = new LogSistemasDAO();
	
	@Override
	public void incluir(LogSistemasVO log) {
		// Overwrites any caller value, so every new entry is stored as not yet sent.
		log.setEnviado(NAO_ENVIADO);
		
		dao.incluir(log);
	}
}
