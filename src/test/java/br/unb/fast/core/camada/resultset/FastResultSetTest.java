package br.unb.fast.core.camada.resultset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

public class FastResultSetTest {

	@Test
	public void colunasPeloAliasOuUltimaParte() throws Exception {
		ResultSet rs = new FastResultSet("select p.id, p.nome as nomePessoa, count(p.x, p.y) total, upper(p.email) from Pessoa p where 1=1",
				new Object[] { new Object[] { 1, "Ana", 2L, "A@X" }, new Object[] { 2, "Bia", 3L, null } });
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("id"));
		assertEquals("Ana", rs.getString("nomePessoa"));
		assertEquals(2L, rs.getLong("total"));
		assertEquals("A@X", rs.getString(4));
		assertTrue(rs.next());
		assertEquals("Bia", rs.getString(2));
		assertFalse(rs.next());
	}

	@Test
	public void linhaDeUmaColuna() throws Exception {
		ResultSet rs = new FastResultSet("select distinct nome from Pessoa", new Object[] { "Ana" });
		assertTrue(rs.next());
		assertEquals("Ana", rs.getString("NOME"));
		assertEquals(1, rs.getMetaData().getColumnCount());
	}
}
