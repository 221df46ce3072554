/*
 * Loads a user and that user's menu permissions from the SCA data source, filling name and email
 * from a separate person data source. The single-user lookup maps the user row, then asks
 * complementarDadosPessoa to query the person source on a second connection while the first
 * connection and result set are still open. The menu lookup joins profile access, profile, system,
 * profile-transaction and transaction tables and turns every row into one MenuVO. Each method
 * opens and closes its own connection, and SQL errors are logged and rethrown as RuntimeException
 * carrying the cause.
 */
package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.sca.vo.MenuVO;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsuarioDAO extends AbstractGenericDAO implements IUsuarioDAO {

	private static ILogger logger = FastLoggerPadrao.getInstance(UsuarioDAO.class);

	/* (non-Javadoc)
	 * @see br.unb.fast.core.sca.persistencia.IUsuarioDAO#buscar(java.lang.Integer)
	 */
	@Override
	public UsuarioVO buscar(Integer idUsuario) {
		// Stays null, and is returned as null, when no user has this id.
		UsuarioVO retorno = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			final String sql = "SELECT UsuId, UsuLogin, UsuPesIdPessoa FROM TB_Usuario WHERE UsuId = ?";
			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql);
			// idUsuario is unboxed here, so a null id fails before any query runs.
			ps.setInt(1, idUsuario);
			rs = ps.executeQuery();
			if (rs.next()) {
				retorno = criarUsuarioVO(rs);
				// The person key is read again from the same row, giving 0 for a NULL column;
				// retorno is completed in place, so two connections are held at once until this
				// returns.
				this.complementarDadosPessoa(rs.getInt("UsuPesIdPessoa"), retorno);
			}
		} catch (SQLException ex) {
			final String msg = new StringBuilder("Ocorreu um erro ao recuperar o usuario \"").append(idUsuario).append("\".").toString();
			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
			}
		}

		return retorno;
	}

	/**
	 * Maps only the current row and does not move the cursor; the caller must have called next()
	 * first.
	 */
	private UsuarioVO criarUsuarioVO(ResultSet rs) throws SQLException {
		final UsuarioVO retorno = new UsuarioVO();
		retorno.setId(rs.getInt("UsuId"));
		retorno.setLogin(rs.getString("UsuLogin"));
		retorno.setPesid(rs.getInt("UsuPesIdPessoa"));

		return retorno;
	}

	/**
	 * When no person row matches, nome and email are simply left unset and no error is raised.
	 */
	private void complementarDadosPessoa(Integer idPessoa, UsuarioVO usuario) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			final String sql = "SELECT PesNome, PesEmail FROM vw_PessoaLegado WHERE PesCodigoPessoa = ?";
			conn = getConnection(FastConfig.getInstance().getFastDataSourcePessoa());
			ps = conn.prepareStatement(sql);
			ps.setInt(1, idPessoa);
			rs = ps.executeQuery();
			if (rs.next()) {
				usuario.setNome(rs.getString("PesNome"));
				usuario.setEmail(rs.getString("PesEmail"));
			}
		} catch (SQLException ex) {
			final String msg = new StringBuilder("Ocorreu um erro ao recuperar os dados do usuario com IdPessoa \"").append(idPessoa).append("\".").toString();
			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
			}
		}
	}

	/* (non-Javadoc)
	 * @see br.unb.fast.core.sca.persistencia.IUsuarioDAO#buscar(java.lang.Integer, java.lang.String)
	 */
	@Override
	public List<MenuVO> buscar(Integer idUsuario, String sistema) {
		// An empty list, never null, is returned when the user has no profile in that system.
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// Rows are ordered by profile id only, so the order of transactions inside a profile
			// is left to the database; a transaction granted through two profiles comes back as
			// two rows, one per profile.
			final String sql = "SELECT " +
								" \tp.PerId, p.PerNome, " +
								" \tt.TraId, t.TraNomeMenu, t.TraNomeFrm, t.TraSituacao, t.TraTipo, t.TraTransacaoPai, t.TraOrdem, " +
								"\tpt.PTrDtInicioVal, pt.PTrDtFimVal, pt.PTrVisible, pt.PTrEnable, pt.PTrIncluir, pt.PTrAlterar, " +
								"\tpt.PTrExcluir, pt.PTrVisualizar, t.TraTransacaoPai " +
								"FROM " +
								" \tTB_Acessos_Perfil ap " +
								" \tINNER JOIN TB_Perfil p ON ap.APePerId = p.PerId " +
								"\tINNER JOIN TB_Sistemas s ON p.PerSisId = s.SisId " +
								" \tINNER JOIN TB_Perfil_Transacao pt ON pt.PTrPerId = p.PerId " +
								"\tINNER JOIN TB_Transacao t ON pt.PTrTraId = t.TraId " +
								"WHERE " +
								"\tap.APeUsuId = ? AND s.SisSistema = ? " +
								"ORDER BY " +
								" \tp.PerId ";

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql);
			ps.setInt(1, idUsuario);
			ps.setString(2, sistema);
			rs = ps.executeQuery();
			// Every row is added with no merging of duplicates.
			while (rs.next()) {
				MenuVO menu = criarMenuVO(rs);
				retorno.add(menu);
			}
		} catch (SQLException ex) {
			final String msg = new StringBuilder("Ocorre um erro ao recuperar os menus para o usuario \"").append(idUsuario).append("\" e sistema \"").append(sistema).append("\".").toString();
			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
			}
		}
		return retorno;
	}

	/**
	 * Flag columns count as true only when they equal exactly 1: PTrEnable of 2, 0 or NULL (read
	 * as 0 by getInt) all give false.
	 */
	private MenuVO criarMenuVO(ResultSet rs) throws SQLException {
		MenuVO menu = new MenuVO();
		menu.setId(rs.getInt("TraId"));
		menu.setIdPerfil(rs.getInt("PerId"));
		// A NULL parent comes back as 0 from getInt.
		menu.setIdMenuPai(rs.getInt("TraTransacaoPai"));
		menu.setNome(rs.getString("TraNomeMenu"));
		menu.setUrl(rs.getString("TraNomeFrm"));
		menu.setOrdemExibicao(rs.getInt("TraOrdem"));
		menu.setSituacao(MenuVO.SituacaoTransacao.comCodigo(rs.getInt("TraSituacao")));
		// Each validity timestamp becomes a java.util.Date holding the same milliseconds, or null
		// when the column is NULL.
		menu.setDataInicioValidade((rs.getTimestamp("PTrDtInicioVal") != null) ? new Date(rs.getTimestamp("PTrDtInicioVal").getTime()) : null);
		menu.setDataFimValidade((rs.getTimestamp("PTrDtFimVal") != null) ? new Date(rs.getTimestamp("PTrDtFimVal").getTime()) : null);
		menu.setHabilitado((rs.getInt("PTrEnable") == 1));
		menu.setVisivel((rs.getInt("PTrVisible") == 1));
		menu.setAlterar((rs.getInt("PTrAlterar") == 1));
		menu.setExcluir((rs.getInt("PTrExcluir") == 1));
		menu.setIncluir((rs.getInt("PTrIncluir") == 1));
		menu.setVisualizar((rs.getInt("PTrVisualizar") == 1));
		// fluxo is set only for the transaction type with code 4; every other TraTipo gives false.
		menu.setFluxo((rs.getInt("TraTipo") == 4));

		return menu;
	}
}
