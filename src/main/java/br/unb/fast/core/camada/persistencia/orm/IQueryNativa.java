/*
 * Gives native SQL text, its prepared statement, and a close.
 */
package br.unb.fast.core.camada.persistencia.orm;

import java.sql.PreparedStatement;

public interface IQueryNativa {

	PreparedStatement getPreparedStatement();

	String getSql();

	void close();
}
