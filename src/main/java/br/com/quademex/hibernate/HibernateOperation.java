package br.com.quademex.hibernate;

import br.com.quademex.hibernate.domain.Bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Operações do Hibernate sobre a sessão da thread corrente ({@link HibernateUtil}).
 */
public class HibernateOperation {

	/**
	 * Insere um objeto.
	 * 
	 * @param bean
	 * @return Identificador gerado para o objeto inserido
	 */
	public Serializable create(Bean bean) {
		// save returns the generated identifier. Produto uses IDENTITY, so the row is inserted
		// here, before any flush, and the bean becomes managed by the session.
		return HibernateUtil.getSession().save(bean);
	}

	/**
	 * Atualiza um objeto.
	 * 
	 * @param bean
	 * @return Bean a cópia gerenciada pela sessão, que deve ser usada no lugar do objeto informado
	 */
	public Bean update(Bean bean) {
		// The argument stays detached, so later changes made to it are not saved.
		return (Bean) HibernateUtil.getSession().merge(bean);
	}

	public void delete(Bean bean) {
		HibernateUtil.getSession().delete(bean);
	}

	/**
	 * Apaga o objeto cujo identificador é <code>id</code>.
	 */
	public void deleteById(Class<? extends Bean> klass, Serializable id) {
		// load returns a reference without running a select. If no row has that id, Hibernate
		// raises an exception here instead of doing nothing.
		HibernateUtil.getSession().delete(HibernateUtil.getSession().load(klass, id));
	}

	/**
	 * @return o objeto cuja propriedade <code>propretyName</code> vale <code>id</code>, ou null
	 */
	public Bean loadById(Class<? extends Bean> klass, String propretyName, Serializable id) {
		// uniqueResult gives null when nothing matches and throws when more than one row matches.
		return (Bean) getCriteria(klass).add(Restrictions.eq(propretyName, id)).uniqueResult();
	}

	/**
	 * @return o objeto cujas propriedades valem cada valor do mapa, ou null
	 */
	public Bean loadById(Class<? extends Bean> klass, Map<String, Object> propretyName) {
		// Every entry of the map must match. One entry that differs gives null, and an empty map
		// adds no condition.
		return (Bean) getCriteria(klass).add(Restrictions.allEq(propretyName)).uniqueResult();
	}

	public List<?> listAll(Class<? extends Bean> klass) {
		return getCriteria(klass).list();
	}

	@SuppressWarnings("deprecation")
	public Criteria getCriteria(Class<? extends Bean> klass) {
		return HibernateUtil.getSession().createCriteria(klass);
	}

	public List<?> listByCriteria(Criteria criteria) {
		return criteria.list();
	}
}
