package br.unb.fast.exemplo;

import br.unb.fast.core.camada.negocio.CrudNegocioEJBImpl;
import br.unb.fast.core.camada.persistencia.IGenericDAO;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * Bean CDI simples: as escritas rodam na transacao que o @Transactional do framework abre.
 */
@RequestScoped
public class PessoaNegocio extends CrudNegocioEJBImpl<Pessoa> {
	private static final long serialVersionUID = 1L;

	@Inject
	private PessoaDAO dao;

	@Override
	public IGenericDAO getDao() {
		return dao;
	}
}
