/*
 * Mutable holder pairing a property name with a TypeOrder direction; both fields stay null until
 * their setters are called.
 */
package br.com.quademex.hibernate.query;

/**
 * 
 * Informações sobre a ordenação do Critério
 */
public class OrderBy {

	private TypeOrder typeOrder;
	private String propertyName;

	public TypeOrder getTypeOrder() {
		return typeOrder;
	}

	public void setTypeOrder(TypeOrder typeOrder) {
		this.typeOrder = typeOrder;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

}
