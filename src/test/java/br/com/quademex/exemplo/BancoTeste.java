package br.com.quademex.exemplo;

import br.com.quademex.hibernate.FacadeAPCC;
import br.com.quademex.hibernate.HibernateUtil;

import org.junit.After;

/**
 * Base dos testes que gravam produtos no H2: apaga-os ao fim de cada teste.
 */
public abstract class BancoTeste {

	protected FacadeAPCC facade = new Exemplo.ProdutoFacade();

	/**
	 * Conta os produtos gravados, vistos de uma sessão nova.
	 */
	protected int produtosGravados() throws Exception {
		// Closing first drops the caller's cached entities, so the count comes from the database.
		HibernateUtil.closeSession();
		int total = facade.listAll(Produto.class).size();
		HibernateUtil.closeSession();
		return total;
	}

	@After
	public void apagarProdutos() throws Exception {
		// Closing first gives a new session, so beginTransaction cannot hit a transaction the test
		// left active.
		HibernateUtil.closeSession();
		HibernateUtil.beginTransaction();
		// A bulk HQL delete removes every row, whichever test wrote it, without loading them.
		HibernateUtil.getSession().createQuery("delete from Produto").executeUpdate();
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
	}
}
