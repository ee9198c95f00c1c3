package br.com.quademex.struts.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.quademex.exemplo.BancoTeste;
import br.com.quademex.exemplo.Produto;

import com.opensymphony.xwork2.ActionInvocation;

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
		assertSame(erro, assertThrows(Exception.class, () -> interceptor.intercept(acao)));
		assertEquals(0, produtosGravados());
	}
}
