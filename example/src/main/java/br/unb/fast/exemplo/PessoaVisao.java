/*
 * View-scoped JSF bean for listing, paging, filtering, editing and printing Pessoa records through
 * PessoaNegocio. It holds the record in the form, the filter object, a 1-based page number and the
 * cached Paginador for the current page. Each action that changes what the list should show sets
 * paginador to null, and the next getPessoas call runs the query again. The base class calls the
 * validacao, inclusao/alteracao/exclusao and apos hooks.
 */
package br.unb.fast.exemplo;

import br.unb.fast.core.annotation.Relatorio;
import br.unb.fast.core.annotation.Relatorios;
import br.unb.fast.core.camada.visao.BaseVisao;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;
import br.unb.fast.core.relatorio.TipoRelatorioEnum;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named
@ViewScoped
@Relatorios(lista = { @Relatorio(nome = "pessoas", jasper = "pessoas", titulo = "Pessoas") })
public class PessoaVisao extends BaseVisao {
	private static final long serialVersionUID = 1L;

	@Inject
	private PessoaNegocio negocio;

	private Pessoa pessoa = new Pessoa();
	private Pessoa filtro = new Pessoa();
	private int numeroPagina = 1;
	// Null means the cached page is stale.
	private Paginador<Pessoa> paginador;

	// The query runs once per page and filter. The list is copied so that view code cannot change
	// the cached results.
	public List<Pessoa> getPessoas() {
		if (paginador == null) {
			paginador = negocio.filtrar(filtro, new Pagina(getNumeroRegistrosPagina(), numeroPagina));
		}
		return new ArrayList<Pessoa>(paginador.getResultados());
	}

	public long getTotalPessoas() {
		// Loads paginador first, so the total read below is never from a null reference.
		getPessoas();
		return paginador.getTotalResultados();
	}

	public void paginaAnterior() {
		// Page 1 stays at 1.
		numeroPagina = Math.max(1, numeroPagina - 1);
		paginador = null;
	}

	public void proximaPagina() {
		// The long cast keeps the product from overflowing. With 10 per page and 25 rows, page 2
		// gives 20 < 25 and moves to page 3; page 3 gives 30 < 25 false and stays.
		if ((long) numeroPagina * getNumeroRegistrosPagina() < getTotalPessoas()) {
			numeroPagina++;
		}
		paginador = null;
	}

	public void filtrar() {
		numeroPagina = 1;
		paginador = null;
	}

	@Override
	protected boolean validacaoInclusao() {
		return validarNome();
	}

	@Override
	protected boolean validacaoAlteracao() {
		return validarNome();
	}

	// Insert and update share this check. A null or whitespace-only name adds the message key and
	// blocks the operation.
	private boolean validarNome() {
		if (pessoa.getNome() == null || pessoa.getNome().trim().isEmpty()) {
			addError("pessoa.nome.obrigatorio");
			return false;
		}
		return true;
	}

	@Override
	protected boolean inclusao() {
		negocio.incluir(pessoa);
		return true;
	}

	@Override
	protected boolean alteracao() {
		negocio.alterar(pessoa);
		return true;
	}

	@Override
	protected boolean exclusao() {
		negocio.excluir(pessoa.getId());
		return true;
	}

	// Clears the form and drops the cache, so the list shows the change. Update and delete reuse
	// this method.
	@Override
	protected void aposInclusao() {
		pessoa = new Pessoa();
		paginador = null;
	}

	@Override
	protected void aposAlteracao() {
		aposInclusao();
	}

	@Override
	protected void aposExclusao() {
		aposInclusao();
	}

	// Cancelling clears only the form; the cached page stays.
	@Override
	protected boolean cancelar() {
		pessoa = new Pessoa();
		return true;
	}

	public void imprimirPdf() {
		imprimir(TipoRelatorioEnum.PDF);
	}

	public void imprimirCsv() {
		imprimir(TipoRelatorioEnum.CSV);
	}

	private void imprimir(TipoRelatorioEnum tipo) {
		// Exports every row that matches the current filter: it passes a null Pagina instead of
		// the current page.
		imprimir("pessoas", tipo, null, new ArrayList<Pessoa>(negocio.filtrar(filtro, null).getResultados()));
		// responseComplete makes JSF skip rendering the view for this request.
		FacesContext.getCurrentInstance().responseComplete();
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Pessoa getFiltro() {
		return filtro;
	}

	public int getNumeroPagina() {
		return numeroPagina;
	}
}
