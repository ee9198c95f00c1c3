/*
 * Checks FilterJSF around a mocked chain that grabs the thread's Hibernate session and inserts a
 * product. A normal pass must commit the insert and close that session. A ServletException from
 * the chain must be rethrown with the insert undone. A FileNotFoundException instead becomes a 404
 * on the response carrying the exception message, also undone and with the session closed. The
 * anonymous subclass records whether init(FilterConfig) reaches the overridable init() hook.
 */
package br.com.quademex.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import br.com.quademex.exemplo.BancoTeste;
import br.com.quademex.exemplo.Produto;
import br.com.quademex.hibernate.HibernateUtil;

import java.io.FileNotFoundException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Session;
import org.junit.Test;

public class FilterJSFTest extends BancoTeste {

	private boolean iniciado = false;

	private FilterJSF filtro = new FilterJSF() {
		@Override
		public void init() {
			iniciado = true;
		}
	};

	private HttpServletRequest requisicao = mock(HttpServletRequest.class);
	private HttpServletResponse resposta = mock(HttpServletResponse.class);

	private Session sessaoDaRequisicao;

	/**
	 * Cadeia que grava um produto na sessão da requisição e depois lança <code>erro</code>, se houver.
	 */
	private FilterChain cadeia(final Exception erro) throws Exception {
		FilterChain cadeia = mock(FilterChain.class);
		doAnswer(invocacao -> {
			// Kept so the test can check later that this exact session was closed; calling
			// getSession afterwards would just open a new one.
			sessaoDaRequisicao = HibernateUtil.getSession();
			facade.insert(new Produto("Caneta", "Ana"));
			if (erro != null) {
				throw erro;
			}
			return null;
		}).when(cadeia).doFilter(any(ServletRequest.class), any(ServletResponse.class));
		return cadeia;
	}

	@Test
	public void confirmaATransacaoDaRequisicao() throws Exception {
		filtro.init(mock(FilterConfig.class));
		assertTrue(iniciado);

		filtro.doFilter(requisicao, resposta, cadeia(null));
		assertFalse(sessaoDaRequisicao.isOpen());
		assertEquals(1, produtosGravados());
		// On success the filter writes nothing to the response.
		verifyNoInteractions(resposta);
	}

	@Test
	public void desfazQuandoACadeiaFalha() throws Exception {
		FilterChain falha = cadeia(new ServletException("falha"));
		assertThrows(ServletException.class, () -> filtro.doFilter(requisicao, resposta, falha));
		assertFalse(sessaoDaRequisicao.isOpen());
		assertEquals(0, produtosGravados());
		verifyNoInteractions(resposta);

		// Unlike the ServletException case, this call returns normally instead of throwing.
		filtro.doFilter(requisicao, resposta, cadeia(new FileNotFoundException("/ausente.xhtml")));
		assertFalse(sessaoDaRequisicao.isOpen());
		assertEquals(0, produtosGravados());
		// The error text is the exception message, here the missing view path.
		verify(resposta).sendError(HttpServletResponse.SC_NOT_FOUND, "/ausente.xhtml");
	}
}
