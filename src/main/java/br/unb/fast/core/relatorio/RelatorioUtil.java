package br.unb.fast.core.relatorio;

/**
 * Holds only constants: the configuration tags read from report definitions and the parameter
 * names passed to the Jasper reports.
 */
public abstract class RelatorioUtil {

	/* Tags de configuracao dos relatorios */
	public static final String JASPER = "@fast.relatorio.jasper"; //nome do arquivo .jasper sem terminacao
	public static final String TIPO = "@fast.relatorio.tipo"; //tipo para renderizacao
	public static final String TIPORELATORIOMESTRE = "@fast.relatorio.tiporelatoriomestre"; //nome do relatorio gerencial mestre
	public static final String INLINE = "@fast.relatorio.inline"; //se o relatorio deve aberto no inline ou download
	public static final String LISTA = "@fast.relatorio.lista"; //se o relatorio trabalha com lista ou avulso
	public static final String PARAMETROS = "@fast.relatorio.parametros"; //se o relatorio precisa passar parametros
	public static final String DIRETORIO_SUBRELATORIO = "@fast.relatorio.diretorio.subrelatorio"; //diretorio dos subrelatorios
	public static final String NOME = "@fast.relatorio.nome"; //nome do relatorio para que o usuario veja

	/* Parametros usados nos jasper */
	public static final String PARAMETRO_USUARIO = "RELATORIO_USUARIO";//nome do usuario
	public static final String PARAMETRO_NOMEDOSISTEMA = "RELATORIO_NOMEDOSISTEMA";//nome do sistema para aparecer no relatorio
	public static final String PARAMETRO_TITULO = "RELATORIO_TITULO";//titulo
	public static final String PARAMETRO_SUBTITULO = "RELATORIO_SUBTITULO";//subtitulo
	public static final String PARAMETRO_DIRETORIO_SUBRELATORIO = "DIRETORIO_SUBRELATORIO";//diretorio dos subrelatorios
	public static final String PARAMETRO_RELATORIO_PRINCIPAL = "RELATORIO_PRINCIPAL";//nome do relatorio principal
	public static final String PARAMETRO_DATAINICIO = "RELATORIO_DATAINICIO";//data inicio para ser usada no relatorio
	public static final String PARAMETRO_DATAFIM = "RELATORIO_DATAFIM";//data fim para ser usada no relatorio
	public static final String PARAMETRO_RELATORIO_SUBREPORTDATASOURCE = "RELATORIO_SUBREPORTDATASOURCE";//o nome do list para ser passado para o subrelatorio
	public static final String PARAMETRO_RELATORIO_COMUSUARIO = "RELATORIO_COMUSUARIO";//avisar que o relatorio é para o usuario
	

	/**
	 * Private constructor, so the class can be neither instantiated nor subclassed from outside.
	 */
	private RelatorioUtil() {
		super();
	}
}
