/*
 * QueryHelper loads named SQL strings from an XML properties resource and returns them by name.
 * getInstance keeps one helper per resource path in a static map, so each file is read once. Paths
 * are resolved as Class.getResourceAsStream does, relative to this package unless they start with
 * "/".
 */
package br.unb.fast.core.query;

import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class QueryHelper {
	private static ILogger logger = FastLoggerPadrao
			.getInstance(QueryHelper.class);

	private Properties properties = new Properties();
	private static Map<String, QueryHelper> instancias = new HashMap<String, QueryHelper>();

	private QueryHelper(String arquivo) {
		InputStream inputStream = null;
		try {
			inputStream = QueryHelper.class.getResourceAsStream(arquivo);
			// A missing resource yields a null stream, which loadFromXML rejects. The catch then
			// logs it and leaves the properties empty.
			properties.loadFromXML(inputStream);
		} catch (Exception ex) {
			String msg = new StringBuilder(
					"Nao foi possivel carregar o arquivo de queries [")
					.append(arquivo).append("].").toString();
			logger.error(msg, ex);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				// falha ao fechar o arquivo e ignorada
			}
		}
	}

	/**
	 * Synchronized because the shared HashMap is not thread-safe. An instance whose load failed is
	 * still cached, so later calls never retry the file.
	 */
	public static synchronized QueryHelper getInstance(String arquivo) {
		if (instancias.containsKey(arquivo)) {
			return instancias.get(arquivo);
		} else {
			QueryHelper instancia = new QueryHelper(arquivo);
			instancias.put(arquivo, instancia);
			return instancia;
		}

	}

	/**
	 * Returns null for an unknown name or after a failed load.
	 */
	public String getSql(String queryName) {
		return properties.getProperty(queryName);
	}
}
