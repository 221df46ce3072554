/*
 * Checks that a UsuarioVO grants page permissions from the MenuVO entries in its transaction list,
 * matching each entry by URL and reading each action flag separately.
 */
package br.unb.fast.core.sca.vo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UsuarioVOTest {

	@Test
	public void permissoesPelaPagina() {
		MenuVO cadastro = new MenuVO();
		cadastro.setUrl("/restrito/pessoa.xhtml");
		cadastro.setHabilitado(true);
		cadastro.setIncluir(true);
		cadastro.setVisualizar(true);
		UsuarioVO usuario = new UsuarioVO();
		usuario.setTransacoes(Arrays.asList(cadastro));

		assertTrue(usuario.podeAcessar("/restrito/pessoa.xhtml"));
		assertTrue(usuario.podeIncluir("/restrito/pessoa.xhtml"));
		assertTrue(usuario.podeVisualizar("/restrito/pessoa.xhtml"));
		// Alterar and Excluir were never set on the menu, so the test expects them to default to
		// false.
		assertFalse(usuario.podeAlterar("/restrito/pessoa.xhtml"));
		assertFalse(usuario.podeExcluir("/restrito/pessoa.xhtml"));
		// A URL missing from the list grants nothing, and a user whose list was never set must
		// answer false rather than fail.
		assertFalse(usuario.podeAcessar("/restrito/outra.xhtml"));
		assertFalse(new UsuarioVO().podeAcessar("/restrito/pessoa.xhtml"));
	}
}
