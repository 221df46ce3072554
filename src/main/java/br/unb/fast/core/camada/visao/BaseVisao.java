package br.unb.fast.core.camada.visao;

import br.unb.fast.core.annotation.Relatorio;
import br.unb.fast.core.annotation.Relatorios;
import br.unb.fast.core.camada.IVisao;
import br.unb.fast.core.camada.persistencia.AbstractPojo;
import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.exception.FastRuntimeException;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;
import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.relatorio.RelatorioUtil;
import br.unb.fast.core.relatorio.TipoRelatorioEnum;
import br.unb.fast.core.sca.negocio.AcessosNegocioImpl;
import br.unb.fast.core.sca.negocio.IAcessosNegocio;
import br.unb.fast.core.sca.negocio.ILogSistemasNegocio;
import br.unb.fast.core.sca.negocio.LogSistemasNegocioImpl;
import br.unb.fast.core.sca.vo.AcessosVO;
import br.unb.fast.core.sca.vo.LogSistemasVO;
import br.unb.fast.core.sca.vo.PerfilVO;
import br.unb.fast.core.sca.vo.UsuarioVO;
import br.unb.fast.core.util.MessageFactory;
import br.unb.fast.core.web.WebContext;
import br.unb.fast.core.web.WebContextThreadLocalHolder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.ejb.EJBException;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Subclasses customise behaviour by overriding the protected hooks; the public executar*, is* and
 * get* methods are the entry points the view binds to.
 */
public abstract class BaseVisao implements IVisao {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static and created for BaseVisao, so all subclasses log under this class's category rather
	 * than their own.
	 */
	private static ILogger logger = FastLoggerPadrao.getInstance(BaseVisao.class);

	/**
	 * Created with new for each bean instance; used only by registrarLogRuntimeError to persist
	 * runtime-error records.
	 */
	private ILogSistemasNegocio negocioLogSistemas = new LogSistemasNegocioImpl();
	/**
	 * Backs the access lookups below; getAutenticacaoURL queries it on every call, while the other
	 * lookups cache the result in the session.
	 */
	private IAcessosNegocio acessoNegocio = new AcessosNegocioImpl();

	/**
	 * Null or empty means not yet decided; getModoExecucao fills it lazily from
	 * configurarModoExecucaoInicial.
	 */
	private String modoExecucao;
	/**
	 * Name of the last executar* command, one of the MODO_EXECUCAO_* strings;
	 * executarConfiguracaoPreRenderView resets it to null on each non-postback render.
	 */
	private String comandoExecutado;
	/**
	 * Outcome of comandoExecutado; isTemAlteracao and isTemExclusao read the pair so they can hide
	 * their panels after a successful delete.
	 */
	private boolean sucessoComandoExecutado;

	// Modos
	protected static final String MODO_EXECUCAO_CONSULTAR = "consultar";

	/**
	 * Used only as the comandoExecutado label in executarCancelar; cancelling itself puts the mode
	 * back to consultar.
	 */
	protected static final String MODO_EXECUCAO_CANCELAR = "cancelar";

	/**
	 * Each "pre" value names the step before its action: executarPreInclusao, for example, moves
	 * the mode from consultar to "inclusao", and the matching executar method later returns it to
	 * consultar on success.
	 */
	protected static final String MODO_EXECUCAO_PREINCLUSAO = "preinclusao";

	protected static final String MODO_EXECUCAO_INCLUSAO = "inclusao";

	protected static final String MODO_EXECUCAO_PREALTERACAO = "prealteracao";

	protected static final String MODO_EXECUCAO_ALTERACAO = "alteracao";

	protected static final String MODO_EXECUCAO_PREEXCLUSAO = "preexclusao";

	protected static final String MODO_EXECUCAO_EXCLUSAO = "exclusao";

	protected static final String MODO_EXECUCAO_PREOUTRO = "preoutro";

	protected static final String MODO_EXECUCAO_OUTRO = "outro";
	
	protected static final String MODO_EXECUCAO_PREIMPRESSAO = "preimpressao";

	protected static final String MODO_EXECUCAO_IMPRESSAO = "impressao";
	
	/**
	 * The pagination aliases reuse existing strings, so MODO_EXECUCAO_PAGINACAOCONSULTAR equals
	 * "consultar" and any equals check against one matches the other.
	 */
	protected static final String MODO_EXECUCAO_PAGINACAOCONSULTAR = MODO_EXECUCAO_CONSULTAR;

	protected static final String MODO_EXECUCAO_PAGINACAOIMPRESSAO = MODO_EXECUCAO_IMPRESSAO;

	protected static final String MODO_EXECUCAO_PAGINACAOOUTRO = MODO_EXECUCAO_OUTRO;

	/**
	 * Appears only as the label passed to erroDeAcesso; no method here sets it as the mode.
	 */
	protected static final String MODO_EXECUCAO_SALVAR = "salvar";
	
	/**
	 * Recorded as comandoExecutado by executarVoltar; the mode itself is left unchanged.
	 */
	protected static final String MODO_EXECUCAO_VOLTAR = "voltar";
	
	private AcessosVO getInformacaoSistema() {

		AcessosVO acessosVO = (AcessosVO) getRequest().getSession(true).getAttribute("@fast.acesso.informacoes.sistema");

		if (acessosVO == null) {

			acessosVO = acessoNegocio.buscar(FastConfig.getInstance().getFastNomeAplicacao());

			if (acessosVO == null) {

				return null;

			}

			getRequest().getSession(true).setAttribute("@fast.acesso.informacoes.sistema", acessosVO);

		}

		return acessosVO;

	}

	/**
	 * Falls back to the configured application name when no access record is found, so the result
	 * is null only if the configuration value is null.
	 */
	public String getNomeAplicacao() {

		AcessosVO acessosVO = getInformacaoSistema();

		if (acessosVO == null) {

			return FastConfig.getInstance().getFastNomeAplicacao();

		} else {

			return acessosVO.getNome();

		}

	}

	/**
	 * Returns the configured application identifier directly, with no lookup; imprimir upper-cases
	 * it for the report's system-name parameter.
	 */
	public String getSistemaAplicacao() {

		return FastConfig.getInstance().getFastNomeAplicacao();

	}

	/**
	 * Queried on every call, with no session caching; a missing record or a null URL both yield
	 * "".
	 */
	public String getAutenticacaoURL() {

		String resultado = "";

		AcessosVO acessosVO = acessoNegocio.buscar(FastConfig.getInstance().getFastNomeAplicacao());

		if (acessosVO != null)
			resultado = acessosVO.getURL();

		if (resultado == null)
			return "";

		return resultado;

	}
	
	public List<SelectItem> getSistemasDisponivel() {
		
		List<AcessosVO> acessosVO = (List<AcessosVO>) getSession(true).getAttribute("@fast.acessos.usuario.logado");
		
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		
		retorno.add(new SelectItem("", ""));
		
		if (acessosVO != null) {
			
			for (AcessosVO vo : acessosVO) {
				retorno.add(new SelectItem(vo.getSistema(), vo.getNome()));
			}
			
			return retorno;
			
		}
		
		return retorno;
		
	}
	
	/**
	 * Returns the session list as stored; null when nothing has been placed under that key.
	 */
	public List<AcessosVO> getAcessos() {
		
		return (List<AcessosVO>) getSession(true).getAttribute("@fast.acessos.usuario.logado");
		
	}
	
	public boolean temPerfil(String nomePerfil) {

		AcessosVO acesso = (AcessosVO) getRequest().getAttribute("@fast.acesso.usuario.logado");

		if (acesso != null) {

			List<PerfilVO> perfis = acesso.getPerfis();

			for (PerfilVO perfil : perfis) {
				if (perfil.getPerNome().equalsIgnoreCase(nomePerfil)) {
					return true;
				}
			}

		}

		return false;

	}

	@SuppressWarnings("unchecked")
	public List<AcessosVO> getAcessosPublicos() {

		List<AcessosVO> acessosVO = (List<AcessosVO>) getRequest().getSession(true).getAttribute(
				"@fast.acesso.publicos");

		if (acessosVO == null) {

			acessosVO = acessoNegocio.buscarAcessosPublicos();

			if (acessosVO == null) {

				return null;

			}

			getRequest().getSession(true).setAttribute("@fast.acesso.publicos", acessosVO);

		}

		return acessosVO;

	}

	@SuppressWarnings("unchecked")
	public List<AcessosVO> getSistemasDisponiveis() {

		List<AcessosVO> acessosVO = (List<AcessosVO>) getRequest().getSession(true).getAttribute(
				"@fast.acesso.sistemasdisponiveis");

		if (acessosVO == null) {

			acessosVO = acessoNegocio.buscarSistemasDisponiveis();

			if (acessosVO == null) {

				return null;

			}

			getRequest().getSession(true).setAttribute("@fast.acesso.sistemasdisponiveis", acessosVO);

		}

		return acessosVO;

	}

