package br.com.quademex.mail;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Envia por um servidor SMTP GreenMail em 127.0.0.1, numa porta livre.
 */
public class MailHelperTest {

	private static final String REMETENTE = "remetente@quademex.com.br";

	private static GreenMail servidor;

	@BeforeClass
	public static void iniciarServidor() {
		servidor = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		servidor.setUser(REMETENTE, "senha");
		servidor.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(servidor.getSmtp().getPort()));
	}

	@AfterClass
	public static void pararServidor() {
		servidor.stop();
	}

	@Before
	public void esvaziarCaixas() throws Exception {
		servidor.purgeEmailFromAllMailboxes();
	}

	@Test
	public void enviaParaUmEnderecoOuParaUmaLista() throws Exception {
		new MailHelper("ana@quademex.com.br", null, "Assunto", "Texto do e-mail", REMETENTE, "senha").run();
		MimeMessage[] recebidas = servidor.getReceivedMessages();
		assertEquals(1, recebidas.length);
		assertEquals(REMETENTE, recebidas[0].getFrom()[0].toString());
		assertEquals("ana@quademex.com.br", recebidas[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("Assunto", recebidas[0].getSubject());
		assertEquals("Texto do e-mail", GreenMailUtil.getBody(recebidas[0]));

		servidor.purgeEmailFromAllMailboxes();
		new MailHelper("ignorado@quademex.com.br", new String[] { "bruno@exemplo.com", "carla@exemplo.org" }, "Lista", "Para dois", REMETENTE, "senha").run();
		// o GreenMail guarda uma cópia por destinatário entregue
		recebidas = servidor.getReceivedMessages();
		assertEquals(2, recebidas.length);
		assertEquals("bruno@exemplo.com, carla@exemplo.org", recebidas[0].getHeader("To", ", "));
	}

	@Test
	public void enderecoMalformadoNaoEnviaNada() throws Exception {
		new MailHelper(null, new String[] { "bruno@quademex.com.br", "sem arroba@@" }, "Lista", "Texto", REMETENTE, "senha").run();
		assertEquals(0, servidor.getReceivedMessages().length);
	}
}
