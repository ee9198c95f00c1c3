/*
 * Runs HibernateInterceptor around a mocked Struts action that inserts a product through the
 * facade. The interceptor must return the action's result and commit. When the action throws, it
 * must roll back and rethrow that exception. When the commit itself fails, it must still close the
 * action's session and keep nothing.
 */
package br.com.quademex.struts.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.quademex.exemplo.BancoTeste;
import br.com.quademex.exemplo.Produto;
import br.com.quademex.hibernate.HibernateUtil;

import com.opensymphony.xwork2.ActionInvocation;

import org.hibernate.Session;
import org.junit.Test;

public class HibernateInterceptorTest extends BancoTeste {

	private HibernateInterceptor interceptor = new HibernateInterceptor();

	private ActionInvocation acao = mock(ActionInvocation.class);

	@Test
	public void confirmaATransacaoDaAcao() throws Exception {
		when(acao.invoke()).thenAnswer(invocacao -> {
			facade.insert(new Produto("Caneta", "Ana"));
			return "success";
		});
		assertEquals("success", interceptor.intercept(acao));
		assertEquals(1, produtosGravados());
	}

	@Test
	public void desfazERelancaQuandoAAcaoFalha() throws Exception {
		final Exception erro = new Exception("falha");
		when(acao.invoke()).thenAnswer(invocacao -> {
			facade.insert(new Produto("Caneta", "Ana"));
			throw erro;
		});
		// assertSame checks that the original exception object is rethrown, not a wrapper around
		// it.
		assertSame(erro, assertThrows(Exception.class, () -> interceptor.intercept(acao)));
		assertEquals(0, produtosGravados());
	}

	@Test
	public void fechaASessaoQuandoAConfirmacaoFalha() throws Exception {
		final Session[] sessaoDaAcao = new Session[1];
		when(acao.invoke()).thenAnswer(invocacao -> {
			sessaoDaAcao[0] = HibernateUtil.getSession();
			Produto produto = new Produto("Caneta", "Ana");
			facade.insert(produto);
			// maior que a coluna: a confirmação falha ao gravar a alteração
			produto.setNome("x".repeat(300));
			return "success";
		});
		// The failure surfaces from intercept even though the action returned normally, and the
		// count of zero shows the insert made inside the action was not kept.
		assertThrows(Exception.class, () -> interceptor.intercept(acao));
		assertFalse(sessaoDaAcao[0].isOpen());
		assertEquals(0, produtosGravados());
	}
}
