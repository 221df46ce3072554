/*
 * JPA entity for the TB_Pessoa table: a database-generated Integer key, a name marked with the
 * framework's @Text annotation, and an email column declared 30 long. PessoaDAO queries it, and
 * PessoaVisao edits it through PessoaNegocio.
 */
package br.unb.fast.exemplo;

import br.unb.fast.core.annotation.tipo.Text;
import br.unb.fast.core.camada.persistencia.AbstractPojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TB_Pessoa")
public class Pessoa extends AbstractPojo {
	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY lets the database assign the key on insert, so the id stays null on a new instance
	 * until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Text(caixaalta = true)
	private String nome;

	/**
	 * The length only shapes the column definition; the setter below accepts strings of any
	 * length.
	 */
	@Column(length = 30)
	private String email;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
