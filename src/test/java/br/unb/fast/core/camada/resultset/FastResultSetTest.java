/*
 * Checks that FastResultSet, built from a select text plus an array of rows, serves each row's
 * values by position and by a column name taken from the select list. The select list is split
 * into columns, and the tests cover aliases, bare trailing names, function calls with inner
 * commas, quoted and bracketed names, and single-column rows.
 */
package br.unb.fast.core.camada.resultset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

public class FastResultSetTest {

	@Test
	public void colunasPeloAliasOuUltimaParte() throws Exception {
		// There are four columns. p.id is reached as "id", "as nomePessoa" and the bare word after
		// count(...) become names, and upper(p.email) is read by position 4. The comma inside
		// count(p.x, p.y) must not start a fifth column.
		ResultSet rs = new FastResultSet("select p.id, p.nome as nomePessoa, count(p.x, p.y) total, upper(p.email) from Pessoa p where 1=1",
				new Object[] { new Object[] { 1, "Ana", 2L, "A@X" }, new Object[] { 2, "Bia", 3L, null } });
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("id"));
		assertEquals("Ana", rs.getString("nomePessoa"));
		assertEquals(2L, rs.getLong("total"));
		assertEquals("A@X", rs.getString(4));
		assertTrue(rs.next());
		assertEquals("Bia", rs.getString(2));
		// After the second of the two rows, next() reports no more rows.
		assertFalse(rs.next());
	}

	@Test
	public void textoEntreAspasEColchetesNaoSeparaColunas() throws Exception {
		// The comma inside ', ', the bracketed name and the double-quoted name all hold spaces or
		// commas, yet the column count must stay at 4. The bracketed and quoted text, without its
		// delimiters, becomes the lookup name.
		ResultSet rs = new FastResultSet("select p.nome + ', ' + p.categoria as rotulo, p.preco as valor, p.nome [Nome do Produto], "
				+ "p.preco as \"Preco Unitario\" from Produto p", new Object[] { new Object[] { "LAPIS, HB", 2, "LAPIS", 3 } });
		assertEquals(4, rs.getMetaData().getColumnCount());
		assertTrue(rs.next());
		assertEquals(2, rs.getInt("valor"));
		assertEquals("LAPIS", rs.getString("Nome do Produto"));
		assertEquals(3, rs.getInt("Preco Unitario"));
	}

	@Test
	public void linhaDeUmaColuna() throws Exception {
		// With a single column each row is a plain value, not an Object[]. The lookup "NOME" finds
		// the column written "nome", and distinct does not count as a column.
		ResultSet rs = new FastResultSet("select distinct nome from Pessoa", new Object[] { "Ana" });
		assertTrue(rs.next());
		assertEquals("Ana", rs.getString("NOME"));
		assertEquals(1, rs.getMetaData().getColumnCount());
	}
}
