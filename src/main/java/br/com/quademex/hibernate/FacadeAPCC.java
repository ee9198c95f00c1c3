/*
 * Passes each database operation (insert, update, delete, lookup by id, listing and record
 * navigation) unchanged to the static controller shared by all instances. No work is done here:
 * results and exceptions come straight from ControllerAPCC. The controller field must be assigned
 * before any method runs, or every call fails with a NullPointerException.
 */
package br.com.quademex.hibernate;

import br.com.quademex.hibernate.domain.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Facade geral: faz a ligação do APCC com o Hibernate.
 * 
 */
public abstract class FacadeAPCC {

	protected static FacadeAPCC facade = null;
	/**
	 * Shared by every instance and subclass; it starts null.
	 */
	protected static ControllerAPCC controller = null;

	/**
	 * Keep the returned Bean rather than the one passed in, since the result comes from
	 * HibernateOperation.update.
	 */
	public Bean update(Bean bean) throws Exception {
		return controller.update(bean);
	}

	public Serializable insert(Bean bean) throws Exception {
		return controller.insert(bean);
	}

	public void delete(Bean bean) throws Exception {
		controller.delete(bean);
	}

	public void deleteById(Class<? extends Bean> klass, Serializable id) throws Exception {
		controller.deleteById(klass, id);
	}

	public Bean loadById(Class<? extends Bean> klass, String propretyName, Serializable id) throws Exception {
		return controller.loadById(klass, propretyName, id);
	}

	public List<?> listAll(Class<? extends Bean> klass) throws Exception {
		return controller.listAll(klass);
	}

	public Bean getFirstForm(Class<? extends Bean> klass, String propretyName) throws Exception {
		return controller.getFirstForm(klass, propretyName);
	}

	/**
	 * If no earlier record exists, the current record is returned reloaded, not null; ties on the
	 * sort field are broken by id.
	 */
	public Bean getPriorForm(Class<? extends Bean> klass, String propretyName, Bean bean) throws Exception {
		return controller.getPriorForm(klass, propretyName, bean);
	}

	public Bean getNextForm(Class<? extends Bean> klass, String propretyName, Bean bean) throws Exception {
		return controller.getNextForm(klass, propretyName, bean);
	}

	public Bean getLastForm(Class<? extends Bean> klass, String propretyName) throws Exception {
		return controller.getLastForm(klass, propretyName);
	}

	public Bean getFirstSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue) throws Exception {
		return controller.getFirstSubordinateForm(klass, idPropretyName, searchPropretyName, searchValue);
	}

	/**
	 * This and getPriorSubordinateForm both reach the same positional lookup, so the same
	 * arguments give the same record; position counts from 1, and out-of-range values give null.
	 */
	public Bean getNextSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue, int position) throws Exception {
		return controller.getNextSubordinateForm(klass, idPropretyName, searchPropretyName, searchValue, position);
	}

	public Bean getPriorSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue, int position) throws Exception {
		return controller.getPriorSubordinateForm(klass, idPropretyName, searchPropretyName, searchValue, position);
	}

	public Bean getLastSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue) throws Exception {
		return controller.getLastSubordinateForm(klass, idPropretyName, searchPropretyName, searchValue);
	}

	/**
	 * Counts by loading every matching row, and returns 0 when none match.
	 */
	public int getTotalSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue) throws Exception {
		return controller.getTotalSubordinateForm(klass, idPropretyName, searchPropretyName, searchValue);
	}

}
