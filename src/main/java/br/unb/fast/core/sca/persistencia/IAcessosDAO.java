package br.unb.fast.core.sca.persistencia;

import br.unb.fast.core.sca.vo.AcessosVO;

import java.io.Serializable;
import java.util.List;

/**
 * DAO para recuperação de informações sobre acessos dos usuários
 * 
 */
public interface IAcessosDAO extends Serializable {

	/**
	 * Recupera as informações de acesso de um usuario para um sistema
	 * 
	 * @param id
	 *            O identificador do usuario
	 * @param sisSistema
	 *            A "sigla" do sistema
	 * @return As informações de acesso, ou null se não forem encontradas
	 */
	AcessosVO buscar(Integer id, String sisSistema);

	/**
	 * Recupera informações de acesso do usuario para todos os sistemas
	 * 
	 * @param idUsuario
	 *            O identificador do usuario
	 * @return A lista de acessos do usuario aos sistemas
	 */
	List<AcessosVO> buscar(Integer idUsuario);

	/**
	 * Recupera as informações de um sistema
	 * 
	 * @param nomeSistema
	 *            A "sigla" do sistema
	 * @return As informações do sistema, ou null se não for encontrado
	 */
	AcessosVO buscar(String nomeSistema);
	
	/**
	 * Recupera o manual de um determinado sistema
	 * 
	 * @param sistema
	 *            O sistema cujo manual é buscado pela sua "sigla"
	 * @return O manual do sistema em formato byte[]
	 */
	byte[] buscar(AcessosVO sistema);

	/**
	 * Recupera os sistemas ativos com perfis de autocadastro e seus menus públicos
	 * 
	 * @return A lista de sistemas de acesso público
	 */
	List<AcessosVO> buscarAcessosPublicos();
	
	/**
	 * Recupera informações sobre todos os sistemas ativos
	 * 
	 * @return A lista de sistemas disponíveis
	 */
	List<AcessosVO> buscarSistemasDisponiveis();
}
