/*
 * Runs one product through DaoImpl via an empty subclass: insert in a transaction, lookup by
 * property, update of the loaded object, lookup by a property map and delete. The session is
 * closed between steps, so each read comes from a fresh session.
 */
package br.com.quademex.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import br.com.quademex.exemplo.BancoTeste;
import br.com.quademex.exemplo.Produto;
import br.com.quademex.hibernate.HibernateUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DaoImplTest extends BancoTeste {

	static class ProdutoDao extends DaoImpl {
	}

	@Test
	public void mantemEntidadesPeloDao() throws Exception {
		ProdutoDao dao = new ProdutoDao();
		Produto produto = new Produto("Caneta", "Ana");
		HibernateUtil.beginTransaction();
		// insert returns the same instance it was given, and the generated id is set before
		// commit.
		assertSame(produto, dao.insert(produto));
		assertNotNull(produto.getId());
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();

		Produto lido = (Produto) dao.getById(Produto.class, "id", produto.getId());
		assertEquals("Caneta", lido.getNome());
		lido.setNome("Lápis");
		HibernateUtil.beginTransaction();
		// lido came from a session already closed, so update receives a detached object. The map
		// lookup afterwards confirms the new name was stored under the same id.
		dao.update(lido);
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();

		Map<String, Object> propriedades = new HashMap<String, Object>();
		propriedades.put("nome", "Lápis");
		propriedades.put("distribuidor", "Ana");
		Produto alterado = (Produto) dao.getById(Produto.class, propriedades);
		assertEquals(produto.getId(), alterado.getId());

		HibernateUtil.beginTransaction();
		dao.delete(alterado);
		HibernateUtil.commitTransaction();
		assertEquals(0, produtosGravados());
	}
}
