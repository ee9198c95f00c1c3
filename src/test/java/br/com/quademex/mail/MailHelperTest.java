/*
 * Sends mail through MailHelper to an embedded SMTP server on the loopback interface and inspects
 * the raw messages it receives. Class setup builds one TLS context from a PKCS12 test keystore,
 * which serves both as the server's key and as the JVM's default trust. It also picks a free port
 * and points the mail.smtp host and port system properties at it. Each test starts a server that
 * requires authentication, with or without required STARTTLS, and stops it afterwards.
 */
package br.com.quademex.mail;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.server.SMTPServer;

/**
 * Envia por um servidor SMTP SubEtha em 127.0.0.1, numa porta livre, com o certificado de
 * src/test/resources/smtp-teste.p12, no qual o cliente confia.
 */
public class MailHelperTest {

	private static final String REMETENTE = "remetente@quademex.com.br";

	private static int porta;

	private static SSLContext contexto;

	private SMTPServer servidor;

	/**
	 * Synchronized because the server's message handler may add from its own connection threads
	 * while the test thread reads.
	 */
	private List<byte[]> recebidas = Collections.synchronizedList(new ArrayList<byte[]>());

	@BeforeClass
	public static void prepararServidor() throws Exception {
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		chaves.load(MailHelperTest.class.getResourceAsStream("/smtp-teste.p12"), "segredo".toCharArray());
		KeyManagerFactory chavesDoServidor = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		chavesDoServidor.init(chaves, "segredo".toCharArray());
		TrustManagerFactory confiancaDoCliente = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust managers come from the same keystore, so a client trusting this context accepts
		// the server's certificate.
		confiancaDoCliente.init(chaves);
		contexto = SSLContext.getInstance("TLS");
		contexto.init(chavesDoServidor.getKeyManagers(), confiancaDoCliente.getTrustManagers(), null);
		// Making this the JVM default is how the client side trusts the test certificate without
		// other configuration.
		SSLContext.setDefault(contexto);

		// Port 0 lets the system choose a free port; the socket is closed at once so the server
		// can bind that port.
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(porta));
	}

	/**
	 * Sobe o servidor, que só aceita a senha "senha"; com TLS, ele exige o STARTTLS antes de tudo.
	 */
	private void iniciarServidor(boolean comTLS) throws Exception {
		servidor = SMTPServer.port(porta).bindAddress(InetAddress.getLoopbackAddress())
				.enableTLS(comTLS).requireTLS(comTLS).startTlsSocketFactory(contexto)
				.authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((usuario, senha, sessao) -> {
					// Any user name is accepted; only the password decides, and a wrong one fails
					// the login.
					if (!senha.equals("senha")) {
						throw new LoginFailedException();
					}
				})).requireAuth()
				.messageHandler((sessao, de, para, dados) -> recebidas.add(dados)).build();
		servidor.start();
	}

	private MimeMessage recebida(int i) throws Exception {
		return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(recebidas.get(i)));
	}

	@After
	public void pararServidor() {
		servidor.stop();
	}

	@Test
	public void enviaParaUmEnderecoOuParaUmaLista() throws Exception {
		iniciarServidor(true);
		// A null list means the message goes to the single address.
		new MailHelper("ana@quademex.com.br", null, "Assunto", "Texto do e-mail", REMETENTE, "senha").run();
		assertEquals(1, recebidas.size());
		assertEquals(REMETENTE, recebida(0).getFrom()[0].toString());
		assertEquals("ana@quademex.com.br", recebida(0).getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("Assunto", recebida(0).getSubject());
		assertEquals("Texto do e-mail", ((String) recebida(0).getContent()).trim());

		recebidas.clear();
		// When a list is given, the single address is not used: the To header holds only the two
		// list entries, joined in order.
		new MailHelper("ignorado@quademex.com.br", new String[] { "bruno@exemplo.com", "carla@exemplo.org" }, "Lista", "Para dois", REMETENTE, "senha").run();
		assertEquals(1, recebidas.size());
		assertEquals("bruno@exemplo.com, carla@exemplo.org", recebida(0).getHeader("To", ", "));
	}

	@Test
	public void semSTARTTLSNaoEnviaASenha() throws Exception {
		iniciarServidor(false);
		new MailHelper("ana@quademex.com.br", null, "Assunto", "Texto", REMETENTE, "senha").run();
		// The server requires authentication before accepting mail, so zero messages shows nothing
		// authenticated was sent without STARTTLS. run still returns normally.
		assertEquals(0, recebidas.size());
	}

	@Test
	public void enderecoMalformadoNaoEnviaNada() throws Exception {
		iniciarServidor(true);
		new MailHelper(null, new String[] { "bruno@quademex.com.br", "sem arroba@@" }, "Lista", "Texto", REMETENTE, "senha").run();
		// One malformed entry stops the whole send even though the other list address is valid,
		// and run returns without throwing.
		assertEquals(0, recebidas.size());
	}
}
