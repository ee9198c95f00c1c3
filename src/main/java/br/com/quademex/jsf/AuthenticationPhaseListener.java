/*
 * JSF phase listener that, after each view is restored, sends a request with no "login" session
 * attribute to the "loginPage" outcome, unless its view id is listed in the
 * paginas.nao.controle.sessao property. afterPhase asks isPaginaLiberada for the exemption, then
 * reads the session and navigates with an error message.
 */
package br.com.quademex.jsf;

import br.com.quademex.properties.PropertiesLoader;

import java.util.Arrays;

import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpSession;

public class AuthenticationPhaseListener implements PhaseListener {

	private static final long serialVersionUID = -8249272224198626435L;

	@Override
	public void afterPhase(PhaseEvent event) {
		try {
			FacesContext facesContext = event.getFacesContext();
			boolean paginaLiberada = isPaginaLiberada(facesContext);
			
			
			// getSession(true) creates a session when none exists, so the attribute lookup always
			// has a session to read.
			HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(true);
			Object currentUser = session.getAttribute("login");

			// se nao esta em uma pagina liberada e não tem usuario na sessao entao navegar para a pagina de login
			if (!paginaLiberada && currentUser == null) {
				NavigationHandler nh = facesContext.getApplication().getNavigationHandler();
				nh.handleNavigation(facesContext, null, "loginPage");
				FacesContext context = FacesContext.getCurrentInstance();
				context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Sem Autenticação", "Você não tem permissão para esse acesso! <br/><br/> Faça o seu login! "));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Splits the comma-separated property and sorts it, since binarySearch needs sorted input; an
	 * index of 0 or more means a match, so "/login.xhtml,/index.xhtml" lets "/index.xhtml"
	 * through. Entries are compared exactly, spaces included, and any exception counts as not
	 * exempt.
	 */
	private boolean isPaginaLiberada(FacesContext facesContext) {
		try {
			String currentPage = facesContext.getViewRoot().getViewId();

			String[] pagina = PropertiesLoader.getValor("paginas.nao.controle.sessao").split(",");
			Arrays.sort(pagina);
			return Arrays.binarySearch(pagina, currentPage) > -1;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void beforePhase(PhaseEvent event) {

	}

	/**
	 * RESTORE_VIEW makes afterPhase run once the view root exists, so getViewId has a view to
	 * read.
	 */
	@Override
	public PhaseId getPhaseId() {
		// Desta forma o listener vai atuar toda vez que for processar a pagina.
		return PhaseId.RESTORE_VIEW;
	}
}
