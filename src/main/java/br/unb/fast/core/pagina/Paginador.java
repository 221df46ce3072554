/*
 * Paginador bundles one page descriptor, the total row count across all pages, and that page's
 * rows, storing each exactly as passed.
 */
package br.unb.fast.core.pagina;

import java.util.Collection;

public class Paginador<T> {
	private Pagina page;
	private Long totalResults;
	private Collection<T> results;

	public Paginador(Pagina page, Long totalResults, Collection<T> results) {
		this.page = page;
		this.totalResults = totalResults;
		this.results = results;
	}

	public Pagina getPagina() {
		return page;
	}
	
	public Long getTotalResultados() {
		return this.totalResults;
	}

	public Collection<T> getResultados() {
		return this.results;
	}
}
