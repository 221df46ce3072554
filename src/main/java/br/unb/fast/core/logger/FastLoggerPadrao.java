/*
 * ILogger backed by log4j whose instances are cached per category name in a static map, so the
 * same category always returns the same object. A class's category is its fully qualified name cut
 * at the first layer segment. Each level method writes only when log4j has that level enabled.
 * dumpObjeto logs a reflective listing of an object's simple-typed fields or array elements.
 */
package br.unb.fast.core.logger;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implementacao padrao para o ILogger, utilizando o log4j.
 * 
 */
public class FastLoggerPadrao implements ILogger, Serializable {
	private static final long serialVersionUID = -1492913937111407216L;
	/**
	 * replaceFirst removes the first layer segment and everything after it. For example,
	 * "br.gov.app.negocio.ClienteBean" becomes "br.gov.app", and a name with no layer segment
	 * stays whole.
	 */
	private static final String PACOTES_APLICACAO_REGEX = "(.persistencia.*)|(.negocio.*)|(.excecao.*)|(.infra.*)|(.util.*)|(.view.*)|(.fachada.*)";

	/**
	 * Shared by all threads; it is read and written only inside the synchronized
	 * getInstance(String).
	 */
	private static Map<String, FastLoggerPadrao> categorias = new HashMap<String, FastLoggerPadrao>();

	private final Logger logger;

	/**
	 * Cria o logger do log4j para a categoria informada.
	 */
	private FastLoggerPadrao(final String categoria) {
		logger = Logger.getLogger(categoria);
	}

	/**
	 * Obtem a instancia da categoria correspondente ao pacote da aplicacao da classe,<br/>
	 * removendo do nome da classe a parte a partir da camada (persistencia, negocio, view, etc).<br/>
	 * 
	 * @param clazz
	 *            - Classe a ser trabalhada.
	 * @return Instancia da classe.
	 */
	public static ILogger getInstance(final Class<?> clazz) {
		final String pacoteAplicacao = recuperarPacoteAplicacao(clazz);
		return getInstance(pacoteAplicacao);
	}

	public static synchronized ILogger getInstance(final String categoria) {
		if (categorias.get(categoria) == null) {
			categorias.put(categoria, new FastLoggerPadrao(categoria));
		}
		return categorias.get(categoria);
	}

	private static String recuperarPacoteAplicacao(final Class<?> clazz) {
		return clazz.getName().replaceFirst(PACOTES_APLICACAO_REGEX, "");
	}

	@Override
	public void alert(final String alerta) {
		if (logger.isEnabledFor(Priority.WARN)) {
			logger.warn(alerta);
		}
	}

	@Override
	public void error(final String mensagem, final Throwable excecao) {
		if (logger.isEnabledFor(Priority.ERROR)) {
			logger.error(mensagem, excecao);
		}

	}

	@Override
	public void fatal(final String mensagem, final Throwable excecao) {
		if (logger.isEnabledFor(Priority.FATAL)) {
			logger.fatal(mensagem, excecao);
		}
	}

	@Override
	public void info(final String info) {
		if (logger.isInfoEnabled()) {
			logger.info(info);
		}
	}

	@Override
	public void debug(final String mensagem) {
		if (logger.isDebugEnabled()) {
			logger.debug(mensagem);
		}
	}

	@Override
	public void dumpObjeto(final Object o) {
		// Null objects log nothing at all. The dump is written at INFO without checking whether
		// INFO is enabled.
		if (o != null) {
			final String msg = new StringBuilder("Dump objeto: ").append(this.getDumpObjeto(o)).toString();
			logger.info(msg);
		}
	}

	private String getDumpObjeto(final Object o) {
		StringBuffer buffer = null;
		if (o != null) {
			try {
				buffer = new StringBuffer();
				Class<?> oClass = o.getClass();
				if (!oClass.isArray()) {
					// ADICIONA O NOME DA CLASSE
					buffer.append(new StringBuilder("\nClass: ").append(oClass.getName()).toString());
					buffer.append("{\n");
					// PERCORRE A CLASSE E TODAS AS SUAS SUPER CLASSES
					while (oClass != null) {
						// Walks each class up to Object, so inherited private fields and static
						// fields such as serialVersionUID are listed too.
						final Field[] fields = oClass.getDeclaredFields();
						for (int i = 0; i < fields.length; i++) {
							// DEIXA O CAMPO ACESSIVEL MESMO SE FOR PRIVADO
							fields[i].setAccessible(true);
							// ADICIONA O NOME DO CAMPO
							buffer.append(fields[i].getName());
							buffer.append("=");
							try {
								final Object value = fields[i].get(o);
								// Only String and boxed Long, Integer, Boolean, Double, Short or
								// Byte values are printed. A field age=30 prints "age=30", while a
								// null or object-valued field prints just "name=".
								if ((value != null)
										&& (value.getClass().isPrimitive() || (value.getClass() == Long.class) || (value.getClass() == String.class)
												|| (value.getClass() == Integer.class) || (value.getClass() == Boolean.class) || (value.getClass() == Double.class)
												|| (value.getClass() == Short.class) || (value.getClass() == Byte.class))) {
									buffer.append(value);
								}
							} catch (final Exception e) {
								// Any failure reading a field is written as the text
								// NullPointerException, whatever the real exception was.
								buffer.append("NullPointerException");
							}
							buffer.append("\n");
						}
						oClass = oClass.getSuperclass();
					}
					buffer.append("}\n");
				} else {
					// ADICIONA O TIPO
					buffer.append("\nArray: ");
					// ADICIONA O CONTEUDO
					buffer.append("[");
					int i = 0;
					try {
						// Elements are read by reflection, so an int[]{1,2,3} is boxed and prints
						// "[1,2,3]". A null element throws at getClass, which ends the loop early.
						for (; i < Array.getLength(o); i++) {
							final Object value = Array.get(o, i);
							if (value.getClass().isPrimitive() || (value.getClass() == Long.class) || (value.getClass() == Integer.class)
									|| (value.getClass() == Boolean.class) || (value.getClass() == String.class) || (value.getClass() == Double.class)
									|| (value.getClass() == Short.class) || (value.getClass() == Byte.class)) {
								buffer.append(value);
								if (i != Array.getLength(o) - 1) {
									buffer.append(",");
								}
							}
						}
					} catch (final Exception ex) {
						buffer.append("NullPointerException");
					}
					buffer.append("]\n");
				}
			} catch (final Exception e) {}
			return buffer.toString();
		}
		return "";
	}

}
