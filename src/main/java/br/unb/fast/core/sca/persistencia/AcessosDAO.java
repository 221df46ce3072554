/*
 * Reads system access data from the SCA data source over JDBC and maps each row into AcessosVO
 * objects. Each public method opens its own connection, runs one prepared query, maps rows with
 * criarAcessosVO or criarAcessosVOSomenteSistema, and closes the result set, statement and
 * connection in finally. A SQLException is logged and rethrown as a RuntimeException that carries
 * the message. The per-user lookups call buscarPerfis for every system found, and that call opens
 * a second connection. The public-access lookup builds a menu tree for each system by passing its
 * already open connection down to getMenus.
 */
package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.sca.vo.AcessosVO;
import br.unb.fast.core.sca.vo.MenuVO;
import br.unb.fast.core.sca.vo.PerfilVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO para recuperação de informações sobre acessos dos usuários
 * 
 */
public class AcessosDAO extends AbstractGenericDAO implements IAcessosDAO {

	private static final long serialVersionUID = -7628455110925090130L;
	private static ILogger logger = FastLoggerPadrao.getInstance(AcessosDAO.class);

	/**
	 * Appends to acessos the profiles the user holds in the system whose id is acessos.getId(), so
	 * that id must be set before the call. Only profiles of active systems (SisSituacao = 1) are
	 * loaded, so for an inactive system nothing is added. The method opens its own connection,
	 * which means a caller that is still reading its own result set holds two connections at once.
	 * Only PerId and PerNome are mapped, in PerId order.
	 */
	public void buscarPerfis(AcessosVO acessos, Integer idUsuario) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			// Considera somente sistemas ativos
			sql.append("select distinct PerId, PerNome, PerAutocadastro ")
			.append(" from TB_Perfil ")
			.append(" inner join TB_Acessos_Perfil on APePerId = PerId")
			.append(" inner join TB_Sistemas on SisId = PerSisId ")
			.append(" where ApeUsuId = ? and PerSisId = ? and SisSituacao = 1 ")
			.append(" order by PerId ");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			// A null idUsuario fails here with a NullPointerException from unboxing, not a
			// SQLException, so the catch below does not log it.
			ps.setInt(1, idUsuario);
			ps.setInt(2, acessos.getId());
			rs = ps.executeQuery();

