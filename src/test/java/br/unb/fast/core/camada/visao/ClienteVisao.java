/*
 * Gives the base view a client screen whose hooks record their own names in passos, so tests can
 * assert which hooks ran and in what order. Three package fields steer the hooks. valido decides
 * the validation results, erro is thrown from hooks whose name ends in "ao", and filtro backs the
 * filter storage.
 */
package br.unb.fast.core.camada.visao;

import br.unb.fast.core.annotation.Relatorio;
import br.unb.fast.core.annotation.Relatorios;

import java.util.ArrayList;
import java.util.List;

/**
 * Tela de clientes escrita como uma aplicacao escreve a sua; registra os ganchos executados.
 */
@Relatorios(lista = { @Relatorio(nome = "clientes", jasper = "clientes", titulo = "Clientes", diretorioSubRelatorio = "/sub") })
public class ClienteVisao extends BaseVisao {
	private static final long serialVersionUID = 1L;

	// passos is read and cleared by the tests, valido is the result of every validation hook, erro
	// is thrown by passo when set, and filtro holds what setObjetoFiltro stores.
	final List<String> passos = new ArrayList<String>();
	boolean valido = true;
	RuntimeException erro;
	Object filtro;

	// Records the name, then throws erro only for names ending in "ao": antesInclusao, inclusao,
	// alteracao and exclusao. duplicata, atualizaId and aposInclusao never throw. It returns true
	// otherwise.
	private boolean passo(String nome) {
		passos.add(nome);
		if (erro != null && nome.endsWith("ao")) {
			throw erro;
		}
		return true;
	}

	@Override
	protected boolean validacaoInclusao() {
		passos.add("validacaoInclusao");
		if (!valido) {
			// Adds the field-size message before returning false, so a failed validation leaves
			// one message behind.
			addError("campo.tamanho", "campo.nome,10");
		}
		return valido;
	}

	@Override
	protected boolean verificaInclusaoVerificaRegistroJaExistente() {
		// passo returns true, so this reports no existing duplicate and the inclusion goes on.
		return !passo("duplicata");
	}

	@Override
	protected void antesInclusao() {
		passo("antesInclusao");
	}

	@Override
	protected boolean inclusao() {
		return passo("inclusao");
	}

	@Override
	protected void atualizaId() {
		passo("atualizaId");
	}

	@Override
	protected void aposInclusao() {
		passo("aposInclusao");
	}

	@Override
	protected boolean validacaoAlteracao() {
		passos.add("validacaoAlteracao");
		return valido;
	}

	@Override
	protected boolean alteracao() {
		return passo("alteracao");
	}

	@Override
	protected boolean validacaoExclusao() {
		passos.add("validacaoExclusao");
		return valido;
	}

	@Override
	protected boolean exclusao() {
		return passo("exclusao");
	}

	@Override
	public Object getObjetoFiltro(String key) {
		return filtro;
	}

	@Override
	public void setObjetoFiltro(String key, Object filtro) {
		this.filtro = filtro;
	}
}
