/*
 * Exercises the string, date, resource bundle and message helpers with small fixed inputs,
 * asserting exact results including null and blank cases. The bundle and message tests rely on a
 * mensagem bundle on the test classpath with a teste.saudacao key; MessageFactory is expected to
 * return that pattern unformatted.
 */
package br.unb.fast.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.factory.FastResourceBundleFactory;

import java.io.StringReader;
import java.util.Date;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;

public class UtilitariosTest {

	@Test
	public void fastStringUtils() {
		// A null argument leaves its placeholder as literal text, so {1} survives.
		assertEquals("Valor R$ 10 e {1}", FastStringUtils.getString("Valor {0} e {1}", "R$ 10", null));
		assertEquals("", FastStringUtils.clean(null));
		assertNull(FastStringUtils.trimToNull("  "));
		assertFalse(FastStringUtils.isValid("  "));
		// A decimal point must still count as numeric.
		assertTrue(FastStringUtils.isNumeric("2.5"));
		assertEquals("x", FastStringUtils.defaultString(" ", "x"));
		assertEquals("ab", FastStringUtils.left("abcdef", 2));
		assertEquals("ef", FastStringUtils.right("abcdef", 2));
		assertEquals("Joao", FastStringUtils.firstToUpper("joao"));
	}

	@Test
	public void fastDateUtils() {
		Date data = FastDateUtils.stringToDate("31/01/2020", "dd/MM/yyyy");
		// Adding one day to 31/01/2020 must roll over into February.
		assertEquals("01/02/2020", FastDateUtils.dateToString(FastDateUtils.addDay(data, 1), FastDateUtils.DDMMYYYY));
		// Unparseable text and a null date both yield null rather than throwing.
		assertNull(FastDateUtils.stringToDate("abc", FastDateUtils.DDMMYYYY));
		assertNull(FastDateUtils.dateToString(null, FastDateUtils.DDMMYYYY));
		assertEquals(data.getTime(), FastDateUtils.convertUtilDateToSqlDate(data).getTime());
	}

	@Test
	public void resourceBundleComParametros() throws Exception {
		FastResourceBundle bundle = new FastResourceBundleFactory(Locale.ROOT).create("mensagem");
		assertEquals("Ola Ana, voce tem 3 mensagens", bundle.getString("teste.saudacao", "Ana", 3));
		assertTrue(bundle.containsKey("teste.saudacao"));

		// The anonymous subclass calls the protected setParent in its initializer, so the lookup
		// of chave.base must fall through to the parent bundle.
		final ResourceBundle base = new PropertyResourceBundle(new StringReader("chave.base=Base"));
		ResourceBundle local = new PropertyResourceBundle(new StringReader("chave.local=Local")) {
			{
				setParent(base);
			}
		};
		assertEquals("Base", new FastResourceBundle(local).getString("chave.base"));
	}

	@Test(expected = FastRuntimeException.class)
	public void resourceBundleAusente() {
		// The no-argument factory must throw FastRuntimeException when the bundle name cannot be
		// found.
		new FastResourceBundleFactory().create("inexistente");
	}

	@Test
	public void messageFactory() {
		assertEquals("Ola {0}, voce tem {1} mensagens", MessageFactory.getMessage("teste.saudacao"));
		// A missing key yields null instead of an exception.
		assertNull(MessageFactory.getMessage("chave.inexistente"));
	}
}
