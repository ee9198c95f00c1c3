/*
 * Two values, AND and OR, naming logical connectors.
 */
package br.com.quademex.hibernate.query;

public enum Connector {
	
	AND,OR;
}
