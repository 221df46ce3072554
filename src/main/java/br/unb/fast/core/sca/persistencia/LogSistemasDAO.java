/*
 * Writes one audit row into TB_LogSistemas for a given system and form, but only after three
 * checks: the system id is resolved by name, then the transaction id by system and form name, then
 * the transaction's TraLoga flag is read. All three lookups and the insert share one connection,
 * which incluir opens from the SCA data source and closes itself. Each private lookup closes only
 * its own statement and result set. A missing data source, unknown system, unknown transaction or
 * non-loggable transaction makes incluir return without writing, while SQL failures are logged as
 * fatal and rethrown as FastRuntimeException.
 */
package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.sca.vo.LogSistemasVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class LogSistemasDAO extends AbstractGenericDAO implements ILogSistemasDAO {

	private static ILogger logger = FastLoggerPadrao.getInstance(LogSistemasDAO.class);

	/**
	 * Returns TraLoga for the row with this id, and false after a debug message when no row
	 * matches, so an unknown id counts as not loggable; the caller's connection is left open.
	 */
	private boolean isTransacaoLogavel(Integer idTransacao, Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			final String query = "SELECT TraLoga FROM TB_Transacao WHERE TraId = ?";
			ps = conn.prepareStatement(query);
			ps.setInt(1, idTransacao);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getBoolean("TraLoga");
			}
			logger.debug(new StringBuilder("Nao foi possivel verificar se a transacao e logavel para o ID \"").append(idTransacao).append("\".").toString());
		} catch (SQLException ex) {
			final String msg = "Ocorreu um erro ao verifica se a transacao e logavel.";
			logger.fatal(msg, ex);
			throw new FastRuntimeException(msg);
		} finally {
			// Close failures are swallowed so that an exception from cleanup cannot replace the
			// returned value or the FastRuntimeException thrown above.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (final SQLException ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (final SQLException ex) {
			}
		}
		return false;
	}
	/**
	 * The resolved idSistema and idTransacao are written into the caller's VO before any decision,
	 * so the object is changed even when no row gets inserted.
	 */
	@Override
	public void incluir(LogSistemasVO log) {
		final FastConfig config = FastConfig.getInstance();
		final String jndiSca = config.getFastDataSourceSca();
		// With no SCA data source configured, logging is off and no connection is opened.
		if (jndiSca == null) {
			return;
		}
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection(jndiSca);
			final Integer idSistema = getIdSistema(log.getSistema(), conn);
			log.setIdSistema(idSistema);
			// getIdSistema yields null when the name matches no row, and zero is rejected too
			// because getInt returns 0 for a NULL SisId.
			if (log.getIdSistema() == null || log.getIdSistema().intValue() == 0) {
				return;
			}
			final Integer idTransacao = getIdTransacao(log.getSistema(), log.getFormulario(), conn);
			log.setIdTransacao(idTransacao);
			// The null test comes first so the Integer is never unboxed while null.
			if ((log.getIdTransacao() == null) || (log.getIdTransacao() == 0)) {
				logger.debug(new StringBuilder("Nao e possivel localizar a transacao para o formulario \"").append(log.getFormulario()).append("\" e sistema \"").append(log.getSistema()).append("\"").toString());
				return;
			} else if ((log.getIdTransacao() != null) &&
				(log.getIdTransacao() > 0) &&
				(!isTransacaoLogavel(log.getIdTransacao(), conn))) {
				// Past the first check the id is non-null and nonzero, so only a positive id gets
				// the TraLoga lookup; a negative id, say -1, falls through to the insert, where
				// parameter 3 becomes NULL.
				return;
			}

			// The timestamp comes from the database's getDate(), so it is server time; the eight
			// placeholders are filled in column order below.
			final String query = "INSERT INTO TB_LogSistemas (LSiSisId, LSiUsuId, LSiTraId, LSiNomeHost, LSiIp, LSiDataHora, LSiTipo, LSiConteudo, LSiEnviado) VALUES (?, ?, ?, ?, ?, getDate(), ?, ?, ?)";
			ps = conn.prepareStatement(query);
			ps.setInt(1, log.getIdSistema());
			// idUsuario and getTipo() are unboxed or dereferenced here and must be non-null.
			ps.setInt(2, log.getIdUsuario());
			if ((log.getIdTransacao() != null) && (log.getIdTransacao() > 0)) {
				ps.setInt(3, log.getIdTransacao());
			} else {
				ps.setNull(3, Types.NUMERIC);
			}
			ps.setString(4, log.getHost());
			ps.setString(5, log.getIp());
			ps.setInt(6, log.getTipo().getCodigo());
			ps.setString(7, log.getConteudo());
			ps.setInt(8, log.getEnviado());
			ps.execute();
			logger.debug(new StringBuilder().append("Log gravado com sucesso: ")
			.append("Sistema [").append(log.getIdSistema()).append("] ")
			.append("Transacao [").append(log.getIdTransacao()).append("] ")
			.append("Tipo [").append(log.getTipo().getCodigo()).append("] ")
			.append("Usuario [").append(log.getIdUsuario()).append("] ")
			.append("Ip [").append(log.getIp()).append("] ")
			.append("Host [").append(log.getHost()).append("] ")
			.append("Conteudo [").append(log.getConteudo()).append("]")
			.toString());
		} catch (SQLException ex) {
			final String msg = "Ocorreu um erro ao logar a transacao.";
			logger.fatal(msg, ex);
			throw new FastRuntimeException(msg);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {

			}
			// The connection is closed only after its statement, and only here, since the lookups
			// above borrowed it.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
			}
		}
	}
	/**
	 * Matches the form name within the system found by name through a subquery; only the first
	 * TraId is taken if several rows match, and null is returned when none do.
	 */
	private Integer getIdTransacao(String nomeSistema, String nomePagina, Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			final String query = "SELECT TraId FROM TB_Transacao WHERE TraSisId = (SELECT s.SisId FROM TB_Sistemas s WHERE s.sisSistema = ?) AND TraNomeFrm = ?";
			ps = conn.prepareStatement(query);
			ps.setString(1, nomeSistema);
			ps.setString(2, nomePagina);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt("TraId");
			}
		} catch (SQLException ex) {
			final String msg = "Ocorreu um erro ao recuperar o ID da Transacao.";
			logger.fatal(msg, ex);
			throw new FastRuntimeException(msg);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (final SQLException ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (final SQLException ex) {
			}
		}
		return null;
	}
	/**
	 * Exact-name lookup taking the first SisId found; returns null when no system has that name.
	 */
	private Integer getIdSistema(String nomeAplicacao, Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			final String query = "SELECT SisId FROM TB_Sistemas WHERE SisSistema = ?";
			ps = conn.prepareStatement(query);
			ps.setString(1, nomeAplicacao);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt("SisId");
			}
		} catch (SQLException ex) {
			final String msg = "Ocorreu um erro ao recuperar o ID da Aplicacao.";
			logger.fatal(msg, ex);
			throw new FastRuntimeException(msg);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (final SQLException ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (final SQLException ex) {
			}
		}
		return null;
	}
}
