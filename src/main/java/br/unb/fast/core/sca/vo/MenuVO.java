/*
 * One transaction (menu item) of a system, as granted to a profile. It holds its own id, the
 * profile id, a parent id, name, URL, display order, status, validity dates and permission flags.
 * It nests child items in a submenus list. compareTo orders items only by ordemExibicao, so
 * sorting a list of MenuVO puts items in display order. UsuarioVO answers its pode* checks from
 * the habilitado, incluir, alterar, excluir and visualizar flags of the matching item.
 */
package br.unb.fast.core.sca.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Transacao (item de menu) de um sistema com as permissoes concedidas por um perfil. Ordenado pela
 * ordem de exibicao.
 */
public class MenuVO implements Serializable, Comparable<MenuVO> {
	private static final long serialVersionUID = 1L;

	/**
	 * Situacao da transacao pelo codigo de TraSituacao.
	 */
	public enum SituacaoTransacao {
		/**
		 * BLOQUEADO is code 0 and ATIVO is code 1.
		 */
		BLOQUEADO(0), ATIVO(1);

		private final int codigo;

		SituacaoTransacao(int codigo) {
			this.codigo = codigo;
		}

		public int getCodigo() {
			return codigo;
		}

		/**
		 * An unknown code gives null.
		 */
		public static SituacaoTransacao comCodigo(int codigo) {
			for (SituacaoTransacao situacao : values()) {
				if (situacao.codigo == codigo) {
					return situacao;
				}
			}
			return null;
		}
	}

	private Integer id;
	private Integer idPerfil;
	private Integer idMenuPai;
	private String nome;
	private String url;
	/**
	 * The only sort key. Items with equal order compare as 0, so a sorted set keeps only one of
	 * them.
	 */
	private int ordemExibicao;
	private SituacaoTransacao situacao;
	private Date dataInicioValidade;
	private Date dataFimValidade;
	/**
	 * Every flag defaults to false, so a new item grants nothing until each flag is set.
	 */
	private boolean habilitado;
	private boolean visivel;
	private boolean incluir;
	private boolean alterar;
	private boolean excluir;
	private boolean visualizar;
	private boolean fluxo;
	/**
	 * Starts empty and has no setter; children are added through the list that getSubmenus
	 * returns.
	 */
	private List<MenuVO> submenus = new ArrayList<MenuVO>();

	@Override
	public int compareTo(MenuVO outro) {
		// Integer.compare avoids the overflow that subtraction could hit. Order 2 against 5 gives
		// a negative result, so order 2 comes first.
		return Integer.compare(ordemExibicao, outro.ordemExibicao);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdPerfil() {
		return idPerfil;
	}

	public void setIdPerfil(Integer idPerfil) {
		this.idPerfil = idPerfil;
	}

	public Integer getIdMenuPai() {
		return idMenuPai;
	}

	public void setIdMenuPai(Integer idMenuPai) {
		this.idMenuPai = idMenuPai;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getOrdemExibicao() {
		return ordemExibicao;
	}

	public void setOrdemExibicao(int ordemExibicao) {
		this.ordemExibicao = ordemExibicao;
	}

	public SituacaoTransacao getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoTransacao situacao) {
		this.situacao = situacao;
	}

	public Date getDataInicioValidade() {
		return dataInicioValidade;
	}

	public void setDataInicioValidade(Date dataInicioValidade) {
		this.dataInicioValidade = dataInicioValidade;
	}

	public Date getDataFimValidade() {
		return dataFimValidade;
	}

	public void setDataFimValidade(Date dataFimValidade) {
		this.dataFimValidade = dataFimValidade;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public boolean isVisivel() {
		return visivel;
	}

	public void setVisivel(boolean visivel) {
		this.visivel = visivel;
	}

	public boolean isIncluir() {
		return incluir;
	}

	public void setIncluir(boolean incluir) {
		this.incluir = incluir;
	}

	public boolean isAlterar() {
		return alterar;
	}

	public void setAlterar(boolean alterar) {
		this.alterar = alterar;
	}

	public boolean isExcluir() {
		return excluir;
	}

	public void setExcluir(boolean excluir) {
		this.excluir = excluir;
	}

	public boolean isVisualizar() {
		return visualizar;
	}

	public void setVisualizar(boolean visualizar) {
		this.visualizar = visualizar;
	}

	public boolean isFluxo() {
		return fluxo;
	}

	public void setFluxo(boolean fluxo) {
		this.fluxo = fluxo;
	}

	public List<MenuVO> getSubmenus() {
		return submenus;
	}
}
