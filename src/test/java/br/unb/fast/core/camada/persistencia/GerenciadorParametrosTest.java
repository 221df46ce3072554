/*
 * Checks how GerenciadorParametros and its named variant build a where clause. A condition whose
 * value is null is dropped along with its connector. Parentheses left empty are removed.
 */
package br.unb.fast.core.camada.persistencia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import br.unb.fast.core.camada.persistencia.orm.GerenciadorParametrosNomeados;

import org.junit.Test;

public class GerenciadorParametrosTest {

	@Test
	public void montaExpressaoPosicionalIgnorandoNulos() {
		GerenciadorParametros gp = new GerenciadorParametros();
		// or("x=?", null) adds nothing, so 1, 2 and 3 are the only parameters and the group is
		// joined with and.
		gp.and("a=?", 1).or("x=?", null).abreParenteses().and("b=?", 2).or("c=?", 3).fechaParenteses();
		assertEquals(" where a=? and  ( b=? or c=? ) ", gp.getExpression());
		assertArrayEquals(new Object[] { 1, 2, 3 }, gp.getParameters());

		// init sets a new leading keyword and drops the earlier conditions and parameters.
		gp.init(" having ");
		gp.and("d=?", 4);
		assertEquals(" having d=?", gp.getExpression());
		assertArrayEquals(new Object[] { 4 }, gp.getParameters());

		// Nested groups that end up empty disappear entirely, so d=? joins a=? directly.
		gp.init(" where ").and("a=?", 1).abreParenteses().abreParenteses().or("b=?", null).fechaParenteses().fechaParenteses().and("d=?", 4);
		assertEquals(" where a=? and d=?", gp.getExpression());
	}

	@Test
	public void montaExpressaoNomeada() {
		GerenciadorParametrosNomeados gp = new GerenciadorParametrosNomeados();
		// The named variant stores values by name; b is absent, so there are 2 entries.
		gp.and("this.a = :a", "a", 1).and("this.b = :b", "b", null).or("this.c = :c", "c", "z");
		assertEquals(" where this.a = :a or this.c = :c", gp.getExpression());
		assertEquals(2, gp.getParameters().size());
		assertEquals("z", gp.getParameters().get("c"));

		gp.init().abreParenteses().or("this.b = :b", "b", null).fechaParenteses().and("this.d = :d", "d", 4);
		assertEquals(" where this.d = :d", gp.getExpression());
	}
}
