/*
 * Empty class with no fields or methods.
 */
package br.com.quademex.hibernate.query;

public class QueryResult {

}
