/*
 * Serializable carrier for a system and one user's access to it. It holds identity and descriptive
 * fields, two status enums decoded from integer codes, a menu list and a profile list. Profiles
 * accumulate through addPerfil on a list that starts empty. Menus are supplied whole through
 * setMenusVo and stay null until then. The object has no behavior beyond these accessors and code
 * lookups.
 */
package br.unb.fast.core.sca.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dados de um sistema e do acesso de um usuario a ele, com os perfis e os menus.
 */
public class AcessosVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Situacao do sistema pelo codigo de SisSituacao.
	 */
	public enum SituacaoSistema {
		/**
		 * INATIVO is code 0 and ATIVO is code 1.
		 */
		INATIVO(0), ATIVO(1);

		private final int codigo;

		SituacaoSistema(int codigo) {
			this.codigo = codigo;
		}

		public int getCodigo() {
			return codigo;
		}

		/**
		 * Linear search over the constants. Any other code, for example 2, gives null rather than
		 * an exception, so callers must handle null.
		 */
		public static SituacaoSistema comCodigo(int codigo) {
			for (SituacaoSistema situacao : values()) {
				if (situacao.codigo == codigo) {
					return situacao;
				}
			}
			return null;
		}
	}

	/**
	 * Situacao do acesso pelo codigo de AceSituacao.
	 */
	public enum SituacaoAcesso {
		/**
		 * BLOQUEADO is code 0 and ATIVO is code 1.
		 */
		BLOQUEADO(0), ATIVO(1);

		private final int codigo;

		SituacaoAcesso(int codigo) {
			this.codigo = codigo;
		}

		public int getCodigo() {
			return codigo;
		}

		/**
		 * Same lookup rule: an unknown code gives null.
		 */
		public static SituacaoAcesso comCodigo(int codigo) {
			for (SituacaoAcesso situacao : values()) {
				if (situacao.codigo == codigo) {
					return situacao;
				}
			}
			return null;
		}
	}

	private Integer id;
	private String nome;
	private String sistema;
	private String orgao;
	private String URL;
	private String descricao;
	private String versao;
	private SituacaoSistema situacaoSistema;
	private SituacaoAcesso situacaoAcesso;
	/**
	 * Null until setMenusVo is called; unlike perfis it has no default list.
	 */
	private List<MenuVO> menusVo;
	/**
	 * Starts empty, so addPerfil works on a new instance. getPerfis returns this same list, and
	 * there is no setter to replace it.
	 */
	private List<PerfilVO> perfis = new ArrayList<PerfilVO>();

	public void addPerfil(PerfilVO perfil) {
		perfis.add(perfil);
	}

	public List<PerfilVO> getPerfis() {
		return perfis;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public String getOrgao() {
		return orgao;
	}

	public void setOrgao(String orgao) {
		this.orgao = orgao;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public SituacaoSistema getSituacaoSistema() {
		return situacaoSistema;
	}

	public void setSituacaoSistema(SituacaoSistema situacaoSistema) {
		this.situacaoSistema = situacaoSistema;
	}

	public SituacaoAcesso getSituacaoAcesso() {
		return situacaoAcesso;
	}

	public void setSituacaoAcesso(SituacaoAcesso situacaoAcesso) {
		this.situacaoAcesso = situacaoAcesso;
	}

	public List<MenuVO> getMenusVo() {
		return menusVo;
	}

	public void setMenusVo(List<MenuVO> menusVo) {
		this.menusVo = menusVo;
	}
}
