/*
 * Serializable pair of a profile id and name; AcessosVO collects these through addPerfil.
 */
package br.unb.fast.core.sca.vo;

import java.io.Serializable;

/**
 * Perfil de um usuario em um sistema.
 */
public class PerfilVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer perId;
	private String perNome;

	public Integer getPerId() {
		return perId;
	}

	public void setPerId(Integer perId) {
		this.perId = perId;
	}

	public String getPerNome() {
		return perNome;
	}

	public void setPerNome(String perNome) {
		this.perNome = perNome;
	}
}
