/*
 * Carries the data of the current request as a plain serializable bean: application name, page,
 * logged user id, host name and user IP. WebContextThreadLocalHolder keeps one instance per
 * thread.
 */
package br.unb.fast.core.web;

import java.io.Serializable;

/**
 * Dados da requisicao corrente: aplicacao, pagina, usuario logado e origem.
 */
public class WebContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nomeAplicacao;
	private String pagina;
	/**
	 * Boxed, so it stays null when no logged user has been set.
	 */
	private Integer idUsuarioLogado;
	private String hostname;
	private String ipUsuario;

	public String getNomeAplicacao() {
		return nomeAplicacao;
	}

	public void setNomeAplicacao(String nomeAplicacao) {
		this.nomeAplicacao = nomeAplicacao;
	}

	public String getPagina() {
		return pagina;
	}

	public void setPagina(String pagina) {
		this.pagina = pagina;
	}

	public Integer getIdUsuarioLogado() {
		return idUsuarioLogado;
	}

	public void setIdUsuarioLogado(Integer idUsuarioLogado) {
		this.idUsuarioLogado = idUsuarioLogado;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getIpUsuario() {
		return ipUsuario;
	}

	public void setIpUsuario(String ipUsuario) {
		this.ipUsuario = ipUsuario;
	}
}
