package br.unb.fast.core.config;

public class ClasspathUtil {

	/**
	 * Retorna TRUE se a classe estiver no classpath, FALSE caso contrario
	 * 
	 * @param classe
	 * @return
	 */
	public static boolean existe(String classe) {
		try {
			// forName also initializes the class. Errors such as a failing static initializer are
			// not caught here.
			Class.forName(classe);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Retorna uma nova instancia da classe contida no classpath
	 * 
	 * @param classe
	 * @return
	 */
	public static Object instanciar(String classe) {
		try {
			if (!existe(classe)) {
				throw new IllegalArgumentException(
						"A classe [" + classe + "] nao esta no classpath da aplicacao.");
			}
			// Needs an accessible no-argument constructor. For other failures the message only
			// names the class, and the underlying exception is not chained.
			return Class.forName(classe).newInstance();
		} catch (IllegalArgumentException ex) {
			throw new RuntimeException(ex);
		} catch (Exception ex) {
			throw new RuntimeException("Nao foi possivel instanciar a classe [" + classe + "].");
		}
	}
}
