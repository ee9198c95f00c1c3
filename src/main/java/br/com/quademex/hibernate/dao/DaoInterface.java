/*
 * Declares the update, insert and delete operations a DAO offers on Bean entities.
 */
package br.com.quademex.hibernate.dao;

import br.com.quademex.hibernate.domain.Bean;

public interface DaoInterface {

	public Bean update(Bean obj) throws Exception;
	
	public Bean insert(Bean obj) throws Exception;
	
	public void delete(Bean obj) throws Exception;
}
