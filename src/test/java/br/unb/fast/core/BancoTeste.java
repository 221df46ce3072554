package br.unb.fast.core;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

/**
 * Banco H2 em modo SQL Server dos testes, com o esquema SCA, registrado no JNDI dos testes com os
 * nomes das fontes de dados de fast.properties.
 */
public final class BancoTeste {

	public static final String URL = "jdbc:h2:mem:fast;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	private static JdbcDataSource dataSource;

	private static EntityManagerFactory emf;

	private BancoTeste() {
	}

	public static synchronized void iniciar() throws SQLException {
		if (dataSource == null) {
			dataSource = new JdbcDataSource();
			dataSource.setURL(URL);
			ContextoJndiTeste.NOMES.put("java:jboss/datasources/ScaDS", dataSource);
			ContextoJndiTeste.NOMES.put("java:jboss/datasources/PessoaDS", dataSource);
			ContextoJndiTeste.NOMES.put("java:jboss/datasources/AppDS", dataSource);
			executarScript("/sca/schema.sql");
			executarScript("/sca/pessoa.sql");
			executarScript("/sca-dados.sql");
		}
	}

	/**
	 * Unidade de persistencia "teste" sobre o mesmo banco, criada uma vez.
	 */
	public static synchronized EntityManagerFactory emf() throws SQLException {
		iniciar();
		if (emf == null) {
			emf = Persistence.createEntityManagerFactory("teste");
		}
		return emf;
	}

	/**
	 * Executa um script SQL do classpath.
	 */
	public static void executarScript(String recurso) throws SQLException {
		try (Connection conn = dataSource.getConnection()) {
			RunScript.execute(conn, new InputStreamReader(BancoTeste.class.getResourceAsStream(recurso), "UTF-8"));
		} catch (java.io.IOException ex) {
			throw new SQLException(ex);
		}
	}

	public static void executar(String... comandos) throws SQLException {
		try (Connection conn = dataSource.getConnection(); Statement st = conn.createStatement()) {
			for (String comando : comandos) {
				st.execute(comando);
			}
		}
	}

	public static long contar(String sql) throws SQLException {
		try (Connection conn = dataSource.getConnection(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getLong(1);
		}
	}
}
