/*
 * Fills fields marked @Variavel with values from environment variables, JVM system properties or
 * classpath properties files, converted to the field's wrapper type. Each load walks the object's
 * declared fields, resolves ${name} references inside property values against the same file, and
 * caches every file it reads. The static caches are cleared at the end of each load, so a file is
 * read once per load and read again on the next load.
 */
package br.unb.fast.core.config;

import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Classe responsavel por carregar as propriedades de determinado objeto tendo
 * como base a anotacao @Variavel
 */
public class CarregadorConfiguracao {

	private static ILogger logger = FastLoggerPadrao.getInstance(CarregadorConfiguracao.class);

	private static Map<String, Object> cacheConfig = new HashMap<String, Object>();

	private static Map<String, Properties> cacheArquivos = new HashMap<String, Properties>();

	private static final String TAG_ABERTURA = "${";

	private static final String TAG_FECHAMENTO = "}";

	/**
	 * metodo central para listar todos os atributos de um objeto, que possuem a
	 * anotacao @Variavel
	 * 
	 * @param clazz
	 */
	public static <T> T carregar(Class<T> clazz) {
		try {
			// Needs an accessible no-argument constructor; any failure, including a load error,
			// becomes a null result.
			return (T) _carregar(clazz.newInstance());
		} catch (Exception ex) {
			return null;
		}
	}

	public static void carregar(Object objeto) {
		_carregar(objeto);
	}

	/**
	 * Synchronized because the file cache is static and shared, and the finally block clears it
	 * for every caller.
	 */
	private static synchronized Object _carregar(Object objeto) {
		Class<?> clazz = null;
		try {
			clazz = objeto.getClass();
			logger.debug("Carregando objeto " + objeto.getClass().getName() + ".");

			// getDeclaredFields covers only fields declared on this class, not inherited ones.
			Field[] campos = clazz.getDeclaredFields();
			for (Field campo : campos) {
				Annotation[] anotacoes = campo.getDeclaredAnnotations();
				for (Annotation anotacao : anotacoes) {

					if (anotacao instanceof Variavel) {

						Class<?> tipoCampo = campo.getType();
						Object valor = recuperarValor(tipoCampo, (Variavel) anotacao);

						campo.setAccessible(true);
						campo.set(objeto, valor);
					}
				}
			}
			return objeto;
		} catch (Exception ex) {
			logger.error("Erro ao carregar o objeto." + clazz, ex);
			throw new FastRuntimeException(
					"Não foi possivel carregar a classe " + objeto);
		} finally {
			descarregarCache();
		}
	}

	private static void descarregarCache() {
		if (cacheConfig != null && cacheConfig.size() > 0) {
			cacheConfig.clear();
		}

		if (cacheArquivos != null && cacheArquivos.size() > 0) {
			cacheArquivos.clear();
		}
	}

	/**
	 * Used for environment and JVM sources: an unset or empty value falls back to the default.
	 */
	private static String retornarStringValida(String valorPrincipal, String valorAlternativo) {
		if (valorPrincipal == null || valorPrincipal.length() == 0) {
			return valorAlternativo;
		}
		return valorPrincipal;
	}

	private static Object recuperarValor(Class<?> tipo, Variavel anotacao) {
		String valor = null;

		if (anotacao.resourceType() == TipoRecurso.ENVIRONMENT_VARIABLE) {
			valor = retornarStringValida(System.getenv(anotacao.name()), anotacao.defaultValue());
		} else if (anotacao.resourceType() == TipoRecurso.JVM_PARAMETER) {
			valor = retornarStringValida(System.getProperty(anotacao.name()), anotacao.defaultValue());
		} else if (anotacao.resourceType() == TipoRecurso.PROPERTIES) {
			// For files only a missing key brings in the default, so an empty value is kept; if
			// the file can't be loaded the value stays null even when a default exists.
			Properties props = recuperarArquivoProperties(anotacao.pathFile());
			if (props != null) {
				valor = obterValorRecursivamente(props.getProperty(anotacao.name()), props);
				valor = valor == null ? anotacao.defaultValue() : valor;
			}
		}
		return converterValor(tipo, valor);
	}

