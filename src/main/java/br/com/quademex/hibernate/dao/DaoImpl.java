package br.com.quademex.hibernate.dao;

import br.com.quademex.hibernate.HibernateOperation;
import br.com.quademex.hibernate.domain.Bean;

import java.io.Serializable;
import java.util.Map;

public abstract class DaoImpl implements DaoInterface {

	/**
	 * Alterações em uma entidade pré persistida
	 * @param obj
	 * @return Bean a própria entidade alterada
	 * @throws Exception 
	 */
	@Override
	public Bean update(Bean obj) throws Exception{
		// Each call builds a fresh HibernateOperation, so no state is shared between calls; the
		// caller gets back the same instance it passed in.
		HibernateOperation hibernateOperation = new HibernateOperation();
		hibernateOperation.update(obj);
		return obj;
	}

	/**
	 * Insere uma nova entidade
	 * @param obj
	 * @return Bean a entidade inserida
	 * @throws Exception 
	 */
	@Override
	public Bean insert(Bean obj) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		// create returns the generated identifier, which obj now carries; obj is the inserted entity.
		hibernateOperation.create(obj);
		return obj;
	}

	/**
	 * Exclui uma determinada entidade
	 * @param obj
	 * @throws Exception 
	 */
	@Override
	public void delete(Bean obj) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		hibernateOperation.delete(obj);
	}

	/**
	 * Retorna uma entidade por um campo específico ID
	 * @param klass
	 * @param propretyName ex: login
	 * @param id parametro 
	 * @return Bean
	 * @throws Exception 
	 */
	public Bean getById(Class<? extends Bean> klass, String propretyName, Serializable id) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		// Looks the entity up by an arbitrary property, for example "login", not only by the
		// mapped identifier.
		return hibernateOperation.loadById(klass, propretyName, id);
	}
	
	/**
	 * Retorna o bean referente a entidade
	 * @param klass
	 * @param propretyName ex: login (id)
	 * @return Bean
	 * @throws Exception
	 */
	public Bean getById(Class<? extends Bean> klass, Map<String,Object> propretyName) throws Exception{
		// Each map entry pairs a property name with the value it must match.
		HibernateOperation hibernateOperation = new HibernateOperation();
		return hibernateOperation.loadById(klass, propretyName);
	}
}
