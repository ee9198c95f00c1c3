/*
 * Static entry point that forwards key lookups to one shared PropertiesLoaderBase.
 */
package br.com.quademex.properties;

public class PropertiesLoader {

	private static PropertiesLoaderBase loader =  new PropertiesLoaderBase();
	
	public static String getValor(String chave){
		return loader.getValor(chave);
	}
}
