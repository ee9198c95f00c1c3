/*
 * Checks HibernateUtil's manual transaction calls on the thread's session. A committed insert
 * survives closing the session, and a rolled-back one leaves the count unchanged. Beginning twice
 * throws TransactionWasStarted while the first transaction stays active.
 */
package br.com.quademex.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.quademex.exemplo.BancoTeste;
import br.com.quademex.exemplo.Produto;
import br.com.quademex.hibernate.exception.TransactionWasStarted;

import org.junit.Test;

public class HibernateUtilTest extends BancoTeste {

	@Test
	public void confirmaOuDesfazATransacaoManual() throws Exception {
		HibernateUtil.beginTransaction();
		facade.insert(new Produto("Caneta", "Ana"));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		assertEquals(1, produtosGravados());

		HibernateUtil.beginTransaction();
		facade.insert(new Produto("Lápis", "Bruno"));
		HibernateUtil.rollbackTransaction();
		HibernateUtil.closeSession();
		assertEquals(1, produtosGravados());
	}

	@Test
	public void segundoBeginLancaTransactionWasStarted() throws Exception {
		HibernateUtil.beginTransaction();
		try {
			HibernateUtil.beginTransaction();
			fail();
		} catch (TransactionWasStarted e) {
			assertTrue(HibernateUtil.transactionIsActive());
		} finally {
			// Rolling back before closing ends the transaction still active from the first begin,
			// whichever branch ran.
			HibernateUtil.rollbackTransaction();
			HibernateUtil.closeSession();
		}
	}
}
