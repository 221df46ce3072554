/*
 * CDI producer and disposer for FastEntityManagerProxy. Each injection point annotated with @Em
 * gets a new dependent-scoped proxy around an EntityManager, which FastEntityManagerFactoryUtil
 * looks up by the persistence-unit name in that annotation. The container calls fechar when the
 * dependent instance is destroyed. Any failure while producing is logged as fatal before it
 * propagates.
 */
package br.unb.fast.core.factory;

import br.unb.fast.core.annotation.Em;
import br.unb.fast.core.camada.persistencia.orm.FastEntityManagerProxy;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.util.FastEntityManagerFactoryUtil;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Disposes;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Inject;
import javax.persistence.EntityManager;

/**
 * Classe responsavel pela criacao e destruicao do EntityManager.
 * 
 */
@Dependent
public class FastEntityManagerFactory {

	@Inject
	private ILogger logger;

	/**
	 * Cria um objeto EntityManager de acordo com o ponto de injecao que solicitou a criacao.
	 * 
	 * @param ip
	 *            - InjectionPoint do solicitante
	 * @return EntityManager
	 */
	@Produces
	@Dependent
	@Default
	public FastEntityManagerProxy criarEntityManager(final InjectionPoint ip) {
		try {
			if (ip == null) {
				throw new NullPointerException("Ponto de injecao do EntityManager esta nulo.");
			}

			// The unit name comes only from @Em, so an injection point without it has no unit to
			// resolve and is rejected.
			if (!ip.getAnnotated().isAnnotationPresent(Em.class)) {
				throw new RuntimeException("Ponto de injecao do EntityManager deve possuir a anotacao @Em");
			}

			final String name = ip.getAnnotated().getAnnotation(Em.class).name();

			// A blank name such as "  " is rejected; otherwise the name is trimmed, so " vendas "
			// resolves the unit "vendas".
			if ((name == null) || "".equals(name.trim())) {
				throw new RuntimeException("Nome do PersistenceUnit nao foi informado na anotacao @Em.");
			}

			final EntityManager em = FastEntityManagerFactoryUtil.getInstance().getEntityManager(name.trim());

			logger.debug(new StringBuilder("EntityManager ").append(name.trim()).append(" criado com sucesso.").toString());

			return new FastEntityManagerProxy(em);
		} catch (final RuntimeException ex) {
			logger.fatal(ex.getMessage(), ex);
			throw ex;
		} catch (final Exception ex) {
			logger.fatal(ex.getMessage(), ex);
			throw new RuntimeException("Ocorreu um erro ao criar o EntityManager.", ex);
		}
	}

	/**
	 * Fecha o EntityManager
	 * 
	 * @param em
	 */
	public void fechar(@Disposes @Default final FastEntityManagerProxy em) {
		// Close is skipped when the proxy is null or already closed, so disposing a proxy that was
		// closed by hand does not close it twice.
		if ((em != null) && (em.isOpen())) {
			logger.debug("Fechando EntityManager.");
			em.close();
		}
	}

}