	/**
	 * "" when there is no access record, so report subtitles never receive null from this method.
	 */
	public String getOrgaoAplicacao() {

		AcessosVO acessosVO = getInformacaoSistema();

		if (acessosVO == null) {

			return "";

		} else {

			return acessosVO.getOrgao();

		}

	}

	protected ILogger getLogger() {

		return logger;

	}

	/**
	 * With false, the container returns null when no session exists; the cast assumes a servlet
	 * container.
	 */
	protected HttpSession getSession(boolean flagSession) {

		return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(flagSession);

	}

	/**
	 * Always creates a session if needed, so the result is not null.
	 */
	protected HttpSession getSession() {

		return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);

	}

	/**
	 * Its only effect is getSession(true), which creates a session when the request has none.
	 */
	public void keepSessionAlive() {

		FacesContext.getCurrentInstance().getExternalContext().getSession(true);

	}

	/**
	 * Timeout in seconds from the servlet session; a negative value means the session never times
	 * out.
	 */
	public int getSessionDuration() {

		return ((HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true)).getMaxInactiveInterval();

	}

	/**
	 * A null client id makes this a global message, not one bound to a component.
	 */
	protected void adicionarMensagem(FacesMessage.Severity severity, String mensagem) {

		FacesMessage msg = new FacesMessage(severity, mensagem, null);

		FacesContext.getCurrentInstance().addMessage(null, msg);

	}

	/**
	 * Page size comes from the shared configuration and is not cached here.
	 */
	protected Integer getNumeroRegistrosPagina() {

		FastConfig config = FastConfig.getInstance();

		return config.getFastVisaoRegistrosPagina();

	}

	/**
	 * Reads each bean's properties by name through BeanUtils.getProperty, which returns their
	 * String form, so option values are Strings even for numeric ids. A caller-supplied first
	 * option is prepended. A bean whose property read fails is logged and skipped: three beans
	 * with one failing give three items, the header plus two.
	 */
	@SuppressWarnings("unchecked")
	protected List<SelectItem> criarSelectItens(Collection colecao, String valorPrimeiraOpcao, String descricaoPrimeiraOpcao,
			String atributoValor, String atributoDescricao) {

		List<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem(valorPrimeiraOpcao, descricaoPrimeiraOpcao));

		for (Object objeto : colecao) {

			try {

				Object valor = BeanUtils.getProperty(objeto, atributoValor);
				String label = BeanUtils.getProperty(objeto, atributoDescricao);
				retorno.add(new SelectItem(valor, label));

			}

			catch (Exception ex) {

				logger.error(null, ex);

			}

		}

		return retorno;

	}

	/**
	 * Persists a log record only when a WebContext is bound to the current thread; any failure
	 * while saving is logged and swallowed, so reporting an error never throws.
	 */
	protected void registrarLogRuntimeError(Throwable ex) {

		try {
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();
			if (ctx != null) {
				LogSistemasVO log = criarLog(ctx, ex);
				negocioLogSistemas.incluir(log);
			}
		} catch (Exception e) {
			logger.error("Ocorreu um erro ao salvar o log.", e);
		}
	}

	/**
	 * Fills the log record from the thread's WebContext (user, application, page, host, IP),
	 * stamps the current time, stores the full stack trace as content and tags it RUNTIME_ERROR.
	 */
	private LogSistemasVO criarLog(WebContext ctx, Throwable ex) {

		LogSistemasVO log = new LogSistemasVO();
		log.setIdUsuario(ctx.getIdUsuarioLogado());
		log.setIdTransacao(null);
		log.setSistema(ctx.getNomeAplicacao());
		log.setFormulario(ctx.getPagina());
		log.setIdTransacao(null);
		log.setHost(ctx.getHostname());
		log.setIp(ctx.getIpUsuario());
		log.setDataHora(new Date());
		log.setConteudo(recuperarStackStraceException(ex));
		log.setTipo(LogSistemasVO.Tipo.RUNTIME_ERROR);

		return log;
	}

	/**
	 * Captures printStackTrace output in memory, including any "Caused by" sections.
	 */
	private String recuperarStackStraceException(Throwable ex) {
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);

		return sw.toString();

	}
	
	public UsuarioVO getUsuarioVO() {
		
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		
		if (session != null) {
			
			return (UsuarioVO) session.getAttribute("@fast.usuario.logado");
			
		}
			
		return null;
		
	}		

	/**
	 * "" when no user is logged in, so view bindings never see null.
	 */
	public String getLoginUsuarioAutenticado() {

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {
			
			return usuarioLogado.getLogin();					
		
		}
		
		return "";

	}

	/**
	 * Unlike the login and name getters, returns null rather than a default when no user is logged
	 * in.
	 */
	public Integer getIdUsuarioAutenticado() {

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {
			
			return usuarioLogado.getId();			
		
		}
		
		return null;
	
	}
	
	public String getNomeUsuarioAutenticado() {

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {			
			
			return usuarioLogado.getNome();			
		
		}
		
		return "";		

	}
	
	/**
	 * Joins login and name, e.g. login "u1" and name "N" give "u1 - N"; with no user logged in the
	 * result is " - ".
	 */
	public String getUsuarioAutenticado() {
		
		return getLoginUsuarioAutenticado() + " - " + getNomeUsuarioAutenticado();
		
	}

	/**
	 * Public pages allow everything. Otherwise a user must be logged in and have include rights on
	 * the page taken from the WebContext thread-local, which is assumed to be present whenever a
	 * user is. The Alterar, Excluir and Visualizar variants below follow the same pattern.
	 */
	public boolean getExibirBotaoIncluir() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeIncluir(ctx.getPagina());
		
		}
		
		return false;

	}

	public boolean getExibirBotaoAlterar() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeAlterar(ctx.getPagina());
		
		}
		
		return false;
	}

	public boolean getExibirBotaoExcluir() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {		
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeExcluir(ctx.getPagina());
		
		}
		
		return false;

	}

	public boolean getExibirBotaoVisualizar() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {		
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeVisualizar(ctx.getPagina());
		
		}
		
		return false;

	}

	/**
	 * Printing is granted by the view right (podeVisualizar), not by a separate print right.
	 */
	public boolean getExibirBotaoImpressao() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeVisualizar(ctx.getPagina());
		
		}
		
		return false;

	}

	/**
	 * The generic "outro" action is also gated by the view right.
	 */
	public boolean getExibirBotaoOutro() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {		
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeVisualizar(ctx.getPagina());
		
		}
		
		return false;

	}
	
	/**
	 * Dialog actions share the view right as well.
	 */
	public boolean getExibirBotaoDialogo() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeVisualizar(ctx.getPagina());
		
		}
		
		return false;

	}
	
	/**
	 * Uses the servlet path, which excludes the context path, e.g. "/pages/x.xhtml"; a null path
	 * becomes "" so callers can call startsWith safely.
	 */
	protected String getNomePagina() {

		String pagina = getRequest().getServletPath();

		if (pagina != null)
			return pagina;
		else
			return "";

	}

	/**
	 * The restricted prefix is tested first, so a path matching both prefixes counts as
	 * restricted. A path matching neither is treated as not public and falls through to the
	 * per-user checks. The null test never fires, because getNomePagina returns "" instead of
	 * null.
	 */
	public boolean isPaginaPublica() {

		String pagina = getNomePagina();

		if (pagina != null) {

			if (pagina.startsWith(FastConfig.getInstance().getFastDiretorioRestrito())) {

				return false;

			} else if (pagina.startsWith(FastConfig.getInstance().getFastDiretorioPublico())) {

				return true;

			}

		}

		return false;

	}

	/**
	 * Gate used by the configuration and pagination entry points; same pattern as the button
	 * checks, but with the page-access right.
	 */
	public boolean getPodeAcessarPagina() {

		if (isPaginaPublica()) {

			return true;

		}

		UsuarioVO usuarioLogado = getUsuarioVO();
		
		if (usuarioLogado != null) {		
		
			WebContext ctx = WebContextThreadLocalHolder.getWebContext();

			return usuarioLogado.podeAcessar(ctx.getPagina());
		
		}
		
		return false;

	}

	protected boolean isSucessoComandoExecutado() {
		return sucessoComandoExecutado;
	}

	protected void setSucessoComandoExecutado(boolean sucessoComandoExecutado) {
		this.sucessoComandoExecutado = sucessoComandoExecutado;
	}

	protected String getComandoExecutado() {
		return comandoExecutado;
	}

	protected void setComandoExecutado(String comandoExecutado) {
		this.comandoExecutado = comandoExecutado;
	}

	/**
	 * Builds a query fragment for links, e.g. "inclusao" gives "modoExecucao=inclusao".
	 */
	public String parametroModoExecucao(String comando) {
		return new StringBuilder("modoExecucao=").append(comando).toString();
	}

	/**
	 * Lazy initialisation: the first read, or any read after the mode was set to "" or null,
	 * stores configurarModoExecucaoInicial's value, which is "consultar" by default.
	 */
	public String getModoExecucao() {

		if (modoExecucao == null || modoExecucao.length() == 0)
			setModoExecucao(configurarModoExecucaoInicial());

		return modoExecucao;
	}

	public void setModoExecucao(String modoExecucao) {

		this.modoExecucao = modoExecucao;
	}

	/**
	 * Because erroDeAcesso throws, configuracaoExecutar runs only when the page may be accessed.
	 */
	public void executarConfiguracaoExecutar() {

		if (!getPodeAcessarPagina()) {
			erroDeAcesso(MODO_EXECUCAO_CONSULTAR);
		}

		configuracaoExecutar();

	}

	protected void configuracaoExecutar() {

	}

	/**
	 * The access check also runs on postbacks, but everything after it runs only on the initial
	 * render. It clears the last command, then either prepares a new record (include modes, after
	 * checking include rights) or loads the record and its detail, and finally calls the subclass
	 * hook. The boolean results of the load hooks are ignored.
	 */
	public void executarConfiguracaoPreRenderView() {

		if (!getPodeAcessarPagina()) {
			erroDeAcesso(MODO_EXECUCAO_CONSULTAR);
		}

		if (FacesContext.getCurrentInstance().isPostback()) {
			return;
		}

		setSucessoComandoExecutado(false);
		setComandoExecutado(null);

		if (getModoExecucao().equals(MODO_EXECUCAO_PREINCLUSAO)
				|| getModoExecucao().equals(MODO_EXECUCAO_INCLUSAO)) {

			if (!getExibirBotaoIncluir()) {
				erroDeAcesso(MODO_EXECUCAO_PREINCLUSAO);
			}

			inicializarRegistro();

		} else {

			carregarRegistro();
			carregarRegistroDetalhe();

		}

		configuracaoPreRenderView();

	}

	protected void configuracaoPreRenderView() {

	}

	/**
	 * Default no-op; its return value is ignored by executarConfiguracaoPreRenderView.
	 */
	public boolean inicializarRegistro() {

		return true;

	}

	/**
	 * Default no-op for every mode other than the include modes; the result is ignored.
	 */
	public boolean carregarRegistro() {

		return true;

	}

	/**
	 * Called right after carregarRegistro; the result is ignored as well.
	 */
	public boolean carregarRegistroDetalhe() {

		return true;

	}

	/**
	 * Subclass switch that can hide the inclusion panel even when the user has include rights.
	 */
	protected boolean habilitarPainelInclusao() {

		return true;

	}

	/**
	 * The panel needs one of consultar, preinclusao or inclusao, plus include rights and the hook;
	 * in "alteracao" mode, for example, it is false whatever the rights.
	 */
	public boolean isTemInclusao() {

		boolean resultado = getModoExecucao().equals(MODO_EXECUCAO_CONSULTAR) || getModoExecucao().equals(MODO_EXECUCAO_PREINCLUSAO)
				|| getModoExecucao().equals(MODO_EXECUCAO_INCLUSAO);

		resultado = resultado && getExibirBotaoIncluir() && habilitarPainelInclusao();

		return resultado;

	}

	/**
	 * True in the two include and two alter modes; habilitarComandoParaCampo relies on it to
	 * enable field commands only while editing.
	 */
	public boolean isModoEdicao() {

		boolean resultado = getModoExecucao().equals(MODO_EXECUCAO_PREINCLUSAO) || getModoExecucao().equals(MODO_EXECUCAO_INCLUSAO)
				|| getModoExecucao().equals(MODO_EXECUCAO_PREALTERACAO) || getModoExecucao().equals(MODO_EXECUCAO_ALTERACAO);

		return resultado;

	}

	/**
	 * Defaults to false, so isModoPreInclusao stays false unless a subclass overrides this.
	 */
	protected boolean habilitarBotaoPreInclusao() {

		return false;

	}

	/**
	 * Shown only in consultar or preinclusao mode, and only when the subclass enables it.
	 */
	public boolean isModoPreInclusao() {
		if (getModoExecucao().equals(MODO_EXECUCAO_CONSULTAR) || getModoExecucao().equals(MODO_EXECUCAO_PREINCLUSAO)) {
			if (habilitarBotaoPreInclusao()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoInclusao() {

		return true;

	}

	/**
	 * True only in inclusao mode with the hook enabled, which it is by default.
	 */
	public boolean isModoInclusao() {
		if (getModoExecucao().equals(MODO_EXECUCAO_INCLUSAO)) {
			if (habilitarBotaoInclusao()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * A failed validation returns early without changing the mode or recording a command.
	 * Otherwise the mode switches to inclusao before preInclusao runs and stays there even if the
	 * hook returns false; only the success flag reflects that result.
	 */
	public String executarPreInclusao() {

		if (!getExibirBotaoIncluir()) {
			erroDeAcesso(MODO_EXECUCAO_PREINCLUSAO);
		}

		if (!validacaoPreInclusao()) {
			return retornoPreInclusao(false);
		}

		setModoExecucao(MODO_EXECUCAO_INCLUSAO);

		boolean resultadoPreInclusao = preInclusao();

		setSucessoComandoExecutado(resultadoPreInclusao);
		setComandoExecutado(MODO_EXECUCAO_PREINCLUSAO);

		return retornoPreInclusao(resultadoPreInclusao);

	}

	public boolean validacaoPreInclusao() {
		return true;
	}

	protected boolean preInclusao() {

		return true;

	}

	/**
	 * A null outcome keeps JSF on the current view; subclasses return a navigation outcome to move
	 * elsewhere.
	 */
	protected String retornoPreInclusao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	/**
	 * Subclass hook: returning true means the subclass already reported this exception, so the
	 * default addError is skipped.
	 */
	protected boolean trataMensagemErroInclusao(@SuppressWarnings("unused") FastRuntimeException fre) {
		return false;
	}

	/**
	 * An EJBException is unwrapped one level to find a FastRuntimeException cause. Anything else
	 * is persisted through registrarLogRuntimeError and reported with the generic inclusion-error
	 * key; exceptions that are not EJBExceptions also have their stack trace printed. Always
	 * returns false.
	 */
	protected boolean trataMensagemErroInclusao(Exception exception) {

		if (exception instanceof FastRuntimeException) {
			// The cast selects the FastRuntimeException overload at compile time, so this calls
			// the subclass hook rather than recursing.
			if (!trataMensagemErroInclusao((FastRuntimeException) exception)) {
				addError((FastRuntimeException) exception);
			}
		} else if (exception instanceof EJBException) {
			Throwable cause = ((EJBException) exception).getCause();
			if (cause instanceof FastRuntimeException) {
				if (!trataMensagemErroInclusao((FastRuntimeException) cause)) {
					addError((FastRuntimeException) cause);
				}
			} else {
				registrarLogRuntimeError(exception);
				addError("global.mensagem.registro.inclusao.erro");
			}
		} else {
			registrarLogRuntimeError(exception);
			addError("global.mensagem.registro.inclusao.erro");
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Bundle key for the success message; subclasses override it to show a page-specific text.
	 */
	protected String codigoMensagemInclusao() {
		return "global.mensagem.registro.inclusao.ok";
	}

	protected void enviarMensagemInclusao() {
		addMessage(codigoMensagemInclusao());
	}

	/**
	 * The whole flow is inside try, so any exception, including the one thrown by erroDeAcesso, is
	 * routed to trataMensagemErroInclusao, and the method then returns null. The after-steps
	 * atualizaId and aposInclusao run even when inclusao returns false; only a true result sends
	 * the success message and returns the mode to consultar.
	 */
	public String executarInclusao() {
		try {
			if (!getExibirBotaoIncluir()) {
				erroDeAcesso(MODO_EXECUCAO_INCLUSAO);
			}

			// Short-circuit: the duplicate check runs only after validation passes.
			if (!validacaoInclusao() || verificaInclusaoVerificaRegistroJaExistente()) {
				return retornoInclusao(false);
			}

			antesInclusao();

			boolean resultadoInclusao = inclusao();

			atualizaId();

			aposInclusao();

			setSucessoComandoExecutado(resultadoInclusao);
			setComandoExecutado(MODO_EXECUCAO_INCLUSAO);

			if (resultadoInclusao) {
				enviarMensagemInclusao();
				setModoExecucao(MODO_EXECUCAO_CONSULTAR);
			}

			return retornoInclusao(resultadoInclusao);
		} catch (Exception exception) {
			trataMensagemErroInclusao(exception);
		}
		return null;
	}

	protected boolean validacaoInclusao() {
		return true;
	}

	protected boolean inclusao() {

		return true;

	}

	protected void antesInclusao() {

	}

	protected void aposInclusao() {

	}

	/**
	 * Runs right after inclusao whatever its result, before aposInclusao, so the new record's id
	 * can be copied back before the after-hook runs.
	 */
	protected void atualizaId() {

	}

	// Erro de duplicado especial
	protected boolean verificaInclusaoVerificaRegistroJaExistente() {
		// Returning true aborts executarInclusao through retornoInclusao(false), and this class
		// adds no message in that case.
		return false;
	}

	protected String retornoInclusao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	protected boolean habilitarPainelAlteracao() {

		return true;

	}

	/**
	 * Hidden after a successful delete so a removed record can no longer be edited. Otherwise the
	 * mode must be consultar, prealteracao or alteracao, and both the alter right and the hook
	 * must allow it.
	 */
	public boolean isTemAlteracao() {

		if (MODO_EXECUCAO_EXCLUSAO.equals(getComandoExecutado()) && isSucessoComandoExecutado()) {

			return false;

		}

		if (!getModoExecucao().equals(MODO_EXECUCAO_CONSULTAR) && !getModoExecucao().equals(MODO_EXECUCAO_PREALTERACAO)
				&& !getModoExecucao().equals(MODO_EXECUCAO_ALTERACAO)) {

			return false;

		}

		if (!getExibirBotaoAlterar() || !habilitarPainelAlteracao()) {
			return false;
		}

		return true;

	}

	protected boolean habilitarBotaoPreAlteracao() {

		return true;

	}

	/**
	 * Default per-link permission; permitirLink delegates here with the link parameter and the
	 * selected row.
	 */
	protected boolean habilitarBotaoLink(@SuppressWarnings("unused") String parm, @SuppressWarnings("unused") Object selected) {

		return true;

	}

	/**
	 * Unlike pre-inclusion, this is true in every mode except alteracao, given the default hook.
	 */
	public boolean isModoPreAlteracao() {
		if (!getModoExecucao().equals(MODO_EXECUCAO_ALTERACAO)) {
			if (habilitarBotaoPreAlteracao()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoAlteracao() {

		return true;

	}

	public boolean isModoAlteracao() {
		if (getModoExecucao().equals(MODO_EXECUCAO_ALTERACAO)) {
			if (habilitarBotaoAlteracao()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * A failed validation returns without a mode change. Otherwise the mode moves to alteracao and
	 * the command is always recorded as successful, since preAlteracao returns nothing.
	 */
	public String executarPreAlteracao() {

		if (!getExibirBotaoAlterar()) {
			erroDeAcesso(MODO_EXECUCAO_PREALTERACAO);
		}

		if (!validacaoPreAlteracao()) {
			return retornoPreAlteracao();
		}

		setModoExecucao(MODO_EXECUCAO_ALTERACAO);

		preAlteracao();

		setSucessoComandoExecutado(true);
		setComandoExecutado(MODO_EXECUCAO_PREALTERACAO);

		return retornoPreAlteracao();

	}

	protected boolean validacaoPreAlteracao() {
		return true;
	}

	protected void preAlteracao() {

	}

	protected String retornoPreAlteracao() {

		return null;

	}

	protected boolean validacaoAlteracao() {
		return true;
	}

	protected boolean trataMensagemErroAlteracao(@SuppressWarnings("unused") FastRuntimeException fre) {
		return false;
	}

	/**
	 * Same routing as trataMensagemErroInclusao, using the alteration error key: subclass hook
	 * first, one level of EJBException unwrapping, and persistence of unexpected errors.
	 */
	protected boolean trataMensagemErroAlteracao(Exception exception) {
		if (exception instanceof FastRuntimeException) {
			if (!trataMensagemErroAlteracao((FastRuntimeException) exception)) {
				addError((FastRuntimeException) exception);
			}
		} else if (exception instanceof EJBException) {
			Throwable cause = ((EJBException) exception).getCause();
			if (cause instanceof FastRuntimeException) {
				if (!trataMensagemErroAlteracao((FastRuntimeException) cause)) {
					addError((FastRuntimeException) cause);
				}
			} else {
				registrarLogRuntimeError(exception);
				addError("global.mensagem.registro.alteracao.erro");
			}
		} else {
			registrarLogRuntimeError(exception);
			addError("global.mensagem.registro.alteracao.erro");
			exception.printStackTrace();
		}
		return false;
	}

	protected String codigoErroAlteracaoVerificaRegistroJaExistente() {
		return "global.mensagem.registro.alteracao.duplicata";
	}

	// Erro de duplicado especial
	protected boolean verificaAlteracaoVerificaRegistroJaExistente() {
		// Returning true aborts executarAlteracao through retornoAlteracao(false), and no message
		// is added here.
		return false;
	}

	protected void antesAlteracao() {

	}

	protected boolean alteracao() {

		return true;

	}

	protected void aposAlteracao() {

	}

	/**
	 * Bundle key of the alteration success message.
	 */
	protected String codigoMensagemALteracao() {
		return "global.mensagem.registro.alteracao.ok";
	}

	protected void enviarMensagemALteracao() {
		addMessage(codigoMensagemALteracao());
	}

	protected String retornoAlteracao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	/**
	 * Same shape as executarInclusao without the atualizaId step: every exception, including a
	 * denied access, goes to trataMensagemErroAlteracao; aposAlteracao runs whatever alteracao
	 * returns; success returns the mode to consultar.
	 */
	public String executarAlteracao() {
		try {
			if (!getExibirBotaoAlterar()) {
				erroDeAcesso(MODO_EXECUCAO_ALTERACAO);
			}

			if (!validacaoAlteracao() || verificaAlteracaoVerificaRegistroJaExistente()) {
				return retornoAlteracao(false);
			}

			antesAlteracao();

			boolean resultadoAlteracao = alteracao();

			aposAlteracao();

			setSucessoComandoExecutado(resultadoAlteracao);
			setComandoExecutado(MODO_EXECUCAO_ALTERACAO);

			if (resultadoAlteracao) {
				enviarMensagemALteracao();
				setModoExecucao(MODO_EXECUCAO_CONSULTAR);
			}

			return retornoAlteracao(resultadoAlteracao);
		} catch (Exception e) {
			trataMensagemErroAlteracao(e);
		}

		return null;

	}

	protected boolean habilitarPainelExclusao() {

		return true;

	}

	/**
	 * Same rules as isTemAlteracao with the delete modes and right: once a delete has succeeded,
	 * the panel stays hidden until the command state is reset.
	 */
	public boolean isTemExclusao() {

		if (MODO_EXECUCAO_EXCLUSAO.equals(getComandoExecutado()) && isSucessoComandoExecutado()) {

			return false;

		}

		if (!getModoExecucao().equals(MODO_EXECUCAO_CONSULTAR) && !getModoExecucao().equals(MODO_EXECUCAO_PREEXCLUSAO)
				&& !getModoExecucao().equals(MODO_EXECUCAO_EXCLUSAO)) {

			return false;

		}

		if (!getExibirBotaoExcluir() || !habilitarPainelExclusao()) {
			return false;
		}

		return true;

	}

	protected boolean habilitarBotaoPreExclusao() {

		return true;

	}

	/**
	 * True in every mode except exclusao, given the default hook.
	 */
	public boolean isModoPreExclusao() {
		if (!getModoExecucao().equals(MODO_EXECUCAO_EXCLUSAO)) {
			if (habilitarBotaoPreExclusao()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoExclusao() {

		return true;

	}

	public boolean isModoExclusao() {
		if (getModoExecucao().equals(MODO_EXECUCAO_EXCLUSAO)) {
			if (habilitarBotaoExclusao()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Mirrors executarPreInclusao: the mode becomes exclusao before preExclusao runs and is not
	 * reverted when it returns false.
	 */
	public String executarPreExclusao() {

		if (!getExibirBotaoExcluir()) {
			erroDeAcesso(MODO_EXECUCAO_PREEXCLUSAO);
		}

		if (!validacaoPreExclusao()) {
			return retornoPreExclusao(false);
		}

		setModoExecucao(MODO_EXECUCAO_EXCLUSAO);

		boolean resultadoPreExclusao = preExclusao();

		setSucessoComandoExecutado(resultadoPreExclusao);
		setComandoExecutado(MODO_EXECUCAO_PREEXCLUSAO);

		return retornoPreExclusao(resultadoPreExclusao);

	}

	protected boolean validacaoPreExclusao() {
		return true;
	}

	protected boolean preExclusao() {

		return true;

	}

	protected String retornoPreExclusao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	protected boolean trataMensagemErroExclusao(@SuppressWarnings("unused") FastRuntimeException fre) {
		return false;
	}

	protected String codigoMensagemExclusao() {
		return "global.mensagem.registro.exclusao.ok";
	}

	protected void enviarMensagemExclusao() {
		addMessage(codigoMensagemExclusao());
	}

	/**
	 * Same routing as the inclusion handler, using the deletion error key.
	 */
	protected boolean trataMensagemErroExclusao(Exception exception) {
		if (exception instanceof FastRuntimeException) {
			if (!trataMensagemErroExclusao((FastRuntimeException) exception)) {
				addError((FastRuntimeException) exception);
			}
		} else if (exception instanceof EJBException) {
			Throwable cause = ((EJBException) exception).getCause();
			if (cause instanceof FastRuntimeException) {
				if (!trataMensagemErroExclusao((FastRuntimeException) cause)) {
					addError((FastRuntimeException) cause);
				}
			} else {
				registrarLogRuntimeError(exception);
				addError("global.mensagem.registro.exclusao.erro");
			}
		} else {
			registrarLogRuntimeError(exception);
			addError("global.mensagem.registro.exclusao.erro");
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Same shape as executarInclusao; errors from any step, including the access check, are
	 * reported through trataMensagemErroExclusao and the method returns null.
	 */
	public String executarExclusao() {
		try {
			if (!getExibirBotaoExcluir()) {
				erroDeAcesso(MODO_EXECUCAO_EXCLUSAO);
			}

			if (!validacaoExclusao()) {
				return retornoExclusao(false);
			}

			antesExclusao();

			boolean resultadoExclusao = exclusao();

			aposExclusao();

			setSucessoComandoExecutado(resultadoExclusao);
			setComandoExecutado(MODO_EXECUCAO_EXCLUSAO);

			if (resultadoExclusao) {
				enviarMensagemExclusao();
				setModoExecucao(MODO_EXECUCAO_CONSULTAR);
			}

			return retornoExclusao(resultadoExclusao);
		} catch (Exception exception) {
			trataMensagemErroExclusao(exception);
		}

		return null;

	}

	protected boolean validacaoExclusao() {
		return true;
	}

	protected boolean exclusao() {

		return true;

	}

	protected void antesExclusao() {

	}

	protected void aposExclusao() {

	}

	protected String retornoExclusao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	protected boolean habilitarBotaoCancelar() {

		return true;

	}

	/**
	 * True in inclusao, alteracao, preexclusao and exclusao; in consultar, preinclusao or
	 * prealteracao there is nothing to cancel.
	 */
	public boolean isTemCancelar() {
		if (getModoExecucao().equals(MODO_EXECUCAO_INCLUSAO) || getModoExecucao().equals(MODO_EXECUCAO_ALTERACAO)
				|| getModoExecucao().equals(MODO_EXECUCAO_PREEXCLUSAO) || getModoExecucao().equals(MODO_EXECUCAO_EXCLUSAO)) {
			return true;
		}

		return false;

	}
	
	protected boolean habilitarBotaoVoltar() {

		return true;

	}
	
	/**
	 * Depends only on the hook; mode and rights play no part.
	 */
	public boolean isTemVoltar() {

		return habilitarBotaoVoltar();
		
	}

	/**
	 * No permission check. The mode is reset to consultar before the cancelar hook, so the hook
	 * already sees consultar.
	 */
	public String executarCancelar() {

		setModoExecucao(MODO_EXECUCAO_CONSULTAR);

		boolean resultadoCancelar = cancelar();

		setSucessoComandoExecutado(resultadoCancelar);
		setComandoExecutado(MODO_EXECUCAO_CANCELAR);

		return retornoCancelar(resultadoCancelar);

	}
	
	protected boolean voltar() {

		return true;

	}
	
	protected String retornoVoltar(@SuppressWarnings("unused") boolean resultado) {
		
		return null;
		
	}
	
	/**
	 * No permission check and no mode change; only the command state is recorded.
	 */
	public String executarVoltar() {
		
		boolean resultadoVoltar = voltar();
		
		setSucessoComandoExecutado(resultadoVoltar);
		setComandoExecutado(MODO_EXECUCAO_VOLTAR);
		
		return retornoVoltar(resultadoVoltar);
		
	}

	protected boolean cancelar() {

		return true;

	}

	protected String retornoCancelar(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	/**
	 * Defaults to false, so the printing panel stays hidden unless a subclass enables it, even for
	 * users with the view right.
	 */
	protected boolean habilitarPainelImpressao() {
		return false;
	}

	/**
	 * Requires both the view right used for printing and the subclass switch.
	 */
	public boolean isTemImpressao() {

		if (getExibirBotaoImpressao()) {
			if (habilitarPainelImpressao()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoPreImpressao() {
		return true;
	}

	/**
	 * Available in consultar or preimpressao mode.
	 */
	public boolean isModoPreImpressao() {
		if (getModoExecucao().equals(MODO_EXECUCAO_CONSULTAR) || getModoExecucao().equals(MODO_EXECUCAO_PREIMPRESSAO)) {
			if (habilitarBotaoPreImpressao()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoImpressao() {

		return false;

	}

	/**
	 * Defaults to false through habilitarBotaoImpressao, so it stays false even in impressao mode
	 * unless overridden.
	 */
	public boolean isModoImpressao() {
		if (getModoExecucao().equals(MODO_EXECUCAO_IMPRESSAO)) {
			if (habilitarBotaoImpressao()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Unlike the include and delete flows there is no validation step, and the mode switches to
	 * impressao only after preImpressao succeeds.
	 */
	public String executarPreImpressao() {

		if (!getExibirBotaoImpressao()) {
			erroDeAcesso(MODO_EXECUCAO_PREIMPRESSAO);
		}

		boolean resultadoPreImpressao = preImpressao();

		setSucessoComandoExecutado(resultadoPreImpressao);
		setComandoExecutado(MODO_EXECUCAO_PREIMPRESSAO);

		if (resultadoPreImpressao) {
			setModoExecucao(MODO_EXECUCAO_IMPRESSAO);
		}

		return retornoPreImpressao(resultadoPreImpressao);

	}

	protected boolean preImpressao() {
		return true;
	}

	protected String retornoPreImpressao(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}

	/**
	 * A successful print returns the mode to consultar; a failure leaves it in impressao.
	 */
	public String executarImpressao() {

		if (!getExibirBotaoImpressao()) {
			erroDeAcesso(MODO_EXECUCAO_IMPRESSAO);
		}

		boolean resultadoImpressao = impressao();

		setSucessoComandoExecutado(resultadoImpressao);
		setComandoExecutado(MODO_EXECUCAO_IMPRESSAO);

		if (resultadoImpressao) {
			setModoExecucao(MODO_EXECUCAO_CONSULTAR);
		}

		return retornoImpressao(resultadoImpressao);

	}

	protected boolean impressao() {
		return true;
	}

	protected String retornoImpressao(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}

	/**
	 * Defaults to false, so the generic action panel is hidden unless a subclass enables it.
	 */
	protected boolean habilitarPainelOutro() {
		return false;
	}

	public boolean isTemOutro() {

		if (getExibirBotaoOutro()) {
			if (habilitarPainelOutro()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoPreOutro() {
		return true;
	}

	/**
	 * Available in consultar or preoutro mode.
	 */
	public boolean isModoPreOutro() {
		if (getModoExecucao().equals(MODO_EXECUCAO_CONSULTAR) || getModoExecucao().equals(MODO_EXECUCAO_PREOUTRO)) {
			if (habilitarBotaoPreOutro()) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarBotaoOutro() {

		return false;

	}

	/**
	 * Defaults to false through habilitarBotaoOutro.
	 */
	public boolean isModoOutro() {
		if (getModoExecucao().equals(MODO_EXECUCAO_OUTRO)) {
			if (habilitarBotaoOutro()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Same shape as executarPreImpressao: the mode moves to outro only when preOutro succeeds.
	 */
	public String executarPreOutro() {

		if (!getExibirBotaoOutro()) {
			erroDeAcesso(MODO_EXECUCAO_PREOUTRO);
		}

		boolean resultadoPreOutro = preOutro();

		setSucessoComandoExecutado(resultadoPreOutro);
		setComandoExecutado(MODO_EXECUCAO_PREOUTRO);

		if (resultadoPreOutro) {
			setModoExecucao(MODO_EXECUCAO_OUTRO);
		}

		return retornoPreOutro(resultadoPreOutro);

	}

	protected boolean preOutro() {
		return true;
	}

	protected String retornoPreOutro(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}

	/**
	 * Returns the mode to consultar only on success.
	 */
	public String executarOutro() {

		if (!getExibirBotaoOutro()) {
			erroDeAcesso(MODO_EXECUCAO_OUTRO);
		}

		boolean resultadoOutro = outro();

		setSucessoComandoExecutado(resultadoOutro);
		setComandoExecutado(MODO_EXECUCAO_OUTRO);

		if (resultadoOutro) {
			setModoExecucao(MODO_EXECUCAO_CONSULTAR);
		}

		return retornoOutro(resultadoOutro);

	}

	protected boolean outro() {
		return true;
	}

	protected String retornoOutro(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}

	/**
	 * Per-row check: the selected row reaches the subclass hook so individual rows can be
	 * excluded.
	 */
	public boolean permitirComandoPreAlteracao(Object selected) {
		if (getExibirBotaoAlterar()) {
			if (habilitarComandoPreAlteracao(selected)) {
				return true;
			}
		}

		return false;

	}

	protected boolean habilitarComandoPreAlteracao(@SuppressWarnings("unused") Object selected) {

		return true;

	}

	/**
	 * Passes null as the selected row, so a hook that requires a row denies access here. The mode
	 * becomes alteracao directly, and the command state is not recorded.
	 */
	public String executarComandoPreAlteracao() {

		if (!permitirComandoPreAlteracao(null)) {
			erroDeAcesso(MODO_EXECUCAO_PREALTERACAO);
		}

		setModoExecucao(MODO_EXECUCAO_ALTERACAO);

		boolean resultado = comandoPreAlteracao();

		return retornoComandoPreAlteracao(resultado);

	}

	protected boolean comandoPreAlteracao() {

		return true;

	}

	protected String retornoComandoPreAlteracao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	protected boolean habilitarBotaoSalvar() {

		return true;

	}

	/**
	 * Requires both include and alter rights, since a save may create or update a record.
	 */
	public boolean isModoSalvar() {
		if (getExibirBotaoIncluir() && getExibirBotaoAlterar()) {
			if (habilitarBotaoSalvar()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * No mode change or command recording; the outcome comes from the overridable salvarRegistro.
	 */
	public String executarSalvar() {
		if (!isModoSalvar()) {
				erroDeAcesso(MODO_EXECUCAO_SALVAR);
		}

		boolean resultadoSalvar = salvarRegistro();

		return retornoSalvar(resultadoSalvar);

	}

	public boolean salvarRegistro() {

		return true;

	}

	public String retornoSalvar(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	protected boolean habilitarComandoPreExclusao(@SuppressWarnings("unused") Object selected) {

		return true;

	}

	/**
	 * Per-row delete check: the delete right plus the subclass hook for the selected row.
	 */
	public boolean permitirComandoPreExclusao(Object selected) {
		if (getExibirBotaoExcluir()) {
			if (habilitarComandoPreExclusao(selected)) {
				return true;
			}
		}

		return false;

	}

	protected boolean comandoPreExclusao() {

		return true;

	}

	/**
	 * Checks with a null row and moves straight to exclusao mode, skipping preexclusao; the error
	 * label is MODO_EXECUCAO_EXCLUSAO.
	 */
	public String executarComandoPreExclusao() {

		if (!permitirComandoPreExclusao(null)) {
			erroDeAcesso(MODO_EXECUCAO_EXCLUSAO);
		}

		setModoExecucao(MODO_EXECUCAO_EXCLUSAO);

		boolean resultado = comandoPreExclusao();

		return retornoComandoPreExclusao(resultado);

	}

	protected boolean habilitarComandoExclusao() {

		return true;

	}

	/**
	 * Page-level delete check used by executarComandoExclusao.
	 */
	public boolean isPermitirComandoExclusao() {
		if (getExibirBotaoExcluir()) {
			if (habilitarComandoExclusao()) {
				return true;
			}
		}

		return false;

	}

	protected boolean comandoExclusao() {

		return true;

	}

	protected String retornoComandoPreExclusao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	protected String retornoComandoExclusao(@SuppressWarnings("unused") boolean resultado) {

		return null;

	}

	/**
	 * Runs the delete hook without changing the mode or recording the command.
	 */
	public String executarComandoExclusao() {

		if (!isPermitirComandoExclusao()) {
			erroDeAcesso(MODO_EXECUCAO_EXCLUSAO);
		}

		boolean resultado = comandoExclusao();

		return retornoComandoExclusao(resultado);

	}

	/**
	 * Delegates to habilitarBotaoLink, so links are allowed by default without any rights check.
	 */
	public boolean permitirLink(String parm, Object selected) {

		return habilitarBotaoLink(parm, selected);

	}

	/**
	 * Per-row print check: the view right plus the subclass hook.
	 */
	public boolean permitirComandoImpressao(Object selected) {
		if (getExibirBotaoImpressao()) {
			if (habilitarComandoImpressao(selected)) {
				return true;
			}
		}
		return false;
	}

	protected boolean habilitarComandoImpressao(@SuppressWarnings("unused") Object selected) {
		return true;
	}
	
	protected boolean ativarReadOnly() {
		return false;
	}
	
	/**
	 * Read-only in consultar, preexclusao and exclusao, or when forced by the hook; prealteracao,
	 * for example, stays editable unless ativarReadOnly is overridden.
	 */
	public boolean isReadOnly() {
		if (getModoExecucao().equals(BaseVisao.MODO_EXECUCAO_CONSULTAR) || getModoExecucao().equals(BaseVisao.MODO_EXECUCAO_PREEXCLUSAO) 
				|| getModoExecucao().equals(BaseVisao.MODO_EXECUCAO_EXCLUSAO) 	|| ativarReadOnly()) {
			return true;
		}
		
		return false;
		
	}

	protected boolean comandoImpressao() {
		return true;
	}

	protected String retornoComandoImpressao(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}

	/**
	 * Checks with a null row and sets impressao mode directly, bypassing preimpressao.
	 */
	public String executarComandoImpressao() {

		if (!permitirComandoImpressao(null)) {
			erroDeAcesso(MODO_EXECUCAO_IMPRESSAO);
		}

		setModoExecucao(MODO_EXECUCAO_IMPRESSAO);

		boolean resultado = comandoImpressao();

		return retornoComandoImpressao(resultado);

	}

	/**
	 * Subclasses override this to open the page in another mode; it is read only when modoExecucao
	 * is empty.
	 */
	protected String configurarModoExecucaoInicial() {
		return MODO_EXECUCAO_CONSULTAR;
	}

	/**
	 * Builds e.g. "Acesso não permitido /pages/x.xhtml, inclusao.", adds it as a global error and
	 * throws. Callers rely on the throw to stop the action.
	 */
	protected void erroDeAcesso(String comando) {
		String message = new StringBuilder().append("Acesso n\u00e3o permitido ")
		.append(getNomePagina())
		.append(", ")
		.append(comando)
		.append(".").toString();
		adicionarMensagem(FacesMessage.SEVERITY_ERROR, message);
		throw new FastRuntimeException(message);
	}
	
	/**
	 * Page-access gate before the pagination configuration hook.
	 */
	public void executarConfiguracaoPaginacao() {
		if (!getPodeAcessarPagina()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOCONSULTAR);
		}
		configuracaoPaginacao();
	}
	
	protected void configuracaoPaginacao() {
		
	}
	
	/**
	 * Same gate, labelled with the consultar alias, before the pagination hook.
	 */
	public void executarPaginacao() {
		if (!getPodeAcessarPagina()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOCONSULTAR);
		}
		paginacao();
	}
	
	protected void paginacao() {
		
	}
	
	/**
	 * Gated by page access only; the hook result is passed on to retornoPaginacaoConsultar.
	 */
	public String executarPaginacaoConsultar() {
		
		if (!getPodeAcessarPagina()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOCONSULTAR);
		}

		boolean resultadoPaginacaoConsultar = paginacaoConsultar();

		return retornoPaginacaoConsultar(resultadoPaginacaoConsultar);
		
	}
	
	protected boolean paginacaoConsultar() {
		return true;
	}
	
	protected String retornoPaginacaoConsultar(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}
	
	protected boolean habilitarPaginacaoInclusao() {

		return true;

	}
	
	public boolean isTemPaginacaoInclusao() {
		if (getExibirBotaoIncluir() && habilitarPaginacaoInclusao()) {
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Gated by the include right, though the error label is the consultar alias.
	 */
	public String executarPaginacaoInclusao() {

		if (!getExibirBotaoIncluir()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOCONSULTAR);
		}

		boolean resultadoPaginacaoIncluir = paginacaoIncluir();

		return retornoPaginacaoIncluir(resultadoPaginacaoIncluir);

	}
	
	protected boolean paginacaoIncluir() {
		return true;
	}
	
	protected String retornoPaginacaoIncluir(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}
	
	/**
	 * Defaults to false, so pagination printing is hidden unless enabled.
	 */
	protected boolean habilitarPaginacaoImpressao() {

		return false;

	}
	
	public boolean isTemPaginacaoImpressao() {
		if (getExibirBotaoImpressao() && habilitarPaginacaoImpressao()) {
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Unlike the other pagination actions, the guard here also requires the subclass switch, not
	 * just the right.
	 */
	public String executarPaginacaoImpressao() {

		if (!isTemPaginacaoImpressao()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOIMPRESSAO);
		}

		boolean resultadoPaginacaoImpressao = paginacaoImpressao();

		return retornoPaginacaoImpressao(resultadoPaginacaoImpressao);

	}
	
	protected boolean paginacaoImpressao() {
		return true;
	}
	
	protected String retornoPaginacaoImpressao(@SuppressWarnings("unused") boolean resultado) {
		return null;
	}
	
	protected boolean habilitarPaginacaoOutro() {

		return false;

	}
	
	/**
	 * Requires the view right used by "outro" plus the subclass switch, which defaults to false.
	 */
	public boolean isTemPaginacaoOutro() {
		
		if (getExibirBotaoOutro() && habilitarPaginacaoOutro()) {
			return true;		
		}
		
		return false;
		
	}
	
	/**
	 * Gated only by the right, not by habilitarPaginacaoOutro.
	 */
	public String executarPaginacaoOutro() {

		if (!getExibirBotaoOutro()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOOUTRO);
		}

		boolean resultadoPaginacaoOutro = paginacaoOutro();

		return retornoPaginacaoOutro(resultadoPaginacaoOutro);

	}
	
	protected boolean paginacaoOutro() {
		
		return true;
		
	}
	
	protected String retornoPaginacaoOutro(@SuppressWarnings("unused") boolean resultado) {
	
		return null;
		
	}
	
	protected boolean habilitarPaginacaoDialogo() {

		return false;

	}
	
	/**
	 * Dialog pagination is off by default through habilitarPaginacaoDialogo.
	 */
	public boolean isTemPaginacaoDialogo() {
		if (getExibirBotaoDialogo() && habilitarPaginacaoDialogo()) {
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Error label reuses the "outro" alias.
	 */
	public String executarPaginacaoDialogoConfiguracao() {
		
		if (!getExibirBotaoDialogo()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOOUTRO);
		}
		
		boolean resultadoPaginacaoDialogo = paginacaoDialogoConfiguracao();
		
		return retornoPaginacaoDialogoConfiguracao(resultadoPaginacaoDialogo);
		
	}
	
	protected boolean paginacaoDialogoConfiguracao() {
		
		return true;
		
	}
	
	protected String retornoPaginacaoDialogoConfiguracao(@SuppressWarnings("unused") boolean resultado) {
		
		return null;
		
	}
	
	public String getCabecalhoDialogo() {
		return "";
	}
	
	public String getMensagemDialogo() {
		return "";
	}
	
	/**
	 * The boolean carries the user's answer; the hook's own return value is ignored and the answer
	 * itself is passed to the outcome method.
	 */
	public String executarPaginacaoDialogo(boolean resultado) {
		
		if (!getExibirBotaoDialogo()) {
			erroDeAcesso(MODO_EXECUCAO_PAGINACAOOUTRO);
		}
		
		paginacaoDialogo(resultado);
		
		return retornoPaginacaoDialogo(resultado);
		
	}
	
	protected boolean paginacaoDialogo(@SuppressWarnings("unused") boolean resultado) {
		
		return true;
		
	}
	
	protected String retornoPaginacaoDialogo(@SuppressWarnings("unused") boolean resultado) {
		
		return null;
		
	}
	
	/**
	 * Dialogs are disabled by default.
	 */
	protected boolean habilitarDialogo() {
		
		return false;
		
	}
	
	public boolean isTemDialogo() {
		if (getExibirBotaoDialogo() && habilitarDialogo()) {
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Gated by the dialog right only, not by habilitarDialogo.
	 */
	public String executarDialogoConfiguracao() {
		
		
		if (!getExibirBotaoDialogo()) {
			erroDeAcesso(MODO_EXECUCAO_OUTRO);
		}
				
		boolean resultadoDialogo = dialogoConfiguracao();
		
		return retornoDialogoConfiguracao(resultadoDialogo);
		
	}
	
	protected boolean dialogoConfiguracao() {
		
		return true;
		
	}
	
	protected String retornoDialogoConfiguracao(@SuppressWarnings("unused") boolean resultado) {
		
		return null;
	}
	
	/**
	 * As in executarPaginacaoDialogo, the hook's return value is discarded and the original answer
	 * drives the outcome.
	 */
	public String executarDialogo(boolean resultado) {
		
		if (!getExibirBotaoDialogo()) {
			erroDeAcesso(MODO_EXECUCAO_OUTRO);
		}

		dialogoConfirmacao(resultado);
		
		return retornoDialogo(resultado);
		
	}
	
	protected boolean dialogoConfirmacao(@SuppressWarnings("unused") boolean resultado) {
		
		return true;
		
	}
	
	protected String retornoDialogo(@SuppressWarnings("unused") boolean resultado) {
		
		return null;
		
	}
		
	public synchronized void imprimir(String nomeRelatorio, TipoRelatorioEnum tipo, Map parametros, List lista) {

		try {

			if (parametros == null) {

				parametros = new HashMap();

			}

			Map<String, Relatorio> relatorios = getRelatorios();

			if (!relatorios.containsKey(nomeRelatorio)) {

				throw new FastRuntimeException(new StringBuilder().append("O relatorio \"").append(nomeRelatorio)
						.append("\" nao esta definido.").toString());

			}

			Relatorio relatorio = relatorios.get(nomeRelatorio);

			HttpSession sessao = getSession(true);

			sessao.setAttribute(RelatorioUtil.NOME, nomeRelatorio);

			sessao.setAttribute(RelatorioUtil.JASPER, relatorio.jasper());

			sessao.setAttribute(RelatorioUtil.TIPORELATORIOMESTRE, relatorio.tipoRelatorioMestre());

			// Each default is added only when the caller did not supply that key, so explicit
			// values take precedence.
			if (parametros.get(RelatorioUtil.PARAMETRO_TITULO) == null) {
				parametros.put(RelatorioUtil.PARAMETRO_TITULO, relatorio.titulo());
			}

			if (parametros.get(RelatorioUtil.PARAMETRO_USUARIO) == null) {
				parametros.put(RelatorioUtil.PARAMETRO_USUARIO, getUsuarioAutenticado());
			}

			if (parametros.get(RelatorioUtil.PARAMETRO_SUBTITULO) == null) {
				parametros.put(RelatorioUtil.PARAMETRO_SUBTITULO, getOrgaoAplicacao());
			}

			if (parametros.get(RelatorioUtil.PARAMETRO_NOMEDOSISTEMA) == null) {
				// E.g. configured name "abc" and application name "Sistema X" give "ABC - Sistema
				// X".
				parametros.put(RelatorioUtil.PARAMETRO_NOMEDOSISTEMA, new StringBuilder(getSistemaAplicacao().toUpperCase()).append(" - ").append(
						getNomeAplicacao()).toString());
			}

			sessao.setAttribute(RelatorioUtil.LISTA, lista);

			sessao.setAttribute(RelatorioUtil.PARAMETROS, parametros);

			sessao.setAttribute(RelatorioUtil.TIPO, tipo);

			sessao.setAttribute(RelatorioUtil.DIRETORIO_SUBRELATORIO, relatorio.diretorioSubRelatorio());

			String tipoInline = (String) parametros.get(RelatorioUtil.INLINE);

			// Any non-empty INLINE value, even "false", suppresses the redirect.
			boolean inline = (tipoInline != null && tipoInline.length() > 0);

			if (!inline) {

				StringBuilder sb = new StringBuilder();
				sb.append(getRequest().getContextPath());
				sb.append("/RelatorioServlet");
				// Redirects to RelatorioServlet under the context path, which reads the session
				// attributes set above.
				getResponse().sendRedirect(sb.toString());
				
			}

		}

		catch (IOException e) {

			String msg = "Ocorreu um erro ao invocar o servlet.";
			logger.error(msg, e);
			// Only IOException from the redirect is wrapped here; other exceptions pass through
			// unchanged.
			throw new FastRuntimeException(e, msg);

		}

	}

	protected HttpServletRequest getRequest() {

		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

	}

	protected HttpServletResponse getResponse() {

		return (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

	}

	protected Map<String, Relatorio> getRelatorios() {

		Map<String, Relatorio> retorno = new HashMap<String, Relatorio>();

		if (getClass().isAnnotationPresent(Relatorios.class)) {

			Relatorios relatorios = getClass().getAnnotation(Relatorios.class);

			for (Relatorio relatorio : relatorios.lista()) {

				retorno.put(relatorio.nome(), relatorio);

			}			

		} 
		
		return retorno;

	}	
	
	/**
	 * Reads a raw request parameter, trimmed; absent parameters give "", never null.
	 */
	public String parametroFormulario(String nome) {

		FacesContext fc = FacesContext.getCurrentInstance();

		@SuppressWarnings("unchecked")
		Map<String, String> params = fc.getExternalContext().getRequestParameterMap();

		String resultado = params.get(nome);

		if (resultado != null)
			resultado = resultado.trim();
		else
			resultado = "";

		return resultado;

	}
	
	/**
	 * Counts distinct parameter names in the current request.
	 */
	public int contaParametroFormulario() {

		FacesContext fc = FacesContext.getCurrentInstance();

		@SuppressWarnings("unchecked")
		Map<String, String> params = fc.getExternalContext().getRequestParameterMap();

		return params.size();

	}
	
	/**
	 * Default returns the name unchanged; subclasses can map it to another combo type.
	 */
	public String configurarTipoCombo(String nomeCombo) {
		return nomeCombo;
	}
	
	public String configurarCombo(String nomeCombo, @SuppressWarnings("unused") AbstractPojo filtro) {
		return nomeCombo;
	}
	
	@Deprecated
	public Integer getIdParaCombo(@SuppressWarnings("unused") String nomeCombo) {
		
		return null;
		
	}
	
	/**
	 * Default supplies no id; subclasses return the id of the entity selected in the named combo.
	 */
	public Serializable getIdCombo(@SuppressWarnings("unused") String nomeCombo) {
		
		return null;
		
	}		

	
	/**
	 * Hook that storeFiltro reads; with the null default, storing a filter clears the attribute.
	 */
	public Object getObjetoFiltro(@SuppressWarnings("unused")String key) {
		return null;
	}
	
	/**
	 * Hook that loadFiltro calls with the stored filter; the default discards it.
	 */
	public void setObjetoFiltro(@SuppressWarnings("unused")String key, @SuppressWarnings("unused")Object filtro) {
	}
	
	/**
	 * Keys the session attribute by request URI plus key, e.g. "/app/x.xhtml.filtro.busca", so
	 * pages do not share filters. Under the servlet API, storing null removes the attribute.
	 */
	public void storeFiltro(String key) {
		FacesContext fc = FacesContext.getCurrentInstance();
		HttpSession session = (HttpSession) fc.getExternalContext().getSession(true);
		HttpServletRequest request = (HttpServletRequest) fc.getExternalContext().getRequest();
		String chave = new StringBuilder().append(request.getRequestURI()).append(".filtro.").append(key).toString();
		session.setAttribute(chave, getObjetoFiltro(key));
	}	
	
	/**
	 * Calls setObjetoFiltro only when something was stored under the same URI and key.
	 */
	public void loadFiltro(String key) {
		FacesContext fc = FacesContext.getCurrentInstance();
		HttpSession session = (HttpSession) fc.getExternalContext().getSession(true);
		HttpServletRequest request = (HttpServletRequest) fc.getExternalContext().getRequest();
		String chave = new StringBuilder().append(request.getRequestURI()).append(".filtro.").append(key).toString();
		if (session.getAttribute(chave) != null) {
			setObjetoFiltro(key, session.getAttribute(chave));
		}
	}	

	/**
	 * Creates the per-URI map in the session on first use, keyed URI plus ".keymap.", and returns
	 * the session's instance so changes persist.
	 */
	@SuppressWarnings("unchecked")
	private Map<String,Pagina> getKeyMapPagina() {
		FacesContext fc = FacesContext.getCurrentInstance();
		HttpSession session = (HttpSession) fc.getExternalContext().getSession(true);
		HttpServletRequest request = (HttpServletRequest) fc.getExternalContext().getRequest();
		String chave = new StringBuilder().append(request.getRequestURI()).append(".keymap.").toString();
		if (session.getAttribute(chave) == null) {
			session.setAttribute(chave, new HashMap<String, Pagina>());
		}
		return (Map<String,Pagina>) session.getAttribute(chave);
	}
	
	public Pagina getInformacaoPagina(String key) {
		return getKeyMapPagina().get(key);
	}
	
	/**
	 * Each call re-reads the map from the session; the remove-then-put replaces any previous entry
	 * for the key.
	 */
	public void setInformacaoPagina(String key, Pagina pagina) {
		if (getKeyMapPagina().containsKey(key)) {
			getKeyMapPagina().remove(key);
		}
		getKeyMapPagina().put(key, pagina);
	}
	
	/**
	 * Removing a key that is absent has no effect.
	 */
	public void removeInformacaoPagina(String key) {
		if (getKeyMapPagina().containsKey(key)) {
			getKeyMapPagina().remove(key);
		}
	}

	/**
	 * Name of the page-level bundle tried after MessageFactory; subclasses override it to use
	 * their own.
	 */
	public String getBundleName() {

		return "msg";

	}

	/**
	 * Fallback bundle searched when the page bundle lacks the key.
	 */
	private String globalBundleName = "mensagensglobais";

	/**
	 * Stays null until set; getActiveIndex defaults it to "0" on first read.
	 */
	private String activeIndex;

	/**
	 * Resolution order: MessageFactory, then the page bundle, then the global bundle;
	 * getBundleMessage returns the key itself when none has it.
	 */
	public String getBundleMessage(String bundleKey) {

		String message = MessageFactory.getMessage(bundleKey);

		if (message != null) return message;

		return getBundleMessage(getBundleName(), bundleKey);

	}

	/**
	 * A missing key in the first bundle is swallowed so the global bundle is tried next; if that
	 * also fails, or that bundle is absent, the key comes back unchanged, e.g. "x.y" yields "x.y".
	 */
	public String getBundleMessage(String resourceBundleName, String bundleKey) {

		try {

			FacesContext facesContext = FacesContext.getCurrentInstance();

			ResourceBundle bundle = facesContext.getApplication().getResourceBundle(facesContext, resourceBundleName);

			if (bundle != null) {

				String result = bundle.getString(bundleKey);

				if (result != null)
					return result;

			}

		}

		catch (MissingResourceException e) {

			// Do Nothing

		}

		try {

			FacesContext facesContext = FacesContext.getCurrentInstance();

			ResourceBundle bundle = facesContext.getApplication().getResourceBundle(facesContext, globalBundleName);

			if (bundle == null)
				return bundleKey;

			String result = bundle.getString(bundleKey);

			if (result == null)
				return bundleKey;

			return result;

		}

		catch (MissingResourceException e) {

			return bundleKey;

		}

	}

	/**
	 * Informational message with the text resolved through the bundles.
	 */
	public void addMessage(String key) {
		adicionarMensagem(FacesMessage.SEVERITY_INFO, getBundleMessage(key));
	}

	/**
	 * Besides the error message, validationFailed marks the faces context, so the view can tell
	 * that the request failed.
	 */
	public void addError(String key) {

		adicionarMensagem(FacesMessage.SEVERITY_ERROR, getBundleMessage(key));

		FacesContext context = FacesContext.getCurrentInstance();

		context.validationFailed();

	}

	/**
	 * Walks the nested chain with one error per level, each using the exception message as a
	 * bundle key and getValores as parameters; an exception with one nested cause adds two
	 * messages.
	 */
	public void addError(FastRuntimeException exception) {

		if (exception == null)
			return;

		addError(exception.getMessage(), exception.getValores());

		while (exception.getNested() != null) {

			exception = exception.getNested();

			addError(exception.getMessage(), exception.getValores());

		}

	}

	/**
	 * Same walk as above, with the prefix put in front of each level's text.
	 */
	public void addError(String prefixo, FastRuntimeException exception) {

		if (exception == null)
			return;

		addError(prefixo, exception.getMessage(), exception.getValores());

		while (exception.getNested() != null) {

			exception = exception.getNested();

			addError(prefixo, exception.getMessage(), exception.getValores());

		}

	}

	public void addError(String key, String parm) {
		addError(null, key, parm);
	}

	/**
	 * The parameter string is split on commas, and each piece is itself resolved as a bundle key
	 * before MessageFormat fills {0}, {1} and so on. Pieces are not trimmed, so "a, b" looks up "
	 * b". The prefix, when present, is put in front, and the context is marked as having failed
	 * validation.
	 */
	public void addError(String prefixo, String key, String parm) {

		if (parm != null) {

			String keyMessage = getBundleMessage(key);

			MessageFormat format = new MessageFormat(keyMessage);

			String[] allParms = parm.split(",");

			for (int cnt = 0; cnt < allParms.length; cnt++) {
				allParms[cnt] = getBundleMessage(allParms[cnt]);
			}

			adicionarMensagem(FacesMessage.SEVERITY_ERROR, new StringBuilder().append(prefixo != null ? prefixo : "").append(format.format(allParms))
					.toString());

		} else {

			adicionarMensagem(FacesMessage.SEVERITY_ERROR, new StringBuilder().append(prefixo != null ? prefixo : "").append(getBundleMessage(key))
					.toString());

		}

		FacesContext context = FacesContext.getCurrentInstance();

		context.validationFailed();

	}

	/**
	 * Warning messages do not mark the request as a validation failure.
	 */
	public void addWarn(String key) {
		adicionarMensagem(FacesMessage.SEVERITY_WARN, getBundleMessage(key));
	}
	
	/**
	 * No permission check; the field name and id go to the subclass hook and then to the outcome
	 * method.
	 */
	public String executarComandoParaCampo(String nome, String id) {
		
		boolean resultadoComandoParaCampo = customizarExecucaoComandoParaCampo(nome, id);

		return retornoExecucaoComandoParaCampo(resultadoComandoParaCampo, nome, id);
		
	}
	
	/**
	 * Defaults to false, meaning no field command was handled.
	 */
	protected boolean customizarExecucaoComandoParaCampo(@SuppressWarnings("unused") String nome, @SuppressWarnings("unused") String id) {
		
		return false;
		
	}
	
	protected String retornoExecucaoComandoParaCampo(@SuppressWarnings("unused") boolean resultado, @SuppressWarnings("unused") String nome, @SuppressWarnings("unused") String id) {
		
		return null;
		
	}
	
	/**
	 * Field commands are visible by default.
	 */
	public boolean exibirComandoParaCampo(@SuppressWarnings("unused") String nome, @SuppressWarnings("unused") String id) {
		
		return true;
		
	}
	
	/**
	 * Enabled only in the include and alter modes; see isModoEdicao.
	 */
	public boolean habilitarComandoParaCampo(@SuppressWarnings("unused") String nome, @SuppressWarnings("unused") String id) {
		
		return isModoEdicao();
		
	}

	public void setActiveIndex(String activeIndex) {
		this.activeIndex = activeIndex;
	}

	/**
	 * Lazily defaults to "0", so the first tab or panel is active until set.
	 */
	public String getActiveIndex() {
		
		if (activeIndex == null) {
			activeIndex = "0";
		}
		
		return activeIndex;
		
	}
	
}
