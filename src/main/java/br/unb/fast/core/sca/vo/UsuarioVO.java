/*
 * Logged-in user: identity fields plus two MenuVO lists. transacoes is a flat list that the
 * permission checks search, matching the item's URL to a page. menus holds the items for display.
 * Each pode* method finds the first transaction whose URL equals the page and returns one of its
 * flags. They return false when no transaction matches or the list is null.
 */
package br.unb.fast.core.sca.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Usuario logado, com as transacoes que pode usar e a arvore de menus visiveis.
 */
public class UsuarioVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String login;
	private Integer pesid;
	private String nome;
	private String email;
	/**
	 * Null until setTransacoes; every permission check then returns false.
	 */
	private List<MenuVO> transacoes;
	private List<MenuVO> menus;

	/**
	 * Transacao cuja url e a pagina informada, ou null quando nao ha.
	 */
	private MenuVO getTransacao(String pagina) {
		// A null list or page gives null. The match is exact and case-sensitive, so "/a.xhtml"
		// does not match "/a.xhtml?x=1". With duplicate URLs the first one in the list wins.
		if (transacoes != null && pagina != null) {
			for (MenuVO transacao : transacoes) {
				if (pagina.equals(transacao.getUrl())) {
					return transacao;
				}
			}
		}
		return null;
	}

	public boolean podeAcessar(String pagina) {
		MenuVO transacao = getTransacao(pagina);
		// Access depends on habilitado, not visivel, so an item can be usable without being shown.
		return transacao != null && transacao.isHabilitado();
	}

	public boolean podeIncluir(String pagina) {
		MenuVO transacao = getTransacao(pagina);
		return transacao != null && transacao.isIncluir();
	}

	public boolean podeAlterar(String pagina) {
		MenuVO transacao = getTransacao(pagina);
		return transacao != null && transacao.isAlterar();
	}

	public boolean podeExcluir(String pagina) {
		MenuVO transacao = getTransacao(pagina);
		return transacao != null && transacao.isExcluir();
	}

	public boolean podeVisualizar(String pagina) {
		MenuVO transacao = getTransacao(pagina);
		return transacao != null && transacao.isVisualizar();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public Integer getPesid() {
		return pesid;
	}

	public void setPesid(Integer pesid) {
		this.pesid = pesid;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<MenuVO> getTransacoes() {
		return transacoes;
	}

	public void setTransacoes(List<MenuVO> transacoes) {
		this.transacoes = transacoes;
	}

	public List<MenuVO> getMenus() {
		return menus;
	}

	public void setMenus(List<MenuVO> menus) {
		this.menus = menus;
	}
}
