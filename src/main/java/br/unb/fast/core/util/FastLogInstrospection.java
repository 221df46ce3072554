/*
 * Builds a text description of an object's fields by reflection for logging. getLog uses
 * class-level mode when the class has @Log, listing every declared field except serialVersionUID,
 * and otherwise attribute-level mode, listing only fields marked @Log. Each field value passes
 * through tratarValor, which formats dates, hands pojos and pojo collections to
 * AbstractPojo.getLog with the ignore list, and prints "Ignorado" for values whose class matches
 * the instance or any passed object. Each field appears as name: "value", and errors are logged
 * while the partial text is still returned.
 */
package br.unb.fast.core.util;

import br.unb.fast.core.annotation.Log;
import br.unb.fast.core.camada.persistencia.AbstractPojo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe auxiliar para geracao de logs
 */
public class FastLogInstrospection {	
    
	private static Logger logger = Logger.getLogger(FastLogInstrospection.class);
	
	/**
	 * Metodo para montar o texto dos logs dos pojos
	 * 
	 * @param instance
	 * @return
	 */
	public static String getLog(Object instance, Object... tiposAIgnorar){
		// A class-level @Log widens the output to all fields; otherwise only annotated fields
		// appear.
		if(isClasseLogavel(instance)){
			return getLogNivelClasse(instance, tiposAIgnorar);
		}else {
			return getLogNivelAtributo(instance, tiposAIgnorar);
		}
	}
	
	/**
	 * Metodo que monta o log usando introspeccao pelo nivel dos atributos
	 * 
	 * @param instance
	 * @return
	 */
	private static String getLogNivelAtributo(Object instance, Object... tiposAIgnorar){
		StringBuilder sb = new StringBuilder();
		try{
			for(Field field : instance.getClass().getDeclaredFields()){
				if(field.isAnnotationPresent(Log.class)){
					Log log = field.getAnnotation(Log.class);
					if(log != null){
						field.setAccessible(true);
						// An empty nome falls back to the field name, so @Log(nome="") on a field
						// cpf prints "cpf".
						sb.append(("".equals(log.nome()))?field.getName():log.nome());
						List<Object> objetosIgnorados = new ArrayList<Object>();
						// The instance goes into the ignore list so that nested values of its own
						// class print "Ignorado" instead of being expanded again.
						objetosIgnorados.add(instance);
						  
						if(tiposAIgnorar != null && tiposAIgnorar.length > 0){
							objetosIgnorados.addAll(Arrays.asList(tiposAIgnorar));
						}
						
						Object valor = tratarValor(field.get(instance), log.formatoData(), objetosIgnorados.toArray());
						sb.append(": ").append(valor).append(", ");
					}
				}
			}
		}catch (Exception ex) {
			// The first failing field ends the loop; the fields already appended are still
			// returned.
			logger.error("Nao foi possivel gerar o log da entidade " + instance.getClass().getSimpleName(), ex);
		}
		
		return sb.toString();
	}
	
	/**
	 * Metodo que monta o log usando introspeccao pelo nivel da classe para obter os atributos
	 * 
	 * @param instance
	 * @return
	 */
	private static String getLogNivelClasse(Object instance, Object... tiposAIgnorar){
		StringBuilder sb = new StringBuilder();
		try{
			for(Field field : instance.getClass().getDeclaredFields()){
				
				// Skips the serialization id, which carries no entity data.
				if("serialVersionUID".equals(field.getName())){
					continue;
				}
				
				List<Object> objetosIgnorados = new ArrayList<Object>();
				objetosIgnorados.add(instance);
				
				if(tiposAIgnorar != null && tiposAIgnorar.length > 0){
					objetosIgnorados.addAll(Arrays.asList(tiposAIgnorar));
				}
				
				if(field.isAnnotationPresent(Log.class)){
					Log log = field.getAnnotation(Log.class);
					if(log != null){
						field.setAccessible(true);
						sb.append(("".equals(log.nome()))?field.getName():log.nome());
						Object valor = tratarValor(field.get(instance), log.formatoData(), objetosIgnorados.toArray());
						sb.append(": ").append(valor).append(", ");
					}
				}else {
					field.setAccessible(true);
					sb.append(field.getName());
					// Fields without @Log use a fixed date-and-time format.
					Object valor = tratarValor(field.get(instance), "dd/MM/yyyy HH:mm:ss", objetosIgnorados.toArray());
					sb.append(": ").append(valor).append(", ");
				}
			}
		}catch (Exception ex) {
			logger.error("Nao foi possivel gerar o log da entidade " + instance.getClass().getSimpleName(),ex);
		}
		
		return sb.toString();
	}
	
	private static Object tratarValor(Object objeto, String formatoData, Object... tiposAIgnorar){
		// A null value skips the check and comes out as "null" inside the quotes.
		if(objeto != null && tiposAIgnorar != null && tiposAIgnorar.length > 0){
			for(Object tmp : tiposAIgnorar){
				// The match is by class name, not identity, so any object of an ignored class is
				// replaced, not just that same instance.
				if(objeto.getClass().getName().equals(tmp.getClass().getName())){
					return "\"Ignorado\"";
				}
			}
		}
		
		Object retorno = null;
		if(objeto instanceof Date){
			retorno = FastDateUtils.dateToString((Date) objeto, formatoData);
		}else if (objeto instanceof AbstractPojo) {
			retorno = ((AbstractPojo) objeto).getLog(tiposAIgnorar);
		}else if(objeto instanceof Collection){
			Collection colecao = (Collection) objeto;
			StringBuilder sb = new StringBuilder();
			sb.append(" \n{\n");
			for(Object object : colecao){
				// Collection elements that are not pojos are left out of the braces.
				if(object instanceof AbstractPojo){
					sb.append("\t{");
					sb.append(((AbstractPojo)object).getLog(tiposAIgnorar).trim());
					sb.append("}, \n");
				}
			}
			sb.append("} ");
			
			retorno = sb.toString();
		}else{
			retorno = objeto;
		}
		
		// Every value is wrapped in a space and quotes, so 5 becomes a space, "5" and a space.
		return new StringBuilder(" \"").append(retorno).append("\" ").toString();
	}
	
	/**
	 * Determina se a classe deve ser logada pelo nivel da classe
	 * 
	 * @param instance
	 * @return
	 */
	private static boolean isClasseLogavel(Object instance){
		try{
			// Any exception here counts as not annotated and falls back to attribute-level mode.
			return instance.getClass().isAnnotationPresent(Log.class);
		}catch (Exception e) {
			return false;
		}
	}
}
