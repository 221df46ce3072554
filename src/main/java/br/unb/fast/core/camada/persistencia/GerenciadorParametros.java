package br.unb.fast.core.camada.persistencia;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * <p>
 * Classe utilizada para manipular Parametros.
 * </p>
 */
public class GerenciadorParametros {

    /**
     * Lista de Parametros.
     */
    private ArrayList<Object> parametros = new ArrayList<Object>();

    /**
     * Expressao.
     */
    private StringBuilder expression = new StringBuilder();

    /**
     * Clausula where.
     */
    private String where = " where ";

    /**
     * Conector AND (padrao).
     */
    private String conector = " and ";

    /**
     * Conector OR.
     */
	private String conectorOu = " or ";

    /**
     * Caso tenha sido aberto os parenteses.
     */
    private boolean aposParenteses = false;

    /**
     * Onde comeca cada parenteses aberto, com o seu conector.
     */
    private ArrayDeque<Integer> inicioParenteses = new ArrayDeque<Integer>();

    /**
     * Construtor.
     */
    public GerenciadorParametros() {
        // construtor
    }

    /**
     * Construtor.
     * 
     * @param where clausula where.
     */
    public GerenciadorParametros(String where) {
        this.where = where;
    }

    /**
     * Construtor.
     * 
     * @param where clausula where.
     * @param conector conector.
     */
    public GerenciadorParametros(String where, String conector) {
        this.where = where;
        this.conector = conector;
    }

    /**
     * Metodo para adicionar OR.
     * 
     * @param expressao expressao.
     * @param parametro valor.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros or(String expressao, Object parametro) {
        // A null parameter drops the whole expression, so unset filter values add nothing. For
        // example, and("a = ?", 1).or("b = ?", null) on a new instance gives " where a = ?" with
        // parameters [1].
        if (parametro != null) {
            // Without this, a null where would be appended as the text "null".
            if (where == null) {
                where = "";
            }

            addConector(conectorOu);

            expression.append(expressao);
            parametros.add(parametro);
        }

        return this;
    }

    /**
     * Metodo para adicionar AND.
     * 
     * @param expressao expressao.
     * @param parametro valor.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros and(String expressao, Object parametro) {

        if (parametro != null) {
            if (where == null) {
                where = "";
            }

            addConector(conector);

            expression.append(expressao);
            parametros.add(parametro);
        }

        return this;
    }

    /**
     * Metodo para incluir expressao sem conector.
     * 
     * @param expressao chave parametro.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros append(String expressao) {

        addConector("");

        expression.append(expressao);

        return this;
    }

    /**
     * Metodo para adicionar conector.
     * 
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros addConector() {

        addConector(conector);

        return this;
    }

    /**
     * Metodo para adicionar conector.
     * 
     * @param conector conector.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros addConector(String conector) {

        // Right after abreParenteses no connector is added, so the group does not start with
        // "and". For example,
        // and("a=?",1).abreParenteses().and("b=?",2).or("c=?",3).fechaParenteses() gives " where
        // a=? and  ( b=? or c=? ) " with [1,2,3].
        if (!aposParenteses) {
            // Whichever piece comes first gets the where text; every later piece gets the
            // connector.
            expression.append(expression.length() == 0 ? where : conector);
        }

        aposParenteses = false;

        return this;
    }

    /**
     * Metodo para adicionar parametros em uma lista.
     * 
     * @param params lista de parametros.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros addParameters(ArrayList<Object> params) {

        if (params != null) {
            // Values are added without placeholders, so the caller must keep them in the same
            // order as the ? marks in the expression.
            parametros.addAll(params);
        }

        return this;
    }

    /**
     * Get da expressao.
     * 
     * @return expressao.
     */
    public String getExpression() {
        return expression.toString();
    }

    /**
     * Get dos parametros.
     * 
     * @return array de parametros.
     */
    public Object[] getParameters() {
        // Returns a copy as an array, whereas getParametersList returns the live list.
        return parametros.toArray();
    }

    /**
     * Get da lista de parametro.
     * 
     * @return lista de parametros.
     */
    public ArrayList<Object> getParametersList() {
        return parametros;
    }

    /**
     * Inicializador.
     * 
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros init() {
        // Clears the expression, the parameters and the parenthesis flag but keeps where and the
        // connector.
        expression = new StringBuilder();
        parametros.clear();
        aposParenteses = false;
        inicioParenteses.clear();

        return this;
    }

    /**
     * Inicializador.
     * 
     * @param where condicao where.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros init(String where) {
        init();
        this.where = where;

        return this;
    }

    /**
     * Inicializador.
     * 
     * @param where condicao where.
     * @param conector conector.
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros init(String where, String conector) {
        init(where);
        this.conector = conector;

        return this;
    }

    /**
     * Metodo para abrir os parenteses.
     * 
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros abreParenteses() {
        inicioParenteses.push(expression.length());
        addConector(conector);
        expression.append(" ( ");
        aposParenteses = true;

        return this;
    }

    /**
     * Metodo para fechar os parenteses.
     * 
     * @return gerenciador de parametros.
     */
    public GerenciadorParametros fechaParenteses() {
        // Balance is not checked, so each abreParenteses needs one matching call here. A group
        // that got no condition is dropped with its connector.
        Integer inicio = inicioParenteses.poll();
        if (aposParenteses && inicio != null) {
            expression.setLength(inicio);
            aposParenteses = expression.toString().endsWith(" ( ");
            return this;
        }
        expression.append(" ) ");
        return this;
    }
}
