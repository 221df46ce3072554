/*
 * Checks two features of AbstractPojo through small nested subclasses. getLog writes the fields
 * picked by @Log on the field or on the class. getDenominacaoCombo joins sigla, denominacao and
 * the extinct flag.
 */
package br.unb.fast.core.camada.persistencia;

import static org.junit.Assert.assertEquals;

import br.unb.fast.core.annotation.Log;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class AbstractPojoTest {

	static class Item extends AbstractPojo {
		private static final long serialVersionUID = 1L;
		@Log(nome = "codigo")
		private Integer id = 7;
		private String semLog = "x";
	}

	@Log
	static class Pedido extends AbstractPojo {
		private static final long serialVersionUID = 1L;
		/**
		 * formatoData applies the pattern yyyy, so the expected log shows only the year.
		 */
		@Log(formatoData = "yyyy")
		private Date data = new Date(0);
		/**
		 * A reference of the Pedido type is logged as Ignorado rather than expanded.
		 */
		private Pedido pai;
		private List<Item> itens = Arrays.asList(new Item());
	}

	@Log
	static class Conta extends AbstractPojo {
		private static final long serialVersionUID = 1L;
		/**
		 * Conta and Titular point at each other; the expected log shows the back reference as
		 * Ignorado, so the cycle is not followed.
		 */
		private Titular titular;
	}

	@Log
	static class Titular extends AbstractPojo {
		private static final long serialVersionUID = 1L;
		private Conta conta;
	}

	static class Departamento extends AbstractPojo {
		private static final long serialVersionUID = 1L;
		private final String sigla;
		private final boolean extinto;

		Departamento(String sigla, boolean extinto) {
			this.sigla = sigla;
			this.extinto = extinto;
		}

		@Override
		public String getSigla() {
			return sigla;
		}

		@Override
		public String getDenominacao() {
			return "Fisica";
		}

		@Override
		public boolean isExtinto() {
			return extinto;
		}
	}

	@Test
	public void logPorAtributoEPorClasse() {
		assertEquals("codigo:  \"7\" , ", new Item().getLog());
		Pedido pedido = new Pedido();
		pedido.pai = new Pedido();
		// The list is logged element by element inside braces, and each element uses its own @Log
		// names ("codigo").
		assertEquals("data:  \"1970\" , pai: \"Ignorado\", itens:  \" \n{\n\t{codigo:  \"7\" ,}, \n} \" , ", pedido.getLog());
		Conta conta = new Conta();
		conta.titular = new Titular();
		conta.titular.conta = conta;
		assertEquals("titular:  \"conta: \"Ignorado\", \" , ", conta.getLog());
	}

	@Test
	public void denominacaoCombo() {
		assertEquals("DF - Fisica (extinto)", new Departamento("DF", true).getDenominacaoCombo());
		// A blank sigla drops the "DF - " prefix, and extinto false drops the "(extinto)" suffix.
		assertEquals("Fisica", new Departamento("  ", false).getDenominacaoCombo());
	}
}
