package br.com.quademex.struts.interceptor;

import br.com.quademex.hibernate.HibernateUtil;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

public class HibernateInterceptor implements Interceptor {
    private static final long serialVersionUID = 8262097081206142557L;

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
    	String retorno;
	try {
	    // Only starts a transaction when none is active, so an already open one is reused.
	    if (!HibernateUtil.transactionIsActive()) {
		HibernateUtil.beginTransaction();
	    }
	    retorno = invocation.invoke();
	} catch (Exception exception) {
	    HibernateUtil.rollbackTransaction();
	    throw exception;
	} finally {
	    // Runs after both success and rollback; if rollback leaves the transaction active, it is
	    // committed here. The session is closed in every case, even when the commit fails, so
	    // each action runs with a fresh session.
	    try {
		if (HibernateUtil.transactionIsActive()) {
		    HibernateUtil.commitTransaction();
		}
	    } finally {
		HibernateUtil.closeSession();
	    }
	}

	return retorno;
    }

    public void destroy() {
    }
}
