package br.com.quademex.convention;

import java.lang.reflect.Field;

/**
 * Classe para definição da convenção do framework.
 * 
 */
public abstract class Convention {

	/**
	 * Método que retorna o prefixo do acessor correspondente para o campo do
	 * objeto da classe.
	 * 
	 * @param acessor
	 *            Aquisitor ou Modificador que determinará se o prefixo será get/is ou set.
	 * @param f
	 *            Campo do objeto para a linha.
	 * @return Prefixo do Getter ou Setter que deve ser usado na linha do objeto,
	 *         ou null se o acessor ou o tipo do campo não forem informados.
	 */
	public static String getAcessorType(AcessorType acessor, Field f) {
		// f must not be null, because its type is read before any check. Only a null acessor
		// returns null here.
		Class<?> klass = f.getType();
		if (acessor == null || klass == null) {
			return null;
		}

		if (acessor == AcessorType.GETTER) {
			// Both the wrapper and the primitive boolean use the "is" prefix. Every other type,
			// including supertypes of Boolean such as Object or Serializable, uses "get".
			if (Boolean.class.isAssignableFrom(klass)
					|| boolean.class.isAssignableFrom(klass)) {
				// Se o campo é boolean, deve retornar "is".
				return "is";
			} else {
				return "get";
			}

		} else {
			return "set";
		}
	}
	
	/**
	 * Constrói o nome do método do acessor da linha
	 * 
	 * @param acessorType informar o tipo de acessor Get ou Set
	 * @param field qual o campo que vai ser usado no objeto
	 * @return nome do método
	 */
	public static String getMethodName(AcessorType acessorType, Field field) {
		StringBuffer methodName = new StringBuffer();
		methodName.append(field.getName());
		// Capitalizes the first letter, so a field named "nome" becomes "Nome". A field with an
		// empty name would throw here.
		methodName.setCharAt(0, Character.toUpperCase(field.getName().charAt(0)));
		// The prefix goes in front last. For example, SETTER on "nome" gives "setNome", and GETTER
		// on a boolean "ativo" gives "isAtivo".
		methodName.insert(0, getAcessorType(acessorType, field));
		return methodName.toString();
	}

}
