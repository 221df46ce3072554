/*
 * Base for data-access classes: it supplies JDBC connections looked up by JNDI name through the
 * service locator, with a default name taken from the application configuration, and an
 * entity-manager hook that returns null unless a subclass overrides it.
 */
package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.locator.ServiceLocator;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;

import java.sql.Connection;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

/**
 * <p>
 * Classe Generica para Acesso ao Banco de Dados.
 * </p>
 */

public abstract class AbstractGenericDAO {
	
	private ILogger logger = null;

	public AbstractGenericDAO() {
		// The logger is keyed to the runtime subclass, so messages name the concrete DAO.
		logger = FastLoggerPadrao.getInstance(this.getClass());
	}

	protected Connection getConnection(String jndiName) {
		Connection conn = null;
		
		try {
		
			// A lookup or connection failure is logged and rethrown unchecked with the JNDI name
			// in the message; the caller owns the returned connection and must close it.
			DataSource ds = ServiceLocator.getInstance().lookup(DataSource.class, jndiName);
			
			conn = ds.getConnection();
			
		} catch (Exception ex) {
			String msg = new StringBuilder().append("Nao foi possivel recuperar a conexao de \"").append(jndiName).append("\".").toString();
			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);
		}
		
		return conn;
	}

	protected Connection getConnection() {		
		return getConnection(FastConfig.getInstance().getFastDataSourceAplicacao());
	}
	
	protected EntityManager getEntityManager() { // devera ser sobreescrito nos outros Dao's
		return null;
	}
}
