/*
 * JPA entity mapped to TB_Cliente that the persistence and business tests save, query and compare.
 * The named query Cliente.porNome takes the name as positional parameter 1.
 */
package br.unb.fast.core;

import br.unb.fast.core.annotation.tipo.Text;
import br.unb.fast.core.camada.persistencia.AbstractPojo;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Entidade dos testes de persistencia e de negocio.
 */
@Entity
@Table(name = "TB_Cliente")
@NamedQuery(name = "Cliente.porNome", query = "select c from Cliente c where c.nome = ?1")
public class Cliente extends AbstractPojo {
	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the id on insert (IDENTITY), so it stays null until the entity is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * CrudNegocioTest expects the business layer to trim and uppercase this value before saving,
	 * e.g. "  ana  " becomes "ANA".
	 */
	@Text(caixaalta = true)
	private String nome;

	private String email;

	public Cliente() {
	}

	public Cliente(String nome, String email) {
		this.nome = nome;
		this.email = email;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
