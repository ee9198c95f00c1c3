/*
 * Exercises FacadeAPCC through the example facade against the database. It covers create, merge,
 * lookup by one property or by a property map, listing and deletion. It then checks navigation by
 * a sort field and navigation within the rows sharing one key value. Each test writes its rows in
 * a committed transaction and closes the session, so reads start from a fresh session, and
 * BancoTeste deletes all products after every test.
 */
package br.com.quademex.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import br.com.quademex.exemplo.BancoTeste;
import br.com.quademex.exemplo.Exemplo;
import br.com.quademex.exemplo.Produto;
import br.com.quademex.hibernate.domain.Bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FacadeAPCCTest extends BancoTeste {

	/**
	 * Takes name/distributor pairs; since the length is halved with integer division, an odd
	 * trailing value is ignored, e.g. 5 values give 2 products. The returned array keeps the
	 * inserted objects in argument order, with the ids the insert assigned.
	 */
	private Produto[] gravar(String... nomeDistribuidor) throws Exception {
		Produto[] produtos = new Produto[nomeDistribuidor.length / 2];
		HibernateUtil.beginTransaction();
		for (int i = 0; i < produtos.length; i++) {
			produtos[i] = new Produto(nomeDistribuidor[2 * i], nomeDistribuidor[2 * i + 1]);
			facade.insert(produtos[i]);
		}
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		return produtos;
	}

	@Test
	public void mantemEntidadesPelaFachada() throws Exception {
		HibernateUtil.beginTransaction();
		Serializable caneta = facade.insert(new Produto("Caneta", "Ana"));
		Serializable lapis = facade.insert(new Produto("Lápis", "Bruno"));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();

		Produto alterado = new Produto("Caneta azul", "Ana");
		alterado.setId((Integer) caneta);
		HibernateUtil.beginTransaction();
		// update hands back a different managed copy, not the detached object passed in, so
		// callers must keep using the returned value.
		assertNotSame(alterado, facade.update(alterado));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();

		assertEquals("Caneta azul", ((Produto) facade.loadById(Produto.class, "id", caneta)).getNome());
		Map<String, Object> propriedades = new HashMap<String, Object>();
		propriedades.put("nome", "Lápis");
		propriedades.put("distribuidor", "Bruno");
		// The map lookup is called on the controller directly and must match every entry; after
		// the distributor in the map is changed to one the row lacks, it returns null.
		assertEquals(lapis, ((Produto) new Exemplo.ProdutoController().loadById(Produto.class, propriedades)).getId());
		propriedades.put("distribuidor", "Ana");
		assertNull(new Exemplo.ProdutoController().loadById(Produto.class, propriedades));
		assertEquals(2, facade.listAll(Produto.class).size());

		HibernateUtil.beginTransaction();
		// Both deletion paths run in one transaction: one by a loaded entity, the other by class
		// plus id.
		facade.delete(facade.loadById(Produto.class, "id", caneta));
		facade.deleteById(Produto.class, lapis);
		HibernateUtil.commitTransaction();
		assertEquals(0, produtosGravados());
	}

	@Test
	public void percorrePelaOrdemDoCampo() throws Exception {
		// Sorted by name the order is p[1], p[0], p[2], p[3]; p[0] and p[2] share a name.
		Produto[] p = gravar("Borracha", "Ana", "Apontador", "Ana", "Borracha", "Bruno", "Caneta", "Ana");

		Bean primeiro = facade.getFirstForm(Produto.class, "nome");
		assertEquals(p[1].getId(), ((Produto) primeiro).getId());
		// nomes iguais seguem a ordem do id
		Bean segundo = facade.getNextForm(Produto.class, "nome", primeiro);
		assertEquals(p[0].getId(), ((Produto) segundo).getId());
		assertEquals(p[2].getId(), ((Produto) facade.getNextForm(Produto.class, "nome", segundo)).getId());
		// Prior is asked for a detached entity kept by gravar, not one returned by the facade.
		assertEquals(p[0].getId(), ((Produto) facade.getPriorForm(Produto.class, "nome", p[2])).getId());
		assertEquals(p[3].getId(), ((Produto) facade.getLastForm(Produto.class, "nome")).getId());
	}

	@Test
	public void comparaOsInteirosPeloValor() throws Exception {
		HibernateUtil.beginTransaction();
		// Ids 9 and 10 are forced through native SQL because as text "10" sorts before "9";
		// getting 10 after 9 shows the ids are compared as numbers.
		for (int id : new int[] { 9, 10 }) {
			HibernateUtil.getSession().createNativeQuery("insert into Produto (id, nome, distribuidor) values (?, ?, ?)")
					.setParameter(1, id).setParameter(2, "Caneta").setParameter(3, "Ana").executeUpdate();
		}
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();

		Bean nove = facade.loadById(Produto.class, "id", 9);
		assertEquals(10, (int) ((Produto) facade.getNextForm(Produto.class, "id", nove)).getId());
		// nomes iguais seguem a ordem do id
		Bean dez = facade.loadById(Produto.class, "id", 10);
		assertEquals(9, (int) ((Produto) facade.getPriorForm(Produto.class, "nome", dez)).getId());
	}

	@Test
	public void nasPontasDevolveOProprioRecarregadoENadaSemLinhas() throws Exception {
		// With no rows at all, first and last both return null.
		assertNull(facade.getFirstForm(Produto.class, "nome"));
		assertNull(facade.getLastForm(Produto.class, "nome"));

		Produto[] p = gravar("Apontador", "Ana", "Caneta", "Ana");
		// This object carries p[1]'s id but a name changed only in memory. At the end of the
		// order, next returns the stored row reloaded with its stored name, and prior at the start
		// does the same.
		Produto ultimo = new Produto("alterado só na memória", "Ana");
		ultimo.setId(p[1].getId());
		assertEquals("Caneta", ((Produto) facade.getNextForm(Produto.class, "nome", ultimo)).getNome());
		assertEquals(p[0].getId(), ((Produto) facade.getPriorForm(Produto.class, "nome", p[0])).getId());
	}

	@Test
	public void percorreSubordinadosDaChave() throws Exception {
		// The repeated distributor has p[0], p[2], p[3] in id order. So position 2 is p[2] for
		// both next and prior, the last is p[3] and the total is 3.
		Produto[] p = gravar("Caneta", "Ana", "Lápis", "Bruno", "Borracha", "Ana", "Apontador", "Ana");

		assertEquals(p[0].getId(), ((Produto) facade.getFirstSubordinateForm(Produto.class, "id", "distribuidor", "Ana")).getId());
		assertEquals(p[2].getId(), ((Produto) facade.getNextSubordinateForm(Produto.class, "id", "distribuidor", "Ana", 2)).getId());
		assertEquals(p[2].getId(), ((Produto) facade.getPriorSubordinateForm(Produto.class, "id", "distribuidor", "Ana", 2)).getId());
		assertEquals(p[3].getId(), ((Produto) facade.getLastSubordinateForm(Produto.class, "id", "distribuidor", "Ana")).getId());
		assertEquals(3, facade.getTotalSubordinateForm(Produto.class, "id", "distribuidor", "Ana"));

		assertNull(facade.getFirstSubordinateForm(Produto.class, "id", "distribuidor", "Carla"));
		assertNull(facade.getLastSubordinateForm(Produto.class, "id", "distribuidor", "Carla"));
		assertNull(facade.getNextSubordinateForm(Produto.class, "id", "distribuidor", "Carla", 1));
		// A position past the count (4 of 3), position 0 and an unknown key value all give null,
		// and the total for an unknown key is 0.
		assertNull(facade.getNextSubordinateForm(Produto.class, "id", "distribuidor", "Ana", 4));
		assertNull(facade.getPriorSubordinateForm(Produto.class, "id", "distribuidor", "Ana", 0));
		assertEquals(0, facade.getTotalSubordinateForm(Produto.class, "id", "distribuidor", "Carla"));
	}
}
