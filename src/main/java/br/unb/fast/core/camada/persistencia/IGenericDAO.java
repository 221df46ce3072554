package br.unb.fast.core.camada.persistencia;

import br.unb.fast.core.pagina.Pagina;
import br.unb.fast.core.pagina.Paginador;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.util.List;
import java.util.Map;

/**
 * Interface da Classe Generica.
 */
public interface IGenericDAO<T extends AbstractPojo, ID extends Serializable> {

    /**
     * Metodo para incluir um novo objeto.
     * 
     * @param entidade entidade a ser adicionada.
     * @return entidade adicionada ao modelo.
     */
    public T incluir(final T entidade);

    /**
     * Metodo para alterar um Registro.
     * 
     * @param entidade entidade a ser alterada.
     */
    public void alterar(final T entidade);

    /**
     * Metodo para excluir um Registro.
     * 
     * @param entidade a ser excluida.
     */
    public void excluir(final T entidade);

    /**
     * Metodo para desanexar a entidade.
     * 
     * @param entidade objeto detach entidade.
     * @return Entidade desanexada.
     */
    public T detach(final T entidade);

    /**
     * Metodo para verificar se registro ja existe.
     * 
     * @param entidade verifica se a chave primaria ja existe na tabela.
     * @return se o registro ja existe ou nao.
     */
    public boolean verificarSeRegistroJaExiste(final T entidade);

    /**
     * Metodo para verificar se o registro e existente.
     * 
     * @param entidade entidade existente.
     * @return Se o registro e nulo retorne falso.
     */
    public boolean existe(final T entidade);

    /**
     * Buscar Por ID uma entidade.
     * 
     * @param id id da entidade.
     * @return Entidade encontrada.
     */
    public T buscarPorId(final ID id);

    /**
     * Filtra as entidades de acordo com a entidade informada.
     * 
     * @param entidade Retornar uma entidade.
     * @param paginacao Definir qual pagina deve ser acessada em determinado momento.
     * @return Entidade.
     */
    public Paginador<T> filtrar(T entidade, Pagina paginacao);

    /**
     * Filtra as entidades de acordo com o mapa de filtros informado.
     * 
     * @param filtro Filtro para uma pagina.
     * @param paginacao Numero de elementos em cada.
     * @return Filtro da Pagina.
     */
    public Paginador<T> filtrar(Map<String, Object> filtro, Pagina paginacao);

    /**
     * Lista todos os objetos atraves da nossa classe Paginador.
     * 
     * @param paginacao Numero de objetos em cada lista.
     * @return Paginador.
     */
    public Paginador<T> listar(Pagina paginacao);

    /**
     * Lista Todos os registros.
     * 
     * @return Todos os registros.
     */
    public List<T> buscarTodos();

    /**
     * Lista todos os elementos associados ao objeto.
     * 
     * @param entidade Entidade a ser localizada
     * @param parametro Parametro da busca.
     * @return todos os registros.
     */
    public List<T> buscarTodos(T entidade, String parametro);

    /**
     * Buscar Itens para ComboBox.
     * 
     * @param entidade Entidade a ser localizada
     * @param tipoCombo Tipo da combobox.
     * @return lista da combobox.
     */
    public List<T> buscarParaCombo(final T entidade, final String tipoCombo);

    /**
     * Buscar para inclusão de Itens para ComboBox.
     * 
     * @param id id do item.
     * @param entidade Entidade a ser localizada
     * @param tipoCombo Tipo da combobox.
     * @return lista da combobox preparada para inclusao.
     */
    public List<T> buscarParaComboInclusao(final ID id, final T entidade,
            final String tipoCombo);

    /**
     * Buscar para Alteracao de Itens para ComboBox.
     * 
     * @param id id do item.
     * @param entidade Entidade a ser localizada
     * @param tipoCombo Tipo da combobox.
     * @return lista da combobox preparada para alteracao.
     */
    public List<T> buscarParaComboAlteracao(ID id, final T entidade,
            final String tipoCombo);

    /**
     * Executar Procedimentos.
     * 
     * @param nomeProcedure nome do procedimento.
     * @return procedimento executado.
     */
    public CallableStatement executarProcedure(String nomeProcedure);

}
