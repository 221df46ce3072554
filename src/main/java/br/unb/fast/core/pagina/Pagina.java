/*
 * Pagina describes one page of a query: its zero-based offset, page size, one-based page number
 * and optional sort field and direction. Each constructor fills the offset and page number from
 * whichever of the two it is given. The sort field stays null and the direction false unless the
 * last constructor is used.
 */
package br.unb.fast.core.pagina;

import java.io.Serializable;

public class Pagina implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer firstResult;
	private Integer maxResults;
	private Integer numberPage;
	private String sortFieldName;
	private boolean sortAscending;

	public String getSortFieldName() {
		return sortFieldName;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	/**
	 * Starts at the first page, so page 1 and offset 0.
	 */
	public Pagina(Integer maxResults) {
		this.maxResults = maxResults;

		this.numberPage = 1;
		this.firstResult = 0;
	}

	public Pagina(Integer maxResults, Integer numberPage) {
		this.maxResults = maxResults;
		this.numberPage = numberPage;

		this.calcularPrimeiroResultado();
	}

	public Pagina(Integer maxResults, Integer firstResult,
			String sortFieldName, boolean sortAscending) {
		this.maxResults = maxResults;
		this.firstResult = firstResult;
		// Integer division turns an offset into a page, for example offset 20 with size 10 gives
		// 20/10+1 = 3, and offset 25 also gives 3. A size of zero throws ArithmeticException.
		this.numberPage = firstResult / maxResults + 1;
		this.sortFieldName = sortFieldName;
		this.sortAscending = sortAscending;
	}

	private void calcularPrimeiroResultado() {
		// Page 3 with size 10 gives offset (3-1)*10 = 20.
		this.firstResult = (this.numberPage - 1) * this.maxResults;
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public Integer getNumberPage() {
		return numberPage;
	}
}
