/*
 * Captures log4j output for one logger name and checks the text that dumpObjeto writes for a plain
 * object and for an array.
 */
package br.unb.fast.core.logger;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class FastLoggerPadraoTest {

	static class Objeto {
		private String nome = "ana";
		private Integer idade = 30;
		private Object outro = new Object();
	}

	@Test
	public void dumpObjetoListaCamposSimples() {
		StringWriter saida = new StringWriter();
		// Adds a writer appender to the logger named "teste.dump", so the dump text can be read
		// back from saida.
		Logger.getLogger("teste.dump").addAppender(new WriterAppender(new SimpleLayout(), saida));
		FastLoggerPadrao.getInstance("teste.dump").dumpObjeto(new Objeto());
		FastLoggerPadrao.getInstance("teste.dump").dumpObjeto(new Object[] { 1, "b" });
		String log = saida.toString();
		// Fields appear one per line in declaration order. The Object field prints with an empty
		// value.
		assertTrue(log, log.contains("Class: " + Objeto.class.getName() + "{\nnome=ana\nidade=30\noutro=\n"));
		// Array elements are joined with commas, without spaces, inside brackets.
		assertTrue(log, log.contains("Array: [1,b]"));
	}
}
