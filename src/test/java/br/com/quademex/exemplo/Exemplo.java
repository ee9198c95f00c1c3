/*
 * Runnable walk-through of the facade. main writes four products in one transaction, commits, and
 * closes the session so the reads afterwards start from a fresh one. It then prints the full list
 * and navigation by name: first, the next after it, the one before that next, and last. It also
 * prints navigation by id among the rows that share one distributor value. ProdutoFacade plugs
 * ProdutoController into the facade's inherited controller field, and BancoTeste builds its facade
 * from this class too.
 */
package br.com.quademex.exemplo;

import br.com.quademex.hibernate.ControllerAPCC;
import br.com.quademex.hibernate.FacadeAPCC;
import br.com.quademex.hibernate.HibernateUtil;
import br.com.quademex.hibernate.domain.Bean;

/**
 * Exemplo de uso: grava produtos no H2 e os percorre pela ordem do nome e por distribuidor.
 */
public class Exemplo {

	public static class ProdutoController extends ControllerAPCC {
	}

	public static class ProdutoFacade extends FacadeAPCC {
		public ProdutoFacade() {
			controller = new ProdutoController();
		}
	}

	public static void main(String[] args) throws Exception {
		FacadeAPCC facade = new ProdutoFacade();

		HibernateUtil.beginTransaction();
		// Three of the four rows share the same distributor, so the subordinate calls below have
		// three rows to walk in id order.
		for (String[] linha : new String[][] { { "Caneta", "Ana" }, { "Borracha", "Ana" }, { "Lápis", "Bruno" }, { "Apontador", "Ana" } }) {
			facade.insert(new Produto(linha[0], linha[1]));
		}
		HibernateUtil.commitTransaction();
		// Closing here drops the session used for writing, and HibernateUtil opens a new one on
		// the next call.
		HibernateUtil.closeSession();

		System.out.println("Produtos: " + facade.listAll(Produto.class));
		Bean primeiro = facade.getFirstForm(Produto.class, "nome");
		Bean proximo = facade.getNextForm(Produto.class, "nome", primeiro);
		System.out.println("Primeiro por nome: " + primeiro);
		System.out.println("Próximo: " + proximo);
		System.out.println("Anterior do próximo: " + facade.getPriorForm(Produto.class, "nome", proximo));
		System.out.println("Último por nome: " + facade.getLastForm(Produto.class, "nome"));

		System.out.println("Primeiro de Ana: " + facade.getFirstSubordinateForm(Produto.class, "id", "distribuidor", "Ana"));
		// The last argument selects a position among that distributor's rows ordered by id; 2
		// gives the second one, as FacadeAPCCTest also expects.
		System.out.println("Segundo de Ana: " + facade.getNextSubordinateForm(Produto.class, "id", "distribuidor", "Ana", 2));
		System.out.println("Último de Ana: " + facade.getLastSubordinateForm(Produto.class, "id", "distribuidor", "Ana"));
		System.out.println("Total de Ana: " + facade.getTotalSubordinateForm(Produto.class, "id", "distribuidor", "Ana"));
		HibernateUtil.closeSession();
	}
}
