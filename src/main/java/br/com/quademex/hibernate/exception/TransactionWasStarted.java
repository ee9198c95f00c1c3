/*
 * Checked exception whose message says a transaction was already started before.
 */
package br.com.quademex.hibernate.exception;

public class TransactionWasStarted extends Exception {

	private static final long serialVersionUID = 43105395772938094L;

	public TransactionWasStarted() {
		super("Transação ja foi iniciada anteriormente!");
	}

}
