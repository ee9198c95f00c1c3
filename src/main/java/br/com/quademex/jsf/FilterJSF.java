/*
 * Servlet filter base that wraps each request in a Hibernate transaction: it begins one if none is
 * active, runs the rest of the chain, then commits. A FileNotFoundException rolls back and answers
 * 404, other exceptions roll back and become a ServletException, and the session is closed on
 * every path. Subclasses supply the no-argument init hook.
 */
package br.com.quademex.jsf;

import br.com.quademex.hibernate.HibernateUtil;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class FilterJSF implements Filter {
	
	private Logger logger = Logger.getLogger(FilterJSF.class);

	public FilterJSF() {
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException, ServletException {
		try {
			// Reuses a transaction that is already active instead of beginning a second one.
			if (!HibernateUtil.transactionIsActive()) {
				HibernateUtil.beginTransaction();
			}
			chain.doFilter(request, response);
			HibernateUtil.commitTransaction();
		} catch (FileNotFoundException e) {
			HibernateUtil.rollbackTransaction();
			HttpServletResponse res = (HttpServletResponse) response;
			res.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
			return;
		} catch (Exception e) {
			// Other errors are logged, rolled back and rethrown, so the container answers the
			// client with an error status.
			logger.error("Erro na Transação.", e);
			HibernateUtil.rollbackTransaction();
			throw new ServletException(e);
		}finally{
			// Runs after commit, rollback or rethrow, so the session is closed however the request
			// ended.
			HibernateUtil.closeSession();
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// The subclass hook runs before the session factory is requested, so its setup is in place
		// first.
		init();
		HibernateUtil.getSessionFactory();
	}
	
	public abstract void init();
}