			while (rs.next()) {
				PerfilVO perfil = new PerfilVO();
				perfil.setPerId(rs.getInt(1));
				perfil.setPerNome(rs.getString(2));
				acessos.addPerfil(perfil);
			}

		} catch (SQLException ex) {
			// The exception is rethrown as unchecked so callers need not declare SQLException; the
			// finally block still runs and closes the resources.
			String msg = new StringBuilder().append("Nao foi possivel recuperar perfis  para o usuario ")
					.append(idUsuario).toString();

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			// Resources are closed in reverse order of opening, each in its own try, so a failure
			// to close the result set does not leave the statement or connection open.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}
	}

	/**
	 * @see IAcessosDAO#buscar(Integer, String)
	 */
	@Override
	public AcessosVO buscar(Integer idUsuario, String nomeSistema) {
		// Stays null when no access row links the user to the system, and that null is what
		// callers receive. Unlike the list version, this query does not filter on SisSituacao, so
		// an inactive system still yields an AcessosVO, but buscarPerfis then adds no profiles to
		// it.
		AcessosVO retorno = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT s.SisId, s.SisSistema, s.SisNome, s.SisOrgao, s.SisSituacao, s.SisVersaoSistema, s.SisURL, s.SisDescricao, ")
					.append("a.AceSituacao ").append(" FROM TB_Acessos a INNER JOIN TB_Sistemas s ON a.aceSisId = s.SisId")
					.append(" WHERE a.aceUsuId = ? AND s.SisSistema = ?");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			ps.setInt(1, idUsuario);
			ps.setString(2, nomeSistema);

			rs = ps.executeQuery();
			if (rs.next()) {
				// Only the first matching row is used. Profiles are loaded while this method's
				// result set and connection are still open.
				retorno = criarAcessosVO(rs);

				// Preenchendo o perfil do sistema ao usuario
				buscarPerfis(retorno, idUsuario);

			} else {
				// A missing access is logged only at debug level and is reported to the caller
				// through the null return.
				logger.debug(new StringBuilder()
						.append("Nao foi possivel localizar os dados de acesso para o sistema \"").append(nomeSistema)
						.append("\" e usuario \"").append(idUsuario).append("\"").toString());
			}
		} catch (SQLException ex) {
			String msg = new StringBuilder().append("Nao foi possivel recuperar as informacoes de acesso ao sistema \"")
					.append(nomeSistema).append("\" para o usuario \"").append(idUsuario).append("\"").toString();

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}

		return retorno;
	}

	/**
	 * @see IAcessosDAO#buscar(Integer)
	 */
	@Override
	public List<AcessosVO> buscar(Integer idUsuario) {
		// Returns an empty list, never null, when the user has no qualifying access.
		List<AcessosVO> retorno = new ArrayList<AcessosVO>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			// The EXISTS clause keeps only systems where the user holds at least one profile. For
			// example, a user with access rows to active systems A (one profile) and B (no
			// profile) gets only A, ordered by SisNome.
			sql.append("SELECT s.SisId, s.SisSistema, s.SisNome, s.SisOrgao, s.SisSituacao, s.SisVersaoSistema, s.SisURL, s.SisDescricao, ")
					.append("a.AceSituacao ").append(" FROM TB_Acessos a INNER JOIN TB_Sistemas s ON a.aceSisId = s.SisId ")
					.append("  WHERE a.aceUsuId = ? and SisSituacao = 1")

					// o usuario somente terá acesso ao sistema cuja
					// situação está ativa e tenha pelo menos um perfil associado
					// ao sistema
					.append(" AND EXISTS ").append("(SELECT 1 ")
					.append("FROM TB_Acessos_Perfil ap INNER JOIN TB_Perfil p ").append(" ON ap.APePerId = p.PerId ")
					.append("WHERE ap.APeUsuId = a.aceUsuId AND p.PerSisId = s.SisId) ")

					.append(" ORDER BY s.SisNome ");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			ps.setInt(1, idUsuario);

			rs = ps.executeQuery();
			while (rs.next()) {
				AcessosVO vo = criarAcessosVO(rs);
				// Runs one extra connection and query per system row, so the number of queries
				// grows with the number of systems returned.
				buscarPerfis(vo, idUsuario);
				retorno.add(vo);
			}

		} catch (SQLException ex) {
			String msg = new StringBuilder().append("Nao foi possivel recuperar as informacoes de acesso aos sistemas \"")
					.append("\" para o usuario \"").append(idUsuario).append("\"").toString();

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}

		return retorno;
	}

	@Override
	public AcessosVO buscar(String nomeSistema) {
		// Looks up the system alone, with no user. The query selects no AceSituacao column, so
		// rows must be mapped by criarAcessosVOSomenteSistema; criarAcessosVO would fail on the
		// missing column.
		AcessosVO retorno = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT s.SisId, s.SisSistema, s.SisNome, s.SisOrgao, s.SisSituacao, s.SisVersaoSistema, s.SisURL, s.SisDescricao  ")
					.append(" FROM TB_Sistemas s ")
					.append(" WHERE s.SisSistema = ?");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, nomeSistema);

			rs = ps.executeQuery();
			if (rs.next()) {
				retorno = criarAcessosVOSomenteSistema(rs);
			} else {
				logger.debug(new StringBuilder()
						.append("Nao foi possivel localizar os dados de acesso para o sistema ").append(nomeSistema).toString());
			}
		} catch (SQLException ex) {
			String msg = new StringBuilder().append("Nao foi possivel recuperar as informacoes de acesso ao sistema ")
					.append(nomeSistema).toString();

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}

		return retorno;
	}	
	
	@Override
	public byte[] buscar(AcessosVO sistema) {
		// Looks up the system by sistema.getSistema(), so sistema must be non-null. The result is
		// null both when no system matches and when SisManual is SQL NULL, because JDBC getBytes
		// returns null for NULL.
		byte[] retorno = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT  ")
					.append("\ts.SisManual ")
					.append(" FROM ")
					.append("\tTB_Sistemas s ")
					.append(" WHERE ")
					.append("\ts.SisSistema = ? ");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, sistema.getSistema());

			rs = ps.executeQuery();
			if (rs.next()) {
				retorno = recuperarManualSistema(rs);
			} else {
				logger.debug(new StringBuilder()
						.append("Nao foi possivel localizar os dados de acesso para o sistema ").append(sistema.getSistema()).toString());
			}
		} catch (SQLException ex) {
			String msg = new StringBuilder().append("Nao foi possivel recuperar as informacoes de acesso ao sistema ")
					.append(sistema.getSistema()).toString();

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}

		return retorno;
	}

	/**
	 * Cria os dados de acesso (sistema e situação do acesso) a partir da linha atual de um ResultSet
	 */
	private AcessosVO criarAcessosVO(ResultSet rs) throws SQLException {
		// Reads columns by label, so the query must select all eight system columns plus
		// AceSituacao. The numeric status codes are converted to enum values through comCodigo.
		AcessosVO retorno = new AcessosVO();
		retorno.setId(rs.getInt("SisId"));
		retorno.setNome(rs.getString("SisNome"));
		retorno.setSistema(rs.getString("SisSistema"));
		retorno.setOrgao(rs.getString("SisOrgao"));
		retorno.setSituacaoSistema(AcessosVO.SituacaoSistema.comCodigo(rs.getInt("SisSituacao")));
		retorno.setURL(rs.getString("SisURL"));
		retorno.setDescricao(rs.getString("SisDescricao"));
		retorno.setVersao(rs.getString("SisVersaoSistema"));
		retorno.setSituacaoAcesso(AcessosVO.SituacaoAcesso.comCodigo(rs.getInt("AceSituacao")));

		return retorno;
	}
	/**
	 * Cria os dados de acesso somente com as informações do sistema a partir da linha atual de um ResultSet
	 */
	private AcessosVO criarAcessosVOSomenteSistema(ResultSet rs) throws SQLException {
		// Same mapping as criarAcessosVO without the access status, so it also works on queries
		// that do not join TB_Acessos.
		AcessosVO retorno = new AcessosVO();
		retorno.setId(rs.getInt("SisId"));
		retorno.setNome(rs.getString("SisNome"));
		retorno.setSistema(rs.getString("SisSistema"));
		retorno.setOrgao(rs.getString("SisOrgao"));
		retorno.setSituacaoSistema(AcessosVO.SituacaoSistema.comCodigo(rs.getInt("SisSituacao")));
		retorno.setURL(rs.getString("SisURL"));
		retorno.setDescricao(rs.getString("SisDescricao"));
		retorno.setVersao(rs.getString("SisVersaoSistema"));
		return retorno;
	}

	/**
	 * Recupera o manual do sistema a partir da linha atual de um ResultSet
	 */
	private byte[] recuperarManualSistema(ResultSet rs) throws SQLException {
		// Returns the raw column bytes without copying or checking them.
		return rs.getBytes("SisManual");
	}

	/**
	 * @see IAcessosDAO#buscarAcessosPublicos()
	 */
	@Override
	public List<AcessosVO> buscarAcessosPublicos() {
		// Lists active systems that have at least one self-registration profile. The GROUP BY
		// collapses the duplicate rows a system would otherwise produce for each such profile.
		// Each system gets its menu tree.
		List<AcessosVO> retorno = new ArrayList<AcessosVO>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select s.SisId, s.SisSistema, s.SisNome, s.SisOrgao, s.SisSituacao, s.SisVersaoSistema, s.SisURL, s.SisDescricao ")
					.append(" from TB_Perfil p INNER JOIN TB_Sistemas s ON p.perSisId = s.SisId ")
					.append(" WHERE p.PerAutocadastro = 1 and s.SisSituacao = 1 ").append(" GROUP BY s.SisId, s.SisSistema, s.SisNome, s.SisOrgao, s.SisSituacao, s.SisVersaoSistema, s.SisURL, s.SisDescricao ")
					.append(" ORDER BY s.sisNome");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				AcessosVO vo = criarAcessosVOSomenteSistema(rs);
				// Popula menus para o sistema
				List<MenuVO> menus = getMenus(vo.getSistema(), vo.getId(), conn);
				vo.setMenusVo(menus);
				retorno.add(vo);
			}

		} catch (SQLException ex) {
			String msg = "Nao foi possivel recuperar as informacoes de acesso aos sistemas publicos";

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}

		return retorno;
	}

	/**
	 * Loads the flat list of menu entries, keeps the root entries, and links children beneath
	 * them. Only the roots are returned; deeper entries can be reached only through getSubmenus.
	 */
	private List<MenuVO> getMenus(final String contextoSistema, final Integer idSistema, Connection conn) {
		List<MenuVO> menus = buscarTransacoesPorPerfil(contextoSistema, idSistema, conn);
		List<MenuVO> menusSemPai = recuperarMenusSemPai(menus);
		montaHierarquiaMenu(null, menusSemPai, menus);
		return menusSemPai;
	}

	/**
	 * Uses the caller's connection and does not close it, because the caller owns it. The query
	 * selects transactions that are enabled and visible on the system's self-registration
	 * profiles, and the GROUP BY removes duplicates when several profiles share one transaction.
	 */
	private List<MenuVO> buscarTransacoesPorPerfil(final String contextoSistema, final Integer idSistema, Connection conn) {
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			String query = "SELECT " +
					"    t.traId, t.traNomeMenu, t.traNomeFrm, t.traTransacaoPai " +
					" FROM " +
					"    TB_Perfil p " +
					"    INNER JOIN TB_Perfil_Transacao pt ON p.perId = pt.PTrPerId " +
					"    INNER JOIN TB_Transacao t ON pt.PTrTraId = t.TraId " +
					" WHERE " +
					"    p.perSisId = ? AND " +
					"    p.PerAutoCadastro = 1 AND " +
					"    pt.PTrEnable = 1 AND " +
					"    pt.PTrVisible = 1 " +
					"GROUP BY " +
					"    t.traId, t.traNomeMenu, t.traNomeFrm, t.traTransacaoPai";

			ps = conn.prepareStatement(query);
			ps.setInt(1, idSistema);
			rs = ps.executeQuery();

			while (rs.next()) {
				MenuVO menu = new MenuVO();
				menu.setId(rs.getInt("traId"));
				menu.setNome(rs.getString("traNomeMenu"));
				// No separator is inserted between the context and traNomeFrm. For example,
				// context "sis" and form "/tela" give "/sis/tela", so the stored form name must
				// start with its own slash to form that path.
				menu.setUrl(new StringBuilder().append("/").append(contextoSistema).append(rs.getString("traNomeFrm")).toString());
				// getInt returns 0 for SQL NULL, so a transaction with no parent gets idMenuPai 0,
				// which recuperarMenusSemPai treats as a root.
				menu.setIdMenuPai(rs.getInt("traTransacaoPai"));
				retorno.add(menu);
			}
			return retorno;
		} catch (Exception ex) {
			// Any failure is wrapped without logging. The caller catches only SQLException, so
			// this RuntimeException passes through it unlogged, although the caller's finally
			// still closes the connection.
			throw new RuntimeException(ex);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}
	}

	/**
	 * With a null menu it walks every root; otherwise it scans the whole flat list for entries
	 * whose parent id equals this menu's id, attaches each one and recurses depth-first. For
	 * example, with A(1), B(2, parent 1) and C(3, parent 2), A receives B and B receives C.
	 * menusRaizes is only read on the null-menu call.
	 */
	private void montaHierarquiaMenu(MenuVO menu, List<MenuVO> menusRaizes, List<MenuVO> filhos) {
		if (menu == null) {
			for (MenuVO raiz : menusRaizes) {
				montaHierarquiaMenu(raiz, menusRaizes, filhos);
			}
			return;
		}

		for (MenuVO filho : filhos) {
			if (menu.getId().intValue() == filho.getIdMenuPai().intValue()) {
				menu.getSubmenus().add(filho);
				montaHierarquiaMenu(filho, menusRaizes, filhos);
			}
		}
	}

	/**
	 * An entry whose parent id is neither null nor 0 and does not match any loaded transaction
	 * (for example, a parent that is not visible) is neither a root nor attached by
	 * montaHierarquiaMenu, so it is left out of the tree.
	 */
	private List<MenuVO> recuperarMenusSemPai(List<MenuVO> menus) {
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		for (MenuVO menu : menus) {
			if (menu.getIdMenuPai() == null || menu.getIdMenuPai() == 0) {
				retorno.add(menu);
			}
		}
		return retorno;
	}

	/**
	 * @see IAcessosDAO#buscarSistemasDisponiveis()
	 */
	@Override
	public List<AcessosVO> buscarSistemasDisponiveis() {
		// Lists every active system ordered by name, with no user filter, no profiles and no
		// menus. An empty list is returned when none are active.
		List<AcessosVO> retorno = new ArrayList<AcessosVO>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select s.SisId, s.SisSistema, s.SisNome, s.SisOrgao, s.SisSituacao, s.SisVersaoSistema, s.SisURL, s.SisDescricao ")
					.append(" FROM TB_Sistemas s ")
					.append(" WHERE s.SisSituacao = 1 ")
					.append(" ORDER BY s.sisNome");

			conn = getConnection(FastConfig.getInstance().getFastDataSourceSca());
			ps = conn.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				AcessosVO vo = criarAcessosVOSomenteSistema(rs);
				retorno.add(vo);
			}

		} catch (SQLException ex) {
			String msg = "Nao foi possivel recuperar as informacoes de acesso aos sistemas publicos";

			logger.error(msg, ex);
			throw new RuntimeException(msg, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				// Nao da para fazer nada
			}
		}

		return retorno;
	}

}
