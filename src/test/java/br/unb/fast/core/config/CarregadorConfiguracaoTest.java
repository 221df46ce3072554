/*
 * Checks that configuration fields annotated with @Variavel are filled from JVM properties,
 * environment variables and properties files, with defaults and type conversion. It also covers
 * FastConfig's values from the test properties file and ClasspathUtil's class checks.
 */
package br.unb.fast.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CarregadorConfiguracaoTest {

	/**
	 * Has one field per source: a set JVM property, an absent JVM property with a numeric default,
	 * an environment variable, a missing file and an existing file.
	 */
	public static class Origens {
		@Variavel(name = "teste.fast.jvm", resourceType = TipoRecurso.JVM_PARAMETER, defaultValue = "padrao")
		private String jvm;

		@Variavel(name = "teste.fast.jvm.ausente", resourceType = TipoRecurso.JVM_PARAMETER, defaultValue = "7")
		private Long jvmPadrao;

		@Variavel(name = "PATH", resourceType = TipoRecurso.ENVIRONMENT_VARIABLE)
		private String ambiente;

		@Variavel(name = "qualquer", pathFile = "/META-INF/inexistente.properties", defaultValue = "x")
		private String arquivoAusente;

		/**
		 * Read from the test properties file, and its value resolves to "Total {0} - /web".
		 */
		@Variavel(name = "teste.rotulo", pathFile = "/META-INF/fast.properties")
		private String rotulo;
	}

	@Test
	public void fastConfigLeArquivoComReferenciasEPadroes() {
		FastConfig config = FastConfig.getInstance();
		assertEquals("TESTE", config.getFastNomeAplicacao());
		assertEquals("/web/relatorios", config.getFastVisaoDiretorioRelatorios());
		assertEquals("java:jboss/datasources/ScaDS", config.getFastDataSourceSca());
		assertEquals(Integer.valueOf(4), config.getFastIdUsuarioPublico());
		assertTrue(config.isFastModoDesenvolvimento());
		// valor nao numerico vira null, nao o padrao
		assertNull(config.getFastVisaoRegistrosPagina());
	}

	@Test
	public void leParametroDaJvmEVariavelDeAmbiente() {
		// Must be set before carregar, which reads the property while filling the fields.
		System.setProperty("teste.fast.jvm", "valor");
		Origens origens = CarregadorConfiguracao.carregar(Origens.class);
		assertEquals("valor", origens.jvm);
		// The absent property falls back to "7", converted to the field's Long type.
		assertEquals(Long.valueOf(7), origens.jvmPadrao);
		assertEquals(System.getenv("PATH"), origens.ambiente);
		assertNull(origens.arquivoAusente);
		assertEquals("Total {0} - /web", origens.rotulo);
	}

	@Test
	public void classpathUtilVerificaEInstancia() {
		assertTrue(ClasspathUtil.existe("java.util.ArrayList"));
		assertFalse(ClasspathUtil.existe("br.unb.Inexistente"));
		assertTrue(ClasspathUtil.instanciar("java.util.ArrayList") instanceof java.util.ArrayList);
	}

	/**
	 * Unlike existe, which answers false, instanciar raises a RuntimeException for a class that is
	 * not found.
	 */
	@Test(expected = RuntimeException.class)
	public void classpathUtilRecusaClasseAusente() {
		ClasspathUtil.instanciar("br.unb.Inexistente");
	}
}
