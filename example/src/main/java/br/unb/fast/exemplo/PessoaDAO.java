/*
 * DAO for Pessoa with Integer keys, bound to the entity manager of the exemploPU unit. It fills in
 * the generic DAO's hooks: full listings and filtered listings are ordered by name, and the filter
 * matches a substring of the filter object's name.
 */
package br.unb.fast.exemplo;

import br.unb.fast.core.annotation.Em;
import br.unb.fast.core.camada.persistencia.orm.GenericJpaDAO;
import br.unb.fast.core.pagina.Pagina;

import javax.inject.Inject;
import javax.persistence.EntityManager;

public class PessoaDAO extends GenericJpaDAO<Pessoa, Integer> {

	@Inject
	@Em(name = "exemploPU")
	private EntityManager em;

	@Override
	protected EntityManager getEntityManager() {
		return em;
	}

	@Override
	protected String getBuscarTodosOrderBy() {
		return "order by this.nome";
	}

	@Override
	protected void processarFiltrarWhere(Pessoa filtro) {
		// A null or blank name gives null; otherwise the name is trimmed, upper-cased and wrapped
		// in wildcards, so " ana " becomes "%ANA%".
		String nome = (filtro.getNome() == null || filtro.getNome().trim().isEmpty()) ? null : "%" + filtro.getNome().trim().toUpperCase() + "%";
		getGerenciadorParametros().and("this.nome like ?1", nome);
	}

	@Override
	protected String getFiltrarOrderBy(Pessoa filtro, Pagina pagina) {
		return " order by this.nome";
	}
}
