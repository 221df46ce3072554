/*
 * Starts a Weld SE container over two consumer classes and checks what the framework's CDI
 * producers inject. These are a logger, the locale, named and default bundles, and an
 * EntityManager chosen by @Em. The test also checks that an EntityManager point without @Em fails.
 * The test database is started before the container, so the injected EntityManager can run a
 * query.
 */
package br.unb.fast.core.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.unb.fast.core.BancoTeste;
import br.unb.fast.core.Cliente;
import br.unb.fast.core.annotation.Bundle;
import br.unb.fast.core.annotation.Em;
import br.unb.fast.core.camada.persistencia.orm.FastEntityManagerProxy;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.util.FastResourceBundle;

import java.util.Locale;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.persistence.EntityManager;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProdutoresCdiTest {

	private static WeldContainer container;

	/**
	 * Has one injection point per producer. The bundle with base "mensagem" and the unqualified
	 * one are both FastResourceBundle.
	 */
	public static class Consumidor {
		@Inject
		ILogger logger;

		@Inject
		Locale locale;

		@Inject
		@Bundle(base = "mensagem")
		FastResourceBundle bundle;

		@Inject
		FastResourceBundle padrao;

		@Inject
		@Em(name = "teste")
		EntityManager em;
	}

	public static class SemEm {
		@Inject
		EntityManager em;
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		BancoTeste.iniciar();
		// Only the two listed classes are added as beans, and the container lives for the whole
		// class until shutdown.
		container = new Weld().addBeanClasses(Consumidor.class, SemEm.class).initialize();
	}

	@AfterClass
	public static void encerrar() {
		container.shutdown();
	}

	@Test
	public void produtoresInjetamLoggerLocaleBundleEEntityManager() {
		Instance<Consumidor> instancia = container.select(Consumidor.class);
		Consumidor consumidor = instancia.get();
		// The injected logger is the same instance that FastLoggerPadrao returns for the consumer
		// class.
		assertTrue(consumidor.logger == FastLoggerPadrao.getInstance(Consumidor.class));
		assertEquals(Locale.getDefault(), consumidor.locale);
		// getString fills {0} and {1} with "Ana" and 2.
		assertEquals("Ola Ana, voce tem 2 mensagens", consumidor.bundle.getString("teste.saudacao", "Ana", 2));
		assertTrue(consumidor.padrao.containsKey("teste.saudacao"));

		EntityManager em = consumidor.em;
		assertTrue(em instanceof FastEntityManagerProxy);
		// The proxy runs JPQL against the test database. No client has a negative id, so the count
		// is 0, as a Long.
		assertEquals(Long.valueOf(0), em.createQuery("select count(c) from Cliente c where c.id < 0").getSingleResult());
		assertTrue(em.getMetamodel().getEntities().iterator().next().getJavaType() == Cliente.class);
		// Destroying the consumer instance closes the EntityManager injected into it.
		instancia.destroy(consumidor);
		assertFalse(em.isOpen());
	}

	@Test
	public void pontoDeInjecaoSemEmFalha() {
		try {
			// The failure surfaces when the instance is created and carries the producer's
			// message.
			container.select(SemEm.class).get();
			fail();
		} catch (RuntimeException ex) {
			assertEquals("Ponto de injecao do EntityManager deve possuir a anotacao @Em", ex.getMessage());
		}
	}
}
