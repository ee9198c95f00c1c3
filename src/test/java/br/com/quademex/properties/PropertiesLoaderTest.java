/*
 * Reads the test config.properties through PropertiesLoader's static getValor: a known key yields
 * its value and a missing key yields null.
 */
package br.com.quademex.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PropertiesLoaderTest {

	@Test
	public void leValorDoConfigProperties() {
		assertEquals("/login.xhtml", PropertiesLoader.getValor("paginas.nao.controle.sessao"));
		assertNull(PropertiesLoader.getValor("chave.inexistente"));
	}
}
