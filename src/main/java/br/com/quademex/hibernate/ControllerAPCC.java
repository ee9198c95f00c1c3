package br.com.quademex.hibernate;

import br.com.quademex.hibernate.domain.Bean;
import br.com.quademex.reflection.ReflectionHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StringType;

/**
 * <h2> Controller do APCC </h2>
 * 
 * Camada de operacoes do banco de dados.
 * 
 */
public abstract class ControllerAPCC {

	/**
	 * This instance is static, so it is shared by every user of the class.
	 */
	protected static ControllerAPCC controller = null;

	/**
	 * Atualiza um objeto
	 * 
	 * @param bean
	 * @return Bean Retorna um outro objeto. Sempre deve usar o novo que ele retornar
	 */
	public Bean update(Bean bean) throws Exception {
		// Each operation creates its own HibernateOperation, so no state carries over from one
		// call to the next.
		HibernateOperation hibernateOperation = new HibernateOperation();
		return hibernateOperation.update(bean);
	}

	/**
	 * Insere um objeto.
	 * 
	 * @param bean
	 * @return Identificador do objeto inserido
	 */
	public Serializable insert(Bean bean) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		return hibernateOperation.create(bean);
	}

	/**
	 * Apaga um objeto.
	 * 
	 * @param bean
	 */
	public void delete(Bean bean) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		hibernateOperation.delete(bean);
	}

	/**
	 * Apaga um objeto pelo ID
	 * 
	 * @param klass
	 * @param id
	 * 
	 * @throws Exception
	 *             Excecao
	 */
	public void deleteById(Class<? extends Bean> klass, Serializable id) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		hibernateOperation.deleteById(klass, id);
	}

	/**
	 * Pesquisa um objeto no banco de dados.
	 * 
	 * @param klass
	 * @param propretyName
	 * @param id
	 * 
	 * @return Bean
	 * 
	 * @throws Exception
	 *             Excecao
	 */
	public Bean loadById(Class<? extends Bean> klass, String propretyName, Serializable id) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		return hibernateOperation.loadById(klass, propretyName, id);
	}

	/**
	 * Pesquisa um objeto no banco de dados.
	 * 
	 * @param klass
	 * @param propretyName
	 * 
	 * @return Bean
	 * 
	 * @throws Exception
	 *             Excecao
	 */
	public Bean loadById(Class<? extends Bean> klass, Map<String, Object> propretyName) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		return hibernateOperation.loadById(klass, propretyName);
	}

	/**
	 * Pesquisa todos objeto no banco de dados do tipo solicitado pelo objeto <code>klass</code>.
	 * 
	 * @param klass
	 *            Classe de objeto que será listado.
	 * @return Lista de objetos.
	 * @throws Exception
	 *             Excecao
	 */
	public List<?> listAll(Class<? extends Bean> klass) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		return hibernateOperation.listAll(klass);
	}

	/**
	 * Método que retorna o primeiro objeto de uma lista.
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param propretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @return Objeto ou null caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getFirstForm(Class<? extends Bean> klass, String propretyName) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();

		Criteria criteria = hibernateOperation.getCriteria(klass);
		// Sorting ascending and limiting to one row returns the smallest value of propretyName.
		criteria.addOrder(Order.asc(propretyName)).setMaxResults(1);
		List<Bean> result = (List<Bean>) hibernateOperation.listByCriteria(criteria);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * Shared search for the previous or next record. type 1 means previous and any other value
	 * means next. The bean passed in is only used for its id. Its id must be an Integer or a
	 * String, and any other type fails on the cast.
	 */
	private Bean getPriorOrNext(Class<? extends Bean> klass, int type, String propretyName, Bean bean) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		Criteria criteria = hibernateOperation.getCriteria(klass);

		Field idField = ReflectionHelper.getIdField(bean.getClass());
		Field nameField = ReflectionHelper.findField(bean.getClass(), propretyName);

		String idFieldValue;
		String idFieldCastStart = " cast(";
		String idFieldCastEnd = " as varchar(10))";
		Object idObject = ReflectionHelper.getFieldValue(bean, idField);
		if (idObject instanceof Integer) {
			// An Integer id is padded with zeros to 10 digits, in SQL and in the value, so the
			// textual comparison below follows the numeric order ("0000000009" < "0000000010").
			idFieldValue = String.format("%010d", idObject);
			idFieldCastStart = " lpad(cast(";
			idFieldCastEnd = " as varchar(10)), 10, '0')";
			// The bean is reloaded from the database. The comparison key below is built from
			// stored values, not from the values held in memory.
			bean = hibernateOperation.loadById(klass, idField.getName(), (Integer) idObject);
		} else {
			idFieldValue = (String) idObject;
			bean = hibernateOperation.loadById(klass, idField.getName(), idFieldValue.trim());
		}

		String valueNameField;
		Object obj = ReflectionHelper.getFieldValue(bean, nameField);
		String nameFieldCastStart = "";
		String nameFieldCastEnd = "";
		// An Integer sort field is cast to varchar(10) in SQL so it can be joined to text, and
		// padded with zeros as the id above. Any other type must be a String.
		if (obj instanceof Integer) {
			nameFieldCastStart = "lpad(cast(";
			nameFieldCastEnd = " as varchar(10)), 10, '0')";
			valueNameField = String.format("%010d", obj);
		} else {
			valueNameField = (String) obj;
		}

		String nameFieldBD = ReflectionHelper.getNameIdAnnotation(nameField);
		String nameIdFieldBD = ReflectionHelper.getNameIdAnnotation(idField);

		if (type == 1) {
			// The comparison key is the sort field, then 40 spaces, then the id cast to
			// varchar(10). This orders records by the sort field and breaks ties by id. For
			// example, name "abc" with id 7 gives "abc" + 40 spaces + "0000000007". The value
			// passed as the parameter must be built in the same way as the SQL expression.
			criteria.add(Restrictions.sqlRestriction(nameFieldCastStart + nameFieldBD + nameFieldCastEnd + HibernateUtil.operadorConcatenarString + "'                                        '" + HibernateUtil.operadorConcatenarString
					+ idFieldCastStart + nameIdFieldBD
					+ idFieldCastEnd + " < ?", valueNameField + "                                        " + idFieldValue.trim(), new StringType()));

			// When the sort field is the id itself, ordering by id alone avoids adding the same
			// order twice. Descending order with one row returns the closest previous record.
			if (!idField.getName().equals(nameField.getName())) {
				criteria.addOrder(Order.desc(nameField.getName())).addOrder(Order.desc(idField.getName())).setMaxResults(1);
			} else {
				criteria.addOrder(Order.desc(idField.getName())).setMaxResults(1);
			}
		} else {
			criteria.add(Restrictions.sqlRestriction(nameFieldCastStart + nameFieldBD + nameFieldCastEnd + HibernateUtil.operadorConcatenarString + "'                                        '" + HibernateUtil.operadorConcatenarString
					+ idFieldCastStart + nameIdFieldBD
					+ idFieldCastEnd + " > ?", valueNameField + "                                        " + idFieldValue, new StringType()));
			if (!idField.getName().equals(nameField.getName())) {
				// Ascending order with one row returns the closest next record.
				criteria.addOrder(Order.asc(nameField.getName())).addOrder(Order.asc(idField.getName())).setMaxResults(1);
			} else {
				criteria.addOrder(Order.asc(idField.getName())).setMaxResults(1);
			}
		}
		List<Bean> result = (List<Bean>) hibernateOperation.listByCriteria(criteria);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		// When there is no neighbour, the reloaded current record is returned, not null.
		return bean;
	}

	/**
	 * Método que retorna o objeto imediatamente anterior a este mesmo objeto pesquisado, de acordo com o nome do campo que deve ser seguido na ordenação, informado em <code>propretyName</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * Produto teste = (Produto) getPriorForm(Produto.class, "codigo", produtoCorrente); 
	 * </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param propretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param bean
	 *            Objeto corrente.
	 * @return Objeto anterior ou o próprio objeto corrente, recarregado, caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getPriorForm(Class<? extends Bean> klass, String propretyName, Bean bean) throws Exception {
		return getPriorOrNext(klass, 1, propretyName, bean);
	}

	/**
	 * Método que retorna o objeto imediatamente posterior a este mesmo objeto pesquisado, de acordo com o nome do campo que deve ser seguido na ordenação, informado em <code>propretyName</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * Produto teste = (Produto) getNextForm(Produto.class, "codigo", produtoCorrente);
	 *  </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param propretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param bean
	 *            Objeto corrente.
	 * @return Objeto posterior ou o próprio objeto corrente, recarregado, caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getNextForm(Class<? extends Bean> klass, String propretyName, Bean bean) throws Exception {
		return getPriorOrNext(klass, 2, propretyName, bean);
	}

	/**
	 * Método que retorna o último objeto de uma lista.
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param propretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @return Objeto ou null caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getLastForm(Class<? extends Bean> klass, String propretyName) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		Criteria criteria = hibernateOperation.getCriteria(klass);
		criteria.addOrder(Order.desc(propretyName)).setMaxResults(1);
		List<Bean> result = (List<Bean>) hibernateOperation.listByCriteria(criteria);
		if (result != null && result.size() > 0) {
			return result.get(0);
		} else {
			return null;
		}
	}

	/**
	 * type 1 returns the first record and type 2 returns the last, ordered by idPropretyName. Any
	 * other type loads the first position rows and returns the last of them.
	 */
	private Bean getAllSubordinateForm(int type, Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue, int position) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		Criteria criteria = hibernateOperation.getCriteria(klass);

		if (type == 1) {
			criteria.add(Restrictions.eq(searchPropretyName, searchValue)).addOrder(Order.asc(idPropretyName)).setMaxResults(1);
		} else if (type == 2) {
			criteria.add(Restrictions.eq(searchPropretyName, searchValue)).addOrder(Order.desc(idPropretyName)).setMaxResults(1);
		} else {
			// position must be at least 1. For a value of 0 or less, or a value larger than the
			// number of matches, null is returned below. For example, position 3 fetches rows 1 to
			// 3 and returns the third.
			criteria.add(Restrictions.eq(searchPropretyName, searchValue)).addOrder(Order.asc(idPropretyName)).setMaxResults(position);
		}

		List<Bean> result = (List<Bean>) hibernateOperation.listByCriteria(criteria);
		if (result != null && result.size() > 0) {
			if (type == 1 || type == 2) {
				return result.get(0);
			} else if (position > 0 && position <= result.size()) {
				return result.get(position - 1);
			}
		}
		return null;
	}

	/**
	 * Método que retorna o primeiro objeto de uma lista, de acordo com a chave extrangeira informada em
	 * <code>searchPropretyName</code> e <code>searchValue</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * Produto teste = (Produto)getFirstSubordinateForm(Produto.class, "codigo", "distribuidor", "1");
	 * </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param idPropretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param searchPropretyName
	 *            Nome do campo que será pesquisado
	 * @param searchValue
	 *            Valor do campo que será pesquisado
	 * @return Objeto ou null caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getFirstSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue) throws Exception {
		// The position argument is ignored for types 1 and 2.
		return getAllSubordinateForm(1, klass, idPropretyName, searchPropretyName, searchValue, 0);
	}

	/**
	 * Método que retorna o último objeto de uma lista, de acordo com a chave estrangeira informada em
	 * <code>searchPropretyName</code> e <code>searchValue</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * Produto teste = (Produto)getLastSubordinateForm(Produto.class, "codigo", "distribuidor", "1");
	 * </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param idPropretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param searchPropretyName
	 *            Nome do campo que será pesquisado
	 * @param searchValue
	 *            Valor do campo que será pesquisado
	 * @return Objeto ou null caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getLastSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue) throws Exception {
		return getAllSubordinateForm(2, klass, idPropretyName, searchPropretyName, searchValue, 0);
	}

	/**
	 * Método que retorna o objeto na posição informada em <code>position</code>, de acordo com a chave estrangeira informada em
	 * <code>searchPropretyName</code> e <code>searchValue</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * getNextSubordinateForm(Produto.class, "codigo", "distribuidor", "Teste 1", position);
	 * </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param idPropretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param searchPropretyName
	 *            Nome do campo que será pesquisado
	 * @param searchValue
	 *            Valor do campo que será pesquisado
	 * @param position
	 *            Posição do objeto procurado
	 * 
	 * 
	 * @return Objeto ou null caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getNextSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue, int position) throws Exception {
		return getAllSubordinateForm(3, klass, idPropretyName, searchPropretyName, searchValue, position);
	}

	/**
	 * Método que retorna o objeto na posição informada em <code>position</code>, de acordo com a chave estrangeira
	 * informada em <code>searchPropretyName</code> e <code>searchValue</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * getPriorSubordinateForm(Produto.class, "codigo", "distribuidor", "Teste 1", position);
	 * </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param idPropretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param searchPropretyName
	 *            Nome do campo que será pesquisado
	 * @param searchValue
	 *            Valor do campo que será pesquisado
	 * @param position
	 *            Posição do objeto procurado
	 * 
	 * 
	 * @return Objeto ou null caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public Bean getPriorSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue, int position) throws Exception {
		// This method uses the same mode 3 as getNextSubordinateForm, so both return the record at
		// the absolute position given.
		return getAllSubordinateForm(3, klass, idPropretyName, searchPropretyName, searchValue, position);
	}

	/**
	 * Método que retorna o total de objeto de uma lista, de acordo com a chave extrangeira informada em
	 * <code>searchPropretyName</code> e <code>searchValue</code>.
	 * <p>
	 * Exemplo:
	 * <p>
	 * 
	 * <code>
	 * int total = getTotalSubordinateForm(Produto.class, "codigo", "distribuidor", "1");
	 * </code>
	 * 
	 * @param klass
	 *            Classe do objeto que será listado.
	 * @param idPropretyName
	 *            Nome do campo que será seguida a ordenação.
	 * @param searchPropretyName
	 *            Nome do campo que será pesquisado
	 * @param searchValue
	 *            Valor do campo que será pesquisado
	 * 
	 * 
	 * @return Total de objetos encontrados ou 0 caso não haja algum.
	 * @throws Exception
	 *             Excecao
	 */
	public int getTotalSubordinateForm(Class<? extends Bean> klass, String idPropretyName, String searchPropretyName, Object searchValue) throws Exception {
		HibernateOperation hibernateOperation = new HibernateOperation();
		Criteria criteria = hibernateOperation.getCriteria(klass);
		// All matching rows are loaded and then counted, so the cost grows with the number of
		// matches. The ordering has no effect on the total.
		criteria.add(Restrictions.eq(searchPropretyName, searchValue)).addOrder(Order.asc(idPropretyName));

		List<Bean> result = (List<Bean>) hibernateOperation.listByCriteria(criteria);
		if (result != null && result.size() > 0) {
			return result.size();
		}

		return 0;
	}

}
