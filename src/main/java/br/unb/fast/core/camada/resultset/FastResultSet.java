package br.unb.fast.core.camada.resultset;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

/**
 * ResultSet sobre as linhas ja lidas de uma query nativa. As colunas sao os itens da lista do
 * select do sql informado, nomeadas pelo alias ou pela parte apos o ultimo ponto; o que esta entre
 * aspas ou colchetes nao separa colunas. Cada linha e um Object[] ou, com uma so coluna, o proprio
 * valor.
 */
public class FastResultSet extends SimpleResultSet {

	private static final Pattern ALIAS = Pattern.compile("(?is)^(.*\\S)\\s+(?:as\\s+)?(\\w+|\"[^\"]*\"|\\[[^\\]]*\\])$");

	public FastResultSet(String sql, Object[] linhas) {
		super();
		for (String coluna : recuperarColunas(sql)) {
			addColumn(coluna, Types.JAVA_OBJECT, 0, 0);
		}
		for (Object linha : linhas) {
			addRow(linha instanceof Object[] ? (Object[]) linha : new Object[] { linha });
		}
	}

	private static List<String> recuperarColunas(String sql) {
		List<String> colunas = new ArrayList<String>();
		String lista = sql.trim().replaceFirst("(?is)^select\\s+(distinct\\s+)?(top\\s+\\d+\\s+)?", "");
		int nivel = 0;
		int inicio = 0;
		char fecho = 0;
		for (int i = 0; i <= lista.length(); i++) {
			char c = i < lista.length() ? lista.charAt(i) : ',';
			if (fecho != 0) {
				if (c == fecho) {
					fecho = 0;
				}
			} else if (c == '\'' || c == '"' || c == '[') {
				fecho = c == '[' ? ']' : c;
			} else if (c == '(') {
				nivel++;
			} else if (c == ')') {
				nivel--;
			} else if (nivel == 0 && (c == ',' || isInicioFrom(lista, i))) {
				colunas.add(nomeColuna(lista.substring(inicio, i).trim()));
				if (c != ',') {
					break;
				}
				inicio = i + 1;
			}
		}
		return colunas;
	}

	/**
	 * Espaco seguido da palavra from.
	 */
	private static boolean isInicioFrom(String lista, int i) {
		return Character.isWhitespace(lista.charAt(i)) && lista.regionMatches(true, i + 1, "from", 0, 4)
				&& (i + 5 == lista.length() || Character.isWhitespace(lista.charAt(i + 5)));
	}

	private static String nomeColuna(String item) {
		Matcher alias = ALIAS.matcher(item);
		String nome = alias.matches() ? alias.group(2) : item.substring(item.lastIndexOf('.') + 1);
		return nome.replaceAll("[\"\\[\\]]", "");
	}
}
