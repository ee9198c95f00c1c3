package br.com.quademex.convention;

/**
 * Enum que tem os tipos de acessores de um objeto.
 */
public enum AcessorType {

	/**
	 * Aquisitor
	 */
	GETTER,
	/**
	 * Modificador
	 */
	SETTER;

}
