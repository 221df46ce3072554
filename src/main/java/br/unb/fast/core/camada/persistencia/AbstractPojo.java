/*
 * Base for persistent objects: a log string built by reflection through FastLogInstrospection,
 * empty code, acronym and name defaults that subclasses override, and a display label built from
 * them.
 */
package br.unb.fast.core.camada.persistencia;

import br.unb.fast.core.util.FastLogInstrospection;

public abstract class AbstractPojo implements Pojo 
{
	private static final long serialVersionUID = -794880147576031964L;

	public String getLog(Object... tiposAIgnorar) {
		return FastLogInstrospection.getLog(this, tiposAIgnorar);
	}
	
	
	public Integer getCodigo()
	{
		 return null;
	}
	
	 public String getSigla()
	 {
	   return null;
	 } 
	 
	 public String getDenominacao()
	 {
	   return null;
	 } 
	 
	 public boolean isExtinto()
	 {
	   return false;
	 }
	 
	 /**
	  * Builds "sigla - denominacao" plus " (extinto)" when extinct. For example, "FT", "Faculdade"
	  * and extinct give "FT - Faculdade (extinto)". A blank sigla adds no prefix, but a kept sigla
	  * is appended untrimmed.
	  */
	 public String getDenominacaoCombo()
	 {
	     StringBuilder dc = new StringBuilder();
	     
	     if(getSigla() != null && getSigla().length() > 0) {
	         String sigla = getSigla().trim();
	         if(sigla.length() > 0){
                 dc.append(getSigla()).append(" - ");
             }
	     }
	     
	     if(getDenominacao() != null) {
	         dc.append(getDenominacao());
	     }

	     if(isExtinto()) {
	         dc.append(" (extinto)");
	     }

	     return dc.toString();
	 }
}
