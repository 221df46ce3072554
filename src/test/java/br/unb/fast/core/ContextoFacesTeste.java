/*
 * Builds a Mockito mock of FacesContext and installs it as the current instance. Its
 * ExternalContext hands out the given Spring mock request, response and session, and its
 * Application serves resource bundles from BUNDLES. Messages passed to addMessage are collected in
 * MENSAGENS. Tests call iniciar before code that reads the current FacesContext, and encerrar
 * afterwards to clear it.
 */
package br.unb.fast.core;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * FacesContext corrente dos testes, com o request, a sessao e o response da API de servlets por
 * tras do ExternalContext e os bundles registrados em BUNDLES.
 */
public abstract class ContextoFacesTeste extends FacesContext {

	/**
	 * Static and shared by every test, keyed by bundle variable name; it is never cleared here.
	 */
	public static final Map<String, ResourceBundle> BUNDLES = new HashMap<String, ResourceBundle>();

	public static final List<FacesMessage> MENSAGENS = new ArrayList<FacesMessage>();

	public static FacesContext iniciar(MockHttpServletRequest request, MockHttpServletResponse response) {
		// Mocks this abstract subclass, because extending FacesContext is what gives access to the
		// protected static setCurrentInstance used below.
		FacesContext contexto = mock(ContextoFacesTeste.class);
		ExternalContext externo = mock(ExternalContext.class);
		Application aplicacao = mock(Application.class);
		when(contexto.getExternalContext()).thenReturn(externo);
		when(contexto.getApplication()).thenReturn(aplicacao);
		when(externo.getRequest()).thenReturn(request);
		when(externo.getResponse()).thenReturn(response);
		// Answered anew on each call, so parameters added to the request later are still seen;
		// only the first value of each parameter is kept.
		when(externo.getRequestParameterMap()).thenAnswer(i -> request.getParameterMap().entrySet().stream()
				.collect(java.util.stream.Collectors.toMap(Map.Entry::getKey, e -> e.getValue()[0])));
		// Passes the create flag straight through to the request's getSession.
		when(externo.getSession(anyBoolean())).thenAnswer(i -> request.getSession(i.getArgument(0)));
		// Looks the bundle up by its second argument, the variable name, and returns null when
		// none is registered.
		when(aplicacao.getResourceBundle(any(), anyString())).thenAnswer(i -> BUNDLES.get(i.getArgument(1)));
		// Keeps only the FacesMessage, the second argument, and drops the client id.
		doAnswer(i -> MENSAGENS.add(i.getArgument(1))).when(contexto).addMessage(any(), any());
		// MENSAGENS is static, so each new context starts with no messages from earlier tests.
		MENSAGENS.clear();
		setCurrentInstance(contexto);
		return contexto;
	}

	public static void encerrar() {
		setCurrentInstance(null);
	}
}
