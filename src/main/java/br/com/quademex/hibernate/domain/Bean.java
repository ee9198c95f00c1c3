/*
 * Serializable base type that the DAO methods take and return as entities.
 */
package br.com.quademex.hibernate.domain;

import java.io.Serializable;

public abstract class Bean implements Serializable {
	
}