	/**
	 * Replaces each ${name} with the recursively resolved value of name from the same file and
	 * leaves unknown names untouched; with a=x and b=${a}/y, resolving b gives x/y.
	 */
	private static String obterValorRecursivamente(String valor, Properties props) {
		List<String> variaveis = recuperarVariaveis(valor, TAG_ABERTURA, TAG_FECHAMENTO);
		if (variaveis.size() > 0) {
			String tmp = valor;
			for (String variavel : variaveis) {
				if (props.getProperty(variavel) != null) {
					String valorPropriedade = obterValorRecursivamente(props.getProperty(variavel), props);
					tmp = tmp.replace(TAG_ABERTURA + variavel + TAG_FECHAMENTO, valorPropriedade);
				}
			}
			return tmp;
		} else {
			return valor;
		}
	}

	/**
	 * For "${a}/y" the opening tag is found at 0 and the closing one at 3, "a" is taken from 2 to
	 * 3, and the scan resumes after 3, giving [a].
	 */
	private static List<String> recuperarVariaveis(String valor, String tagInicio, String tagFim) {
		List<String> retorno = new ArrayList<String>();
		if (valor == null) {
			return retorno;
		}

		for (int i = 0; i < valor.length(); i++) {
			int posInicio = obterPosicaoFechamento(valor, tagInicio, i);
			if (posInicio >= 0) {
				// The closing search runs on valor with the opening tag's length appended as text,
				// which leaves room for a closing tag in the final position, as in "${a}".
				int posFinal = obterPosicaoFechamento(valor + tagInicio.length(), tagFim, posInicio);
				if (posFinal >= 0) {
					retorno.add(valor.substring(posInicio + tagInicio.length(), posFinal));
					i = posFinal;
				}
			}
		}
		return retorno;
	}

	private static int obterPosicaoFechamento(String valor, String find, int posInicial) {
		// Returns the first index at or after posInicial where find occurs, counting only matches
		// that end before the string's last character.
		if (posInicial + find.length() >= valor.length()) {
			return -1;
		}

		for (int i = posInicial; i < valor.length(); i++) {
			if (i + find.length() >= valor.length()) {
				return -1;
			}

			String tmp = valor.substring(i, i + find.length());
			if (tmp.equals(find)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Any other type, or text that fails to parse, such as null or "abc" for Integer, yields null;
	 * Boolean.valueOf turns anything but true, in any case, into false.
	 */
	private static Object converterValor(Class<?> tipo, String valor) {
		try {
			if (tipo == String.class) {
				return valor;
			} else if (tipo == Long.class) {
				return Long.parseLong(valor);
			} else if (tipo == Integer.class) {
				return Integer.parseInt(valor);
			} else if (tipo == Short.class) {
				return Short.parseShort(valor);
			} else if (tipo == Double.class) {
				return Double.parseDouble(valor);
			} else if (tipo == Float.class) {
				return Float.parseFloat(valor);
			} else if (tipo == Boolean.class) {
				return Boolean.valueOf(valor);
			}
			return null;
		} catch (Exception ex) {
			return null;
		}
	}

	private static Properties recuperarArquivoProperties(String arquivo) {
		// containsKey lets a file that failed to load stay cached as null, so it is not retried
		// within the same load.
		if (cacheArquivos.containsKey(arquivo)) {
			return cacheArquivos.get(arquivo);
		}

		Properties arquivoCarregado = carregarArquivo(arquivo);
		cacheArquivos.put(arquivo, arquivoCarregado);

		return arquivoCarregado;
	}

	private static Properties carregarArquivo(String arquivo) {
		InputStream stream = null;
		try {
			// A path that is not found gives a null stream; the load then fails and returns null,
			// as any read error does.
			stream = CarregadorConfiguracao.class.getResourceAsStream(arquivo);

			Properties props = new Properties();
			props.load(stream);

			return props;
		} catch (Exception ex) {
			return null;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) { // NOSONAR ignorar!
			}
		}
	}
}
