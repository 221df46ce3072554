/*
 * Holds a native SQL string with the PreparedStatement and Connection that run it, and rejects
 * null for any of the three at construction. close closes only the connection and swallows any
 * SQLException, so callers get no signal when closing fails.
 */
package br.unb.fast.core.camada.persistencia.orm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class QueryNativaOrmImpl implements IQueryNativa {

	private String sql;

	private PreparedStatement preparedStatement;

	private Connection connection;

	/**
	 * construtor
	 * 
	 * @param sql
	 * @param ps
	 * @param conn
	 */
	public QueryNativaOrmImpl(String sql, PreparedStatement ps, Connection conn) {
		// The checks run in order, so when several arguments are null the message names the first
		// of sql, ps and conn.
		if (sql == null)
			throw new RuntimeException("O parametro SQL nao pode ser nulo.");
		this.sql = sql;

		if (ps == null)
			throw new RuntimeException("O parametro PreparedStatement nao pode ser nulo.");
		this.preparedStatement = ps;

		if (conn == null)
			throw new RuntimeException("O parametro Connection nao pode ser nulo.");
		this.connection = conn;
	}

	@Override
	public PreparedStatement getPreparedStatement() {
		return this.preparedStatement;
	}

	@Override
	public String getSql() {
		return this.sql;
	}

	@Override
	public void close() {
		try {
			if (this.connection != null)
				this.connection.close();
		} catch (SQLException e) {
		}
	}
}
