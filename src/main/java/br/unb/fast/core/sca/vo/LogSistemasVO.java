/*
 * Serializable record of one system log entry. It holds the system, user and transaction ids, the
 * origin of the event (system name, form, host and IP), a timestamp, the content, an int sent
 * field and a type. The type is an enum that carries the numeric code to store. The enum has no
 * reverse lookup from code to constant.
 */
package br.unb.fast.core.sca.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Registro de log de um sistema (TB_LogSistemas).
 */
public class LogSistemasVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Tipo do log, gravado em LSiTipo pelo codigo.
	 */
	public enum Tipo {
		/**
		 * The only constant; getCodigo gives 1 for it.
		 */
		RUNTIME_ERROR(1);

		private final int codigo;

		Tipo(int codigo) {
			this.codigo = codigo;
		}

		public int getCodigo() {
			return codigo;
		}
	}

	private Integer idSistema;
	private Integer idUsuario;
	private Integer idTransacao;
	private String sistema;
	private String formulario;
	private String host;
	private String ip;
	/**
	 * The getter and setter pass the same mutable Date object, so changing it later changes this
	 * record.
	 */
	private Date dataHora;
	private String conteudo;
	/**
	 * Stored as an int, not a boolean; a new instance starts at 0.
	 */
	private int enviado;
	/**
	 * Null until set, so callers that need getTipo().getCodigo() must set it first.
	 */
	private Tipo tipo;

	public Integer getIdSistema() {
		return idSistema;
	}

	public void setIdSistema(Integer idSistema) {
		this.idSistema = idSistema;
	}

	public Integer getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Integer idUsuario) {
		this.idUsuario = idUsuario;
	}

	public Integer getIdTransacao() {
		return idTransacao;
	}

	public void setIdTransacao(Integer idTransacao) {
		this.idTransacao = idTransacao;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public String getFormulario() {
		return formulario;
	}

	public void setFormulario(String formulario) {
		this.formulario = formulario;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public int getEnviado() {
		return enviado;
	}

	public void setEnviado(int enviado) {
		this.enviado = enviado;
	}

	public Tipo getTipo() {
		return tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}
}
