package br.com.quademex.hibernate;

import br.com.quademex.hibernate.exception.TransactionWasStarted;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Guarda a SessionFactory da aplicação e a sessão de cada thread.
 * <p>
 * A SessionFactory é criada uma única vez a partir do hibernate.cfg.xml da aplicação, na raiz do
 * classpath. Cada thread tem a sua própria sessão, aberta no primeiro uso e fechada por
 * {@link #closeSession()}.
 */
public abstract class HibernateUtil {

	/**
	 * Operador SQL que concatena textos (padrão SQL: PostgreSQL, H2, Oracle).
	 */
	public static String operadorConcatenarString = "||";

	/**
	 * Built on first use by getSessionFactory and only read under its lock.
	 */
	private static SessionFactory sessionFactory = null;

	private static final ThreadLocal<Session> sessao = new ThreadLocal<Session>();

	/**
	 * synchronized so that two threads hitting the first use together still build a single
	 * factory. If the build fails, the field stays null and the next call tries again.
	 */
	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = new Configuration().configure().buildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Sessão da thread corrente, aberta caso ainda não exista.
	 * 
	 * @return Session
	 */
	public static Session getSession() {
		// A Hibernate Session must not be shared between threads, so each thread keeps its own
		// here.
		Session session = sessao.get();
		if (session == null) {
			session = getSessionFactory().openSession();
			sessao.set(session);
		}
		return session;
	}

	public static boolean transactionIsActive() {
		// Opens a session for the thread if it has none yet.
		return getSession().getTransaction().isActive();
	}

	/**
	 * Inicia a transação da thread corrente.
	 * 
	 * @throws TransactionWasStarted
	 *             caso a transação já esteja ativa
	 */
	public static void beginTransaction() throws TransactionWasStarted {
		// Nested transactions are refused. The transaction that is already active is left
		// untouched.
		if (transactionIsActive()) {
			throw new TransactionWasStarted();
		}
		getSession().beginTransaction();
	}

	public static void commitTransaction() {
		// Neither commit nor rollback closes the session; the caller must still call closeSession.
		getSession().getTransaction().commit();
	}

	public static void rollbackTransaction() {
		getSession().getTransaction().rollback();
	}

	/**
	 * Fecha a sessão da thread corrente e a esquece; o próximo uso abre outra.
	 */
	public static void closeSession() {
		Session session = sessao.get();
		// Removed before closing, so the thread gets a fresh session next time even if close
		// throws. It does nothing when the thread has no session.
		sessao.remove();
		if (session != null && session.isOpen()) {
			session.close();
		}
	}
}
