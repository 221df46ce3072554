/*
 * Checks that a Pagina built from a page number and one built from an offset agree on page number
 * and first result.
 */
package br.unb.fast.core.pagina;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaginaTest {

	@Test
	public void numeroDaPaginaEPrimeiroResultadoConsistentes() {
		Pagina terceira = new Pagina(10, 3);
		// Page 3 of size 10 starts at (3 - 1) * 10 = 20.
		assertEquals(Integer.valueOf(20), terceira.getFirstResult());

		Pagina porOffset = new Pagina(10, 25, "nome", true);
		// Offset 25 with size 10 gives 25 / 10 = 2 in integer division, plus 1, which is page 3.
		assertEquals(Integer.valueOf(3), porOffset.getNumberPage());

		// Size alone means the first page, starting at offset 0.
		Pagina primeira = new Pagina(5);
		assertEquals(Integer.valueOf(0), primeira.getFirstResult());
		assertEquals(Integer.valueOf(1), primeira.getNumberPage());
	}
}
