package br.com.quademex.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Runnable so the email can be sent on a separate thread without blocking the caller.
 */
public class MailHelper implements Runnable {
	
	private static Logger logger = Logger.getLogger(MailHelper.class);
	private final String sendTo;
	private final String subject;
	private final String message;
	private final String from;
	private final String passwd;
	private final String[] sendTos;
	/**
	 * SMTP at the system properties mail.smtp.host and mail.smtp.port (by default 10.168.8.3,
	 * port 25); the connection must be upgraded with STARTTLS before the credentials are sent.
	 */
	private static final String SMTP_HOSTNAME = System.getProperty("mail.smtp.host", "10.168.8.3");
	private static final String SMTP_PORT = System.getProperty("mail.smtp.port", "25");

	/**
	 * Envio de email autenticado com o remetente e a senha informados
	 */
	public MailHelper(String sendTo, String[] sendTos, String subject, String message, String from, String passwd) {
		this.sendTo = sendTo;
		this.sendTos = sendTos;
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.passwd = passwd;
	}

	/**
	 * Wraps a single address in an array and delegates to the array form.
	 */
	private void sendSSLMessage(String sendTo, String subject, String message, final String from,final String passwd) throws MessagingException {
		String[] sendTos = { sendTo };
		sendSSLMessage(sendTos, subject, message, from, passwd);
	}

	/**
	 * MessagingException is caught and logged here, so the caller never sees send failures.
	 */
	private void sendSSLMessage(String[] sendTo, String subject, String message, final String from, final String passwd) {

		Properties props = new Properties();
		props.put("mail.smtp.host", SMTP_HOSTNAME);
		// Authentication is on, so from and passwd must be valid credentials on the server.
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", SMTP_PORT);
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.starttls.required", "true");

		// Session propria para autenticar com as credenciais deste envio.
		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(from, passwd);
			}
		});

		try {
			// Create a default MimeMessage object.
			Message msg = new MimeMessage(session);

			// Set From: header field of the header.
			InternetAddress addressFrom = new InternetAddress(from);
			msg.setFrom(addressFrom);

			// Set To: header field of the header.
			InternetAddress[] addressTo = new InternetAddress[sendTo.length];
			for (int i = 0; i < sendTo.length; i++) {
				// One malformed address throws AddressException, and the message goes to no one.
				addressTo[i] = new InternetAddress(sendTo[i]);
			}

			msg.setRecipients(Message.RecipientType.TO, addressTo);

			// Set Subject: header field
			msg.setSubject(subject);

			// Now set the actual message
			msg.setContent(message, "text/plain");

			// Send message
			Transport.send(msg);
		} catch (MessagingException e) {
			System.out.println(e);
			logger.error("Erro no envio de email!", e);
		}
	}

	@Override
	public void run() {
		/**
		 * Metodo responsavel por realizar o envio efetivo do email
		 */
		try {
			// The single sendTo is used only when sendTos is null or empty; otherwise sendTo is
			// ignored.
			if ( sendTos == null || sendTos.length == 0 ){
				sendSSLMessage(sendTo, subject, message, from, passwd);
			}else{
				sendSSLMessage(sendTos, subject, message, from, passwd);
			}
		} catch (MessagingException e) {
			System.out.println(e);
			logger.error("Erro no envio de email!", e);
		}
	}
}
