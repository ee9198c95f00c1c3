/*
 * JPA entity used by the example and the database tests: an identity-generated Integer id plus
 * name and distributor columns. Its accessors are used by Hibernate and the reflection helpers,
 * and its toString prints id, name and distributor for the example's output.
 */
package br.com.quademex.exemplo;

import br.com.quademex.hibernate.domain.Bean;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Entidade do exemplo e dos testes.
 */
@Entity
public class Produto extends Bean {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves the id null until the row is inserted; DaoImplTest checks that it is already
	 * set right after insert, before the commit.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Integer id;

	@Column(name = "nome")
	private String nome;

	@Column(name = "distribuidor")
	private String distribuidor;

	/**
	 * No-argument constructor needed by Hibernate when loading rows and by
	 * ReflectionHelper.newInstance.
	 */
	public Produto() {
	}

	public Produto(String nome, String distribuidor) {
		this.nome = nome;
		this.distribuidor = distribuidor;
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

	public String getDistribuidor() {
		return distribuidor;
	}

	public void setDistribuidor(String distribuidor) {
		this.distribuidor = distribuidor;
	}

	@Override
	public String toString() {
		return id + " " + nome + " (" + distribuidor + ")";
	}
}
