/*
 * Holds a query string, the class it targets and its named parameters.
 */
package br.com.quademex.hibernate.query;

import java.util.HashMap;
import java.util.Map;

public class Query {

	private Map<String,Object> parammeters;
	private String query;
	private Class<?> klass;
	
	
	public Map<String,Object> getParammeters() {
		return parammeters;
	}


	public void setParammeters(Map<String,Object> parammeters) {
		this.parammeters = parammeters;
	}


	/**
	 * Starts with an empty parameter map, so addParammeter works right after construction.
	 */
	public Query(Class<?> klass, String query) {
		this.klass = klass;
		this.query = query;
		this.parammeters = new HashMap<String, Object>();
	}

	public String getQuery() {
		return query;
	}


	public Class<?> getKlass() {
		return klass;
	}
	
	
	/**
	 * Adding the same name again overwrites its earlier value.
	 */
	public void addParammeter(String param,Object value){
		this.parammeters.put(param, value);
	}
}
