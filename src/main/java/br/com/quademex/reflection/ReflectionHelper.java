package br.com.quademex.reflection;

import br.com.quademex.convention.AcessorType;
import br.com.quademex.convention.Convention;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Id;

import org.apache.log4j.Logger;

public abstract class ReflectionHelper {

	private static Logger logger = Logger.getLogger(ReflectionHelper.class);

	/**
	 * Lista todos os meotodos <b>NÃO HERDADOS</b>
	 * 
	 * @param klass
	 * @return
	 */
	public static List<Method> listMethods(Class<?> klass) {
		// Returns a mutable copy, so callers can change it without touching the reflection array.
		return new ArrayList<Method>(Arrays.asList(klass.getDeclaredMethods()));
	}

	/**
	 * Lista todos os meotodos <b>HERDADOS</b>
	 * 
	 * @param klass
	 * @return
	 */
	public static List<Method> listAllMethods(Class<?> klass) {
		List<Method> methods = new ArrayList<Method>();
		methods.addAll(Arrays.asList(klass.getMethods()));
		// Only public methods; those declared by Object are removed, while overrides declared
		// elsewhere such as toString remain.
		methods.removeAll(listMethods(Object.class));
		return methods;
	}

	/**
	 * Lista todos os <b>NÃO HERDADOS atributos</b>
	 * 
	 * @param klass
	 * @return
	 */
	public static List<Field> listFields(Class<?> klass) {
		return new ArrayList<Field>(Arrays.asList(klass.getDeclaredFields()));
	}

	/**
	 * Lista todos os <b>HERDADOS atributos</b>
	 * 
	 * @param klass
	 * @return
	 */
	public static List<Field> listAllFields(Class<?> klass) {
		List<Field> fields = new ArrayList<Field>();

		// Walks up to Object; passing an interface or Object.class itself fails, because
		// getSuperclass returns null for an interface.
		while (!klass.equals(Object.class)) {
			List<Field> aux = listFields(klass);
			// The subclass's fields come first, then the superclass's, so the most derived
			// declarations win in first-match lookups.
			aux.addAll(fields);

			// Preparar para ler o super
			fields = aux;
			klass = klass.getSuperclass();
		}

		return fields;
	}

	public static Field getIdField(Class<?> klass) {
		Field idField = null;
		for (Field field : listAllFields(klass)) {
			// Returns the first @Id field, searching subclass fields first; null when there is
			// none.
			if (field.isAnnotationPresent(Id.class)) {
				idField = field;
				break;
			}
		}
		return idField;
	}

	/**
	 * Procura um metodo pelo nome.
	 * 
	 * @param klass
	 * @param name
	 * @return
	 */
	public static Method findMethod(Class<?> klass, String name) {
		Method nameMethod = null;
		for (Method method : listAllMethods(klass)) {
			// Matches by name only, so with overloads the first one found is returned.
			if (method.getName().equals(name)) {
				nameMethod = method;
				break;
			}
		}
		return nameMethod;
	}

	/**
	 * Pesquisa atributos das classes (Herdados tb)
	 * 
	 * @param klass
	 * @param name
	 * @return
	 */
	public static Field findField(Class<?> klass, String name) {
		Field nameField = null;
		for (Field field : ReflectionHelper.listAllFields(klass)) {
			// Case-insensitive match, so "Login" finds field login.
			if (field.getName().toLowerCase().equals(name.toLowerCase())) {
				nameField = field;
				break;
			}
		}
		return nameField;
	}

	public static String getNameIdAnnotation(Field idField) {
		if (idField != null) {
			for (Annotation annotation : idField.getDeclaredAnnotations()) {
				if (annotation.annotationType().getName().equals("javax.persistence.Column")) {
					// Parses the annotation's toString, for example
					// "@javax.persistence.Column(name=ID_USER, unique=false)" gives "ID_USER";
					// newer JVMs write name="ID_USER", and the quotes are dropped. This depends on
					// a comma following name.
					String idBd = annotation.toString();
					idBd = idBd.substring(idBd.indexOf("name="));
					idBd = idBd.substring(idBd.indexOf("=") + 1, idBd.indexOf(",")).trim().replace("\"", "");
					return idBd;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	private static Object callAccessorMethod(AcessorType acessorType, Object obj, Field field, Object newValue) {

		String methodName = Convention.getMethodName(acessorType, field);

		Method method = ReflectionHelper.findMethod(obj.getClass(), methodName);

		Object result = null;

		// A null value is never set, so setFieldValue(obj, f, null) leaves the field untouched.
		if (method != null && (acessorType == AcessorType.SETTER && newValue != null || acessorType == AcessorType.GETTER)) {
			try {
				switch (acessorType) {
				case GETTER:
					result = method.invoke(obj);
					break;
				case SETTER:
					if (!(newValue instanceof String)) {
						result = method.invoke(obj, newValue);
					} else {
						// Strings are trimmed before being stored.
						result = method.invoke(obj, ((String) newValue).trim());
					}
					break;
				}
			} catch (IllegalArgumentException e) {
				logger.error(new StringBuilder("Erro no reflection, (method=").append(methodName).append(") .").toString(), e);
			} catch (IllegalAccessException e) {
				logger.error(new StringBuilder("Erro no reflection, (method=").append(methodName).append(") .").toString(), e);
			} catch (InvocationTargetException e) {
				logger.error(new StringBuilder("Erro no reflection, (method=").append(methodName).append(") .").toString(), e);
			}
		}
		// Null when the accessor is missing, when invoking it fails, or for a setter.
		return result;
	}	

	/**
	 * Verifica se a classe 1 tem em sua hierarquia a classe 2 ?.<br>
	 * Se time a hierarquia a resposta será <b>true</b> ou <b>false</b><br>
	 * Caso contrário retorna <b>false</b>.
	 * 
	 * 
	 * @param klass1
	 * @param klass2
	 * @return
	 */
	public static boolean inheritsFrom(Class<?> klass1, Class<?> klass2) {
		// Argument order matters: true when klass1 is klass2 or a subtype of it.
		return klass2.isAssignableFrom(klass1);
	}
	
	public static Object newInstance(Class<?> klass){
		Object obj = null;
		
		try {
			// Needs an accessible no-arg constructor; when one is missing, the error is logged and
			// null is returned.
			obj = klass.newInstance();
		} catch (InstantiationException e) {
			logger.error("Erro na cricação de nova instância.",e);
		} catch (IllegalAccessException e) {
			logger.error("Erro na cricação de nova instância.",e);
		}
		
		return obj;
	}
	
	/**
	 * Método utilitário chama o método set de um field
	 * @param obj
	 * @param field
	 * @param newValue
	 */
	public static void setFieldValue(Object obj, Field field, Object newValue){
		callAccessorMethod(AcessorType.SETTER, obj, field, newValue);
	}
	
	/**
	 * Método utilitário chama o método get de um field
	 * @param obj
	 * @param field
	 * @return
	 */
	public static Object getFieldValue(Object obj, Field field){
		return callAccessorMethod(AcessorType.GETTER, obj, field, null);
	}
}
