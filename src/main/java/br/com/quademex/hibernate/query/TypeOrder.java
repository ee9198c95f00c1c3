/*
 * Two sort directions, ascending and descending, used by OrderBy.
 */
package br.com.quademex.hibernate.query;

public enum TypeOrder {

	ASCENDANT,DESCENDANT;


}
