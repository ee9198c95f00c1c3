package br.com.quademex.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Lê uma única vez o arquivo config.properties da raiz do classpath.
 */
public class PropertiesLoaderBase {

	private static Logger logger = Logger.getLogger(PropertiesLoaderBase.class);

	private final Properties propriedades = new Properties();

	/**
	 * A read error is only logged. The object then holds no keys, and every getValor returns null.
	 */
	public PropertiesLoaderBase() {
		// The leading slash looks the file up from the classpath root, not from this package.
		try (InputStream arquivo = PropertiesLoaderBase.class.getResourceAsStream("/config.properties")) {
			propriedades.load(arquivo);
		} catch (IOException e) {
			logger.error("Erro na leitura do config.properties.", e);
		}
	}

	/**
	 * @return o valor da chave, ou null caso ela não exista
	 */
	public String getValor(String chave) {
		return propriedades.getProperty(chave);
	}
}
