/*
 * Drives AuthenticationPhaseListener.afterPhase for the restore-view phase, using mocked JSF
 * objects registered as the current FacesContext. Without a login attribute in the HTTP session, a
 * protected view must navigate to the loginPage outcome and add a global message. The login page
 * itself, or any view once the session holds a login, must cause neither navigation nor a message.
 */
package br.com.quademex.jsf;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.lifecycle.Lifecycle;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AuthenticationPhaseListenerTest {

	/**
	 * Dá acesso ao setCurrentInstance, protegido, do FacesContext.
	 */
	abstract static class ContextoCorrente extends FacesContext {
		static void definir(FacesContext contexto) {
			setCurrentInstance(contexto);
		}
	}

	private FacesContext contexto = mock(FacesContext.class);
	private UIViewRoot pagina = mock(UIViewRoot.class);
	private HttpSession sessao = mock(HttpSession.class);
	private NavigationHandler navegacao = mock(NavigationHandler.class);

	private AuthenticationPhaseListener listener = new AuthenticationPhaseListener();

	@Before
	public void montarContexto() {
		ExternalContext externo = mock(ExternalContext.class);
		Application aplicacao = mock(Application.class);
		when(contexto.getExternalContext()).thenReturn(externo);
		// Only getSession(true) is stubbed; a call with false would get null from the mock.
		when(externo.getSession(true)).thenReturn(sessao);
		when(contexto.getViewRoot()).thenReturn(pagina);
		when(contexto.getApplication()).thenReturn(aplicacao);
		when(aplicacao.getNavigationHandler()).thenReturn(navegacao);
		// The mock becomes what FacesContext.getCurrentInstance returns on this thread, and the
		// @After method resets it to null so it does not leak into later tests.
		ContextoCorrente.definir(contexto);
	}

	@After
	public void limparContexto() {
		ContextoCorrente.definir(null);
	}

	private void restaurar(String viewId) {
		when(pagina.getViewId()).thenReturn(viewId);
		listener.afterPhase(new PhaseEvent(contexto, PhaseId.RESTORE_VIEW, mock(Lifecycle.class)));
	}

	@Test
	public void semLoginVaiParaALoginPage() {
		restaurar("/pedidos.xhtml");
		verify(navegacao).handleNavigation(contexto, null, "loginPage");
		// A null client id makes the message global rather than tied to a component.
		verify(contexto).addMessage(isNull(), any(FacesMessage.class));
	}

	@Test
	public void paginaLiberadaOuSessaoComLoginFicam() {
		// This view needs no login; PropertiesLoaderTest shows it is the configured page outside
		// session control.
		restaurar("/login.xhtml");
		// From here the session reports a login, so the protected view also passes without
		// navigation.
		when(sessao.getAttribute("login")).thenReturn("ana");
		restaurar("/pedidos.xhtml");
		verifyNoInteractions(navegacao);
		verify(contexto, never()).addMessage(any(), any());
	}
}
