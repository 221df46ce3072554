/*
 * Holds the application settings read from /META-INF/fast.properties on the classpath; a single
 * instance is created and filled by CarregadorConfiguracao on the first getInstance call. Each
 * annotated field names a property key, most with a default, and the loader converts the text to
 * the field's type. Getters hand the values out, most strings as fresh copies, and the development
 * flag as a primitive that is false when unset.
 */
package br.unb.fast.core.config;

public class FastConfig {

	/**
	 * Built only inside the synchronized getInstance, so concurrent first calls still create one
	 * object.
	 */
	private static FastConfig instance;

	/**
	 * Every field names the same file, and the loader's cache means it is opened once while this
	 * object is filled.
	 */
	@Variavel(name = "fast.nome.aplicacao", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties")
	private String fastNomeAplicacao;

	/**
	 * Read with Boolean.valueOf, so any text other than true becomes false; the default false
	 * applies only when the key is absent.
	 */
	@Variavel(name = "fast.modo.desenvolvimento", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "false")
	private Boolean fastModoDesenvolvimento;

	@Variavel(name = "fast.senha.modo.desenvolvimento", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties")
	private String fastSenhaModoDesenvolvimento;

	@Variavel(name = "fast.usuario.modo.desenvolvimento", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties")
	private String fastUsuarioModoDesenvolvimento;

	/**
	 * Query directory and prefix take their defaults only when the keys are missing from the file.
	 */
	@Variavel(name = "fast.persistencia.queries.diretorio", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/META-INF/queries")
	private String fastPersistenciaQueriesDiretorio;

	@Variavel(name = "fast.persistencia.queries.prefixo", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "")
	private String fastPersistenciaQueriesPrefixo;

	@Variavel(name = "fast.util.config.caminho", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/META-INF/aplicacao.properties")
	private String fastUtilConfigCaminho;

	/**
	 * An entry such as "abc" fails Integer.parseInt and leaves the field null instead of 10,
	 * because the default is used only for a missing key.
	 */
	@Variavel(name = "fast.visao.registros.pagina", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "10")
	private Integer fastVisaoRegistrosPagina;

	@Variavel(name = "fast.visao.diretorio.relatorios", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/relatorios")
	private String fastVisaoDiretorioRelatorios;

	/**
	 * An empty entry in the file is kept as an empty name, since only a missing key brings in the
	 * default.
	 */
	@Variavel(name = "fast.data.source.sca", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "java:jboss/datasources/ScaDS")
	private String fastDataSourceSca;

	@Variavel(name = "fast.data.source.pessoa", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "java:jboss/datasources/PessoaDS")
	private String fastDataSourcePessoa;

	/**
	 * Same rule as the page size: a default of 4 for a missing key, and null for text that does
	 * not parse.
	 */
	@Variavel(name = "fast.id.usuario.publico", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "4")
	private Integer fastIdUsuarioPublico;

	@Variavel(name = "fast.data.source.aplicacao", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties")
	private String fastDataSourceAplicacao;

	/**
	 * Page paths used for maintenance, blocking, denied access, expired session and internal
	 * error, each with a default path.
	 */
	@Variavel(name = "fast.pagina.manutencao", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/publico/sistema_manutencao.xhtml")
	private String fastPaginaManutencao;

	@Variavel(name = "fast.pagina.bloqueada", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/publico/sistema_bloqueado.xhtml")
	private String fastPaginaBloqueada;

	@Variavel(name = "fast.pagina.acesso.negado", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/publico/acesso_negado.xhtml")
	private String fastPaginaAcessoNegado;

	@Variavel(name = "fast.pagina.sessao.expirada", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/publico/sessao_expirada.xhtml")
	private String fastPaginaSessaoExpirada;

	@Variavel(name = "fast.pagina.erro.interno", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/publico/erro_interno.xhtml")
	private String fastPaginaErroInterno;

	@Variavel(name = "fast.paginas.acesso.livre.usuario.logado", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "index.xhtml")
	private String fastPaginasAcessoLivreUsuarioLogado;

	@Variavel(name = "fast.pagina.termino.sessao", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "http://www.universidade.example")
	private String fastPaginaTerminoSessao;

	@Variavel(name = "fast.diretorio.publico", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/publico")
	private String fastDiretorioPublico;

	@Variavel(name = "fast.diretorio.pessoal", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/pessoal")
	private String fastDiretorioPessoal;

	@Variavel(name = "fast.diretorio.restrito", resourceType = TipoRecurso.PROPERTIES, pathFile = "/META-INF/fast.properties", defaultValue = "/restrito")
	private String fastDiretorioRestrito;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private FastConfig() {
	}

	/**
	 * The object is stored before CarregadorConfiguracao fills it, and later calls return that
	 * same object without reading the file again, so changes to the file after the first call are
	 * not picked up.
	 */
	public synchronized static FastConfig getInstance() {

		if (instance == null) {
			instance = new FastConfig();
			CarregadorConfiguracao.carregar(instance);
		}
		return instance;
	}

	public String getFastNomeAplicacao() {
		// Returns a new String decoded from the field's bytes in the platform default charset, so
		// callers always get a separate instance.
		return (fastNomeAplicacao == null ? null : new String(fastNomeAplicacao.getBytes()));
	}

	public boolean isFastModoDesenvolvimento() {
		// Null, as when the file could not be read, is reported as false.
		return (fastModoDesenvolvimento == null ? false : fastModoDesenvolvimento);
	}

	public String getFastPersistenciaQueriesDiretorio() {
		return (fastPersistenciaQueriesDiretorio == null ? null
				: new String(fastPersistenciaQueriesDiretorio.getBytes()));
	}

	public String getFastPersistenciaQueriesPrefixo() {
		return (fastPersistenciaQueriesPrefixo == null ? null : new String(fastPersistenciaQueriesPrefixo.getBytes()));
	}

	public String getFastUtilConfigCaminho() {
		return (fastUtilConfigCaminho == null ? null : new String(fastUtilConfigCaminho.getBytes()));
	}

	/**
	 * Returns the Integer itself, which may be null when the file could not be read or the text
	 * did not parse.
	 */
	public Integer getFastVisaoRegistrosPagina() {
		return fastVisaoRegistrosPagina;
	}

	public String getFastVisaoDiretorioRelatorios() {
		// These getters copy through toCharArray, which keeps the characters exactly.
		return (fastVisaoDiretorioRelatorios == null ? null
				: new String(fastVisaoDiretorioRelatorios.toCharArray()));
	}

	public String getFastDataSourceSca() {
		return (fastDataSourceSca == null ? null : new String(fastDataSourceSca.toCharArray()));
	}

	public String getFastDataSourcePessoa() {
		return (fastDataSourcePessoa == null ? null : new String(fastDataSourcePessoa.toCharArray()));
	}

	public Integer getFastIdUsuarioPublico() {
		return fastIdUsuarioPublico;
	}

	public String getFastDataSourceAplicacao() {
		return (fastDataSourceAplicacao == null ? null : new String(fastDataSourceAplicacao.toCharArray()));
	}

	public String getFastPaginaManutencao() {
		return (fastPaginaManutencao == null ? null : new String(fastPaginaManutencao.toCharArray()));
	}

	public String getFastPaginaBloqueada() {
		return (fastPaginaBloqueada == null ? null : new String(fastPaginaBloqueada.toCharArray()));
	}

	public String getFastPaginaAcessoNegado() {
		return (fastPaginaAcessoNegado == null ? null : new String(fastPaginaAcessoNegado.toCharArray()));
	}

	public String getFastPaginaSessaoExpirada() {
		return (fastPaginaSessaoExpirada == null ? null
				: new String(fastPaginaSessaoExpirada.toCharArray()));
	}

	public String getFastPaginaTerminoSessao() {
		// These four return the field directly, without building a copy.
		return fastPaginaTerminoSessao;
	}

	public String getFastDiretorioPublico() {
		return fastDiretorioPublico;
	}

	public String getFastDiretorioPessoal() {
		return fastDiretorioPessoal;
	}

	public String getFastDiretorioRestrito() {
		return fastDiretorioRestrito;
	}

	public String getFastPaginaErroInterno() {
		return (fastPaginaErroInterno == null ? null
				: new String(fastPaginaErroInterno.toCharArray()));
	}

	public String getFastPaginasAcessoLivreUsuarioLogado() {
		return (fastPaginasAcessoLivreUsuarioLogado == null ? null
				: new String(fastPaginasAcessoLivreUsuarioLogado.toCharArray()));
	}

	public String getFastSenhaModoDesenvolvimento() {
		return (fastSenhaModoDesenvolvimento == null ? null
				: new String(fastSenhaModoDesenvolvimento.toCharArray()));
	}

	public String getFastUsuarioModoDesenvolvimento() {
		return (fastUsuarioModoDesenvolvimento == null ? null
				: new String(fastUsuarioModoDesenvolvimento.toCharArray()));
	}
}
