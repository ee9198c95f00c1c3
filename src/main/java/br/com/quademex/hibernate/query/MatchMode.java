/*
 * Seven match modes: equality, three LIKE variants, null, not-null and empty.
 */
package br.com.quademex.hibernate.query;

public enum MatchMode {
	EQ,LIKE_BOTH,LIKE_BEFORE,LIKE_AFTER,IS_NULL,IS_NOTNULL,IS_EMPTY;
}
