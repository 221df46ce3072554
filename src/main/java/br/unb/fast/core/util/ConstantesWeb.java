/*
 * Holds the dotted key strings for system messages, grouped as internal errors, generic record
 * lookups, and the outcomes of alteration, exclusion, inclusion, saving and searching. The class
 * is abstract and declares only static constants, so it serves as a namespace and is not
 * instantiated. Each value is the constant's name in lower case, split at the underscores into
 * dot-separated parts and prefixed with "global." (ERRO_INTERNO_GERAL becomes
 * "global.erro.interno.geral"), so new keys should keep that pattern.
 */
package br.unb.fast.core.util;

import java.io.Serializable;

/**
 * Classe que serve para armazenar as constantes de web
 */
public abstract class ConstantesWeb implements Serializable{
	private static final long serialVersionUID = 1L;
	
	//Mensagens de erro do sistema
	
	public static final String ERRO_INTERNO_GERAL = "global.erro.interno.geral";
	/**
	 * Internal-error keys: a general one, one for listing and one for lookup by id.
	 */
	public static final String ERRO_INTERNO_LISTAR = "global.erro.interno.listar";
	public static final String ERRO_INTERNO_RECUPERACAOPORID = "global.erro.interno.recuperacaoporid";
	
	//Mensagens de operacoes genericos
	
	public static final String MENSAGEM_REGISTRO_NENHUMENCONTRADO = "global.mensagem.registro.nenhumencontrado";
	public static final String MENSAGEM_REGISTRO_EXISTENTE = "global.mensagem.registro.existente";
	public static final String MENSAGEM_REGISTRO_INEXISTENTE = "global.mensagem.registro.inexistente";
	
	//Alteracao
	public static final String MENSAGEM_REGISTRO_ALTERACAO_OK = "global.mensagem.registro.alteracao.ok";
	public static final String MENSAGEM_REGISTRO_ALTERACAO_ERRO = "global.mensagem.registro.alteracao.erro";
	public static final String MENSAGEM_REGISTRO_ALTERACAO_REJEITADA = "global.mensagem.registro.alteracao.rejeitada";
	/**
	 * A duplicate key exists only for alteration and inclusion, not for exclusion.
	 */
	public static final String MENSAGEM_REGISTRO_ALTERACAO_DUPLICATA = "global.mensagem.registro.alteracao.duplicata";
	
	//Excluir
	public static final String MENSAGEM_REGISTRO_EXCLUSAO_OK = "global.mensagem.registro.exclusao.ok";
	public static final String MENSAGEM_REGISTRO_EXCLUSAO_ERRO = "global.mensagem.registro.exclusao.erro";
	public static final String MENSAGEM_REGISTRO_EXCLUSAO_REJEITADA = "global.mensagem.registro.exclusao.rejeitada";
	/**
	 * Confirmation is the only key that is not an outcome, and only exclusion has one.
	 */
	public static final String MENSAGEM_REGISTRO_EXCLUSAO_CONFIRMACAO = "global.mensagem.registro.exclusao.confirmacao";
	
	//Inserir
	public static final String MENSAGEM_REGISTRO_INCLUSAO_OK = "global.mensagem.registro.inclusao.ok";
	public static final String MENSAGEM_REGISTRO_INCLUSAO_ERRO = "global.mensagem.registro.inclusao.erro";
	public static final String MENSAGEM_REGISTRO_INCLUSAO_REJEITADA = "global.mensagem.registro.inclusao.rejeitada";
	public static final String MENSAGEM_REGISTRO_INCLUSAO_DUPLICATA = "global.mensagem.registro.inclusao.duplicata";
	
	//Outros
	public static final String MENSAGEM_REGISTRO_OUTROS1_ERRO = "global.mensagem.registro.outros1.erro";
	/**
	 * Saving has only success and error keys, with no rejected or duplicate variant.
	 */
	public static final String MENSAGEM_REGISTRO_SALVAR_OK = "global.mensagem.registro.salvar.ok";
	public static final String MENSAGEM_REGISTRO_SALVAR_ERRO = "global.mensagem.registro.salvar.erro";
	
	public static final String MENSAGEM_OPERACAO_OK ="global.mensagem.operacao.ok";
	
	/**
	 * Key for refusing a search, outside the record-specific group.
	 */
	public static final String MENSAGEM_PESQUISA_NAOPERMITIDA ="global.mensagem.pesquisa.naopermitida";
}
