/*
 * Generic DAO base that finds its entity class from the subclass's type argument and reads named
 * SQL from an XML file derived from that class. It also records audit entries for the current web
 * page. logarTransacao opens a connection to the SCA data source and checks in order that the page
 * is marked loggable, that the system id exists and what the transaction id is. Only then does it
 * insert one row into TB_LogSistemas. The helper queries reuse that connection and close only
 * their own statements, so logarTransacao alone closes the connection.
 */
package br.unb.fast.core.camada.persistencia;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.locator.ServiceLocator;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.query.QueryHelper;
import br.unb.fast.core.web.WebContext;
import br.unb.fast.core.web.WebContextThreadLocalHolder;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.DataSource;

/***
 * Classe abstrata utilizada como Generic DAO.
 */
public abstract class GenericAbstractDAO<T extends AbstractPojo, ID extends Serializable>
        implements IGenericDAO<T, ID> {

    /**
     * Auxiliar de leitura das queries.
     */
    private QueryHelper queryHelper;

    /**
     * Utilizada para conversao para o tipo da classe.
     */
    protected Class<T> clazz;

    /**
     * Logger.
     */
    private static ILogger logger;

    /**
     * Construtor.
     */
    public GenericAbstractDAO() {
        super();

        try {
            logger = FastLoggerPadrao.getInstance(getClass());

            // Works only when the runtime class directly extends GenericAbstractDAO with concrete
            // type arguments. Otherwise the cast to ParameterizedType fails, the alert below is
            // logged and clazz stays null.
            @SuppressWarnings("unchecked")
            Class<T> klazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];

            clazz = klazz;
        } catch (Exception ex) {
            getLogger().alert(
                    new StringBuilder("Voce esta usando um proxy da classe ").append(
                            getClass().getSimpleName()).append(".").toString());
        }
    }

    /**
     * Retorna a classe de persistencia.
     * 
     * @return classe.
     */
    protected Class<T> getClassePersistente() {
        return clazz;
    }

    /**
     * Recupera o Logger.
     * 
     * @return logger utilizado.
     */
    protected ILogger getLogger() {
        return logger;
    }

    /**
     * Retorna a query do arquivo de queries.
     * 
     * @param nomeQuery nome da query
     * @return Query.
     */
    protected String getQuery(String nomeQuery) {
        // Lazy initialisation; the file name is computed from clazz only on this first call.
        if (queryHelper == null) {
            queryHelper = QueryHelper.getInstance(getArquivoQueries().trim());
        }

        return queryHelper.getSql(nomeQuery);
    }

    /**
     * Recupera o nome do arquivo de Queries.
     * 
     * @return Caminho do Arquivo.
     */
    private String getArquivoQueries() {
        FastConfig config = FastConfig.getInstance();
        String diretorio = config.getFastPersistenciaQueriesDiretorio();

        // Adds a trailing slash only when missing, so "queries" and "queries/" give the same path.
        diretorio = (diretorio.endsWith("/") ? diretorio : new StringBuilder(diretorio).append("/")
                .toString());

        // For example, directory "queries", prefix "q_" and entity class Aluno give
        // "queries/q_aluno.xml".
        String nomeArquivo = new StringBuilder(diretorio)
                .append(config.getFastPersistenciaQueriesPrefixo())
                .append(clazz.getSimpleName().toLowerCase()).append(".xml").toString();

        return nomeArquivo;
    }

    /**
     * True se transacao e loggavel.
     * 
     * @param conn conexao
     * @return true se logavel.
     */
    private boolean isTransacaoLogavel(Connection conn) {

        // The web context is read without a null check; logarTransacao checks it before calling
        // this method.
        WebContext ctx = WebContextThreadLocalHolder.getWebContext();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // Looks up the TraLoga flag for the page within the system whose name matches the
            // application name.
            String QUERY = "SELECT TraLoga "+
                    					   "FROM TB_Transacao "+
                    					   "WHERE TraSisId = \t(SELECT SisId FROM TB_Sistemas WHERE SisSistema = ?) "+
                    					   "AND TraNomeFrm = ?";
           
            ps = conn.prepareStatement(QUERY);

            ps.setString(1, ctx.getNomeAplicacao());
            ps.setString(2, ctx.getPagina());

            rs = ps.executeQuery();

            // A page with no row in TB_Transacao counts as not loggable, so nothing is recorded
            // for it.
            if (!rs.next()) {
                return false;
            }

            return rs.getBoolean("TraLoga");

        } catch (SQLException ex) {
        	// The SQLException is logged with its cause, then rethrown as an unchecked
        	// FastRuntimeException that carries only the message.
        	String msg = "Ocorreu um erro ao verifica se a transacao e logavel.";
            logger.fatal(msg, ex);
            throw new FastRuntimeException(msg);
        } finally {

            // Each close has its own try, so a failure closing the result set still lets the
            // statement close; close errors are swallowed so they cannot hide the result or the
            // original exception.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Recupera o ID do Sistema de acordo com o nome.
     * 
     * @param nomeAplicacao Nome da Aplicacao
     * @param conn Conexao Logada.
     * @return Id do Sistema.
     */
    private Integer getIdSistema(String nomeAplicacao, Connection conn) {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String QUERY = "SELECT SisId FROM TB_Sistemas WHERE SisSistema = ?";

            ps = conn.prepareStatement(QUERY);

            ps.setString(1, nomeAplicacao);

            rs = ps.executeQuery();

            // Returns null rather than throwing when the system name is unknown; the caller then
            // abandons the log.
            if (!rs.next()) {
                return null;
            }

            // JDBC getInt returns 0 for a SQL NULL, so a row with null SisId yields 0, not null.
            return rs.getInt("SisId");

        } catch (SQLException ex) {
        	String msg = "Ocorreu um erro ao recuperar o ID da Aplicacao.";
            logger.fatal(msg, ex);
            throw new FastRuntimeException(msg);
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Recupera o ID da transacao.
     * 
     * @param idSistema Id do sistema
     * @param nomePagina Nome da pagina.
     * @param conn conexao logada.
     * @return a transacao correspondente(id).
     */
    private Integer getIdTransacao(Integer idSistema, String nomePagina, Connection conn) {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String QUERY = "SELECT TraId FROM TB_Transacao WHERE TraSisId = ? AND TraNomeFrm = ?";

            ps = conn.prepareStatement(QUERY);

            ps.setInt(1, idSistema);
            ps.setString(2, nomePagina);

            rs = ps.executeQuery();

            // A missing transaction gives null, which the insert turns into a SQL NULL for
            // LSiTraId instead of aborting.
            if (!rs.next()) {
                return null;
            }

            return rs.getInt("TraId");

        } catch (SQLException ex) {
        	String msg = "Ocorreu um erro ao recuperar o ID da Transacao.";
            logger.fatal(msg, ex);
            throw new FastRuntimeException(msg);
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Grava o log da transacao corrente, caso ela seja logavel.
     * 
     * @param tipo tipo do log.
     * @param conteudo conteudo do log.
     */
    public void logarTransacao(Integer tipo, String conteudo) {

        WebContext ctx = WebContextThreadLocalHolder.getWebContext();

        // All three values are needed later: the user id is unboxed into setInt and the
        // application name drives both lookups. Missing data skips logging with an alert instead
        // of failing the caller.
        if (ctx == null || ctx.getIdUsuarioLogado() == null || ctx.getNomeAplicacao() == null) {
            logger
                    .alert("Nao foi possivel recuperar o objeto \"WebContext\" ou os dados estao imcompletos. O log nao sera gravado.");
            return;
        }

        FastConfig config = FastConfig.getInstance();
        String jndiSca = config.getFastDataSourceSca();

        Connection conn = null;
        PreparedStatement ps = null;

        try {

            // Audit data lives in the SCA data source, not the application's own, so this
            // connection is opened here and closed in the finally block.
            conn = getConnection(jndiSca);

            // Each early return still runs the finally block, so the connection is closed even
            // when nothing is written.
            if (!isTransacaoLogavel(conn)) {
                return;
            }

            Integer idSistema = getIdSistema(ctx.getNomeAplicacao(), conn);

            if (idSistema == null) {
                logger
                        .alert(new StringBuilder("Nao foi possivel recuperar o ID do sistema \"")
                                .append(ctx.getNomeAplicacao()).append(
                                        "\". O log nao sera gravado.").toString());
                return;
            }

            Integer idTransacao = getIdTransacao(idSistema, ctx.getPagina(), conn);

            if (idTransacao == null) {
                // Only an alert; execution continues and the row is written with no transaction
                // id.
                logger.alert("N\u00e3o foi poss\u00edvel indentificar a transacao. O log sera gravado.");
            }

            // Inserir na tabela o log da transacao que foi utilizada
            String QUERY = "INSERT INTO TB_LogSistemas (LSiSisId, LSiUsuId, LSiTraId, LSiNomeHost, LSiIp, LSiDataHora, LSiTipo, LSiConteudo, LSiEnviado) "
                    + "VALUES (?, ?, ?, ?, ?, getDate(), ?, ?,0)";

            ps = conn.prepareStatement(QUERY);

            ps.setInt(1, idSistema);
            ps.setInt(2, ctx.getIdUsuarioLogado());

            // Both null and non-positive ids are stored as NULL, so a returned 0 never becomes a
            // transaction reference.
            if (idTransacao == null || idTransacao <= 0) {
                ps.setNull(3, Types.NUMERIC);

            } else {
                ps.setInt(3, idTransacao);
            }

            ps.setString(4, ctx.getHostname());
            ps.setString(5, ctx.getIpUsuario());
            // tipo is unboxed here, so callers must pass a non-null type.
            ps.setInt(6, tipo);
            ps.setString(7, conteudo);

            // The timestamp comes from the database's getDate() in the SQL text and LSiEnviado is
            // always written as 0; only the other seven columns are bound.
            ps.execute();

            logger.debug(new StringBuilder().append("Log gravado com sucesso: ").append(
                    "Sistema [").append(ctx.getNomeAplicacao()).append("] ").append("Transacao [")
                    .append(ctx.getPagina()).append("] ").append("Conteudo [").append(conteudo)
                    .append("] ").append("Tipo [").append(tipo).append("] ").append("Usuario [")
                    .append(ctx.getIdUsuarioLogado()).append("]").toString());

        } catch (SQLException ex) {
        	String msg = "Ocorreu um erro ao logar a transacao.";
            logger.fatal(msg, ex);
            throw new FastRuntimeException(msg);
        } finally {
            // The statement is closed before the connection. Each close is guarded on its own so
            // one failure does not skip the other.
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Obtem uma conexao do Data Source registrado no JNDI.
     * 
     * @param jndiName nome JNDI do Data Source.
     * 
     * @return Connection
     */
    protected Connection getConnection(String jndiName) {
        // Every failure, from the JNDI lookup or from getConnection, is logged and rethrown as
        // FastRuntimeException. The returned connection belongs to the caller, who must close it.
        try {
            DataSource ds = ServiceLocator.getInstance().lookup(DataSource.class, jndiName);

            return ds.getConnection();

        } catch (Exception ex) {
        	String msg = new StringBuilder().append(
            "Ocorreu um erro ao recuperar a conexao do Data Source \"").
            append(jndiName).append("\"").toString();
        	logger.fatal(msg, ex);
            throw new FastRuntimeException(msg);
        }
    }
    
    /**
     * Obtem a conexão default da aplicação (Data Source da 
     * aplicação definido na configuração do framework)
     * 
     * @return Connection
     */
    protected Connection getConnection() {
    	// Same lookup, using the application data source name from FastConfig instead of the SCA
    	// one.
    	return this.getConnection(FastConfig.getInstance().getFastDataSourceAplicacao());
    }
}
