package br.unb.fast.core.util;

import java.util.regex.Matcher;

/**
 * Metodos utilitarios para Strings
 */
public class FastStringUtils {

	public static final String EMPTY = "";
    
    /**
     * Metodo que verifica se eh nulo
     * 
     * @param valor
     * @return
     */
    public static boolean isNull(String valor) {
        if (valor == null) {
            return true;
        }
        return false;
    }
    
    public static boolean isNotNull(String valor) {
        return !isNull(valor);
    }
    
    public static boolean isNotEmpty(String valor) {
        return !isEmpty(valor);
    }
    
    public static boolean isEmpty(String valor) {
        if ((valor == null) || (valor.length() == 0)) {
            return true;
        }
        return false;
    }
    
	/**
	 * Unlike trim, null becomes an empty string instead of null.
	 */
	public static String clean(String str) {
		return (str == null ? EMPTY : str.trim());
	}
	
    /**
     * Retira os espacos do inicio e do fim da String.
     *
     * @return Retorna o metodo String trimada ou <code>null</code> se for uma
     * String vazia.
     */
    public static String trimToNull(String str) {
        // "  " gives null, " a " gives "a".
        String ts = trim(str);
        return isEmpty(ts) ? null : ts;
    }
    
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }
    
    
    /**
     * Verificar se string nao eh null, nao eh blank
     */
    public static boolean isValid(String valor) {
        // Whitespace-only counts as invalid: "  " returns false.
        if (isNotNull(valor) && isNotEmpty(valor.trim())) {
            return true;
        }
        return false;
    }
    
    /**
     * Verificar se string eh null, eh blank
     */
    public static boolean isNotValid(String valor) {
        if (isNull(valor) || isEmpty(valor.trim())) {
            return true;
        }
        return false;

    }

    /**
     * Verificar se string eh numerico
     */
    public static boolean isNumeric(String valor) {
        try {
            if (isNotValid(valor)) {
            	return false;
            }
            // Parsed as a Double, so "1e3", " 2.5 " and "NaN" count as numeric.
            new Double(valor.trim());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Verifica se duas Strings sao iguais
     * 
     * @param valor1
     * @param valor2
     * @return
     */
    public static boolean equals(String valor1, String valor2) {
    	return valor1 == null ? valor2 == null : valor1.equals(valor2);
    }
    
    /**
     * Blank values also fall back: defaultString("  ", "x") returns "x".
     */
    public static String defaultString(String valor, String defaultValue) {
    	if (isValid(valor)) {
    		return valor;
    	}
    	
    	return defaultValue;
    }
	
	 /**
     * Obtem a String com tamanho definido alinhada à esquerda.
     * 
     * @param str A String a ser retornada.
     * @param quantidade A quantidade de caracteres a ser retornada.
     * @return Retorna a String com tamanho definido alinhada à esquerda, ou 
     * <code>null</code> se a String original for <code>null</code>.
     */
    public static String left(String str, int quantidade) {
        if (str == null) {
            return null;
        }
        
        // A negative count gives an empty string, not an exception. left("abcdef", 2) gives "ab";
        // left("abc", 5) gives "abc".
        if (quantidade < 0) {
            return EMPTY;
        }
        
        if (str.length() <= quantidade) {
            return str;
        }
        
        return str.substring(0, quantidade);
    }
    
    /**
     * Obtem a String com tamanho definido alinhada à direita.
     * 
     * @param str A String a ser retornada.
     * @param quantidade A quantidade de caracteres a ser retornada.
     * @return Retorna a String com tamanho definido alinhada à direita, ou 
     * <code>null</code> se a String original for <code>null</code>.
     */    
    public static String right(String str, int quantidade) {
        if (str == null) {
            return null;
        }
        
        if (quantidade < 0) {
            return EMPTY;
        }
        
        if (str.length() <= quantidade) {
            return str;
        }
        
        // right("abcdef", 2) gives "ef".
        return str.substring(str.length() - quantidade);
    }
    
    /**
     * Retorna uma String com a primeira letra em maiusculo.
     * 
     * @param string String a ser processada.
     * @return Uma nova String com a primeira letra em maiusculo.
     */
    public static String firstToUpper(String string) {
    	String result = string; 
    		
    	if (isEmpty(string)) {
    		return result;
    	}
    		
    	// Only the first character changes; the rest are kept as given: "joao" gives "Joao".
    	result = new StringBuilder()
    			.append(string.toUpperCase().charAt(0))
    			.append(string.length() > 1? string.substring(1) : "")
    			.toString();
    	
    	return result;
    }
    
    /**
     * Substitui os tags na String pelos respectivos parametros usando {} como referencia.<br />
     * <pre>ex.: getString("Hello {0}. Bon dia {1}.", "World", "mon");</pre>
     * 
     * @param string String com os tags <code>{}</code>.
     * @param params Parametros a ser substituidos na String.
     * @return String modificada.
     */
    public static String getString(String string, Object... params) {
    	String result = string;
    	
    	// Null params return the string untouched. A null entry leaves its {i} tag in place.
    	if (params == null || string == null) {
    		return result;
    	}
    	
    	// Replacement goes in index order, so a value that itself contains "{1}" is replaced again
    	// by a later param.
    	for (int i = 0;i < params.length;i++) {
    		if (params[i] != null) {
    			// The tag is a regex, so the braces are escaped. quoteReplacement keeps $ and \ in
    			// the value, as in "R$ 10", from being read as group references.
    			result = result.replaceAll(new StringBuilder("\\{").append(i).append("\\}").toString()
    					, Matcher.quoteReplacement(params[i].toString()));
    		}
    	}
    	
    	return result;
    }
    
    
    public static void main(String[] args) {
    	System.out.println(getString("Usuario {0} e senha {1}", "Fulano", "123456"));
    }
}
