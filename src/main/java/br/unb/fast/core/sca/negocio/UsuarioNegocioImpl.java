package br.unb.fast.core.sca.negocio;

import br.unb.fast.core.camada.negocio.NegocioImpl;
import br.unb.fast.core.sca.persistencia.IUsuarioDAO;
import br.unb.fast.core.sca.persistencia.UsuarioDAO;
import br.unb.fast.core.sca.vo.MenuVO;
import br.unb.fast.core.sca.vo.UsuarioVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UsuarioNegocioImpl extends NegocioImpl implements IUsuarioNegocio {
	private IUsuarioDAO dao = new UsuarioDAO();

	/**
	 * The order matters. Rules are applied before merging, so blocked or expired rows grant no
	 * permission. Transactions are set before invisible items are removed, so those items keep
	 * their permissions. Roots are taken from the visible list, so children of an invisible parent
	 * never appear. Returns null when the user does not exist.
	 */
	@Override
	public UsuarioVO buscar(Integer id, String nomeSistema) {
		// buscando o usuário
		UsuarioVO usuario = dao.buscar(id);
		if (usuario == null) {
			return null;
		}

		// buscando os menus do banco de dados
		List<MenuVO> menus = dao.buscar(id, nomeSistema);
		// With no menus, the user comes back with neither transactions nor menus set.
		if (menus == null || menus.size() == 0) {
			return usuario;
		}

		// removendo menus bloqueados ou fora do período de validade, que não
		// podem ser acessados pelo usuário.
		List<MenuVO> menusAposRegras = aplicarRegra(menus);

		// trabalhando os perfis para mostrar apenas uma permissão por função
		List<MenuVO> menusRefinados = somarPermissoes(menusAposRegras);

		// atualizando a lista de transações no usuário
		usuario.setTransacoes(menusRefinados);

		// removendo itens de menu invisíveis
		List<MenuVO> menusVisiveis = removerMenusInvisiveis(menusRefinados);

		// pegando apenas os menus não filhos de outro menu.
		List<MenuVO> menusRaizes = recuperarMenusSemPai(menusVisiveis);

		// montando a hierarquia.
		montaHierarquiaMenu(null, menusRaizes, menusVisiveis);

		// fazendo a ordenação dos filhos e dos pais que estão na raiz.
		ordenarItensMenu(menusRaizes);

		// montando o menu
		usuario.setMenus(menusRaizes);
		return usuario;
	}

	private List<MenuVO> removerMenusInvisiveis(List<MenuVO> menusRefinados) {
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		for (MenuVO menu : menusRefinados) {
			if (menu.isVisivel()) {
				retorno.add(menu);
			}
		}
		return retorno;
	}

	/**
	 * Each row is checked on its own, so a block on one profile's row does not hide the same menu
	 * granted through another profile.
	 */
	private List<MenuVO> aplicarRegra(List<MenuVO> menus) {
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		for (MenuVO menu : menus) {
			if (menu.getSituacao() != MenuVO.SituacaoTransacao.BLOQUEADO
					&& isDataValida(menu.getDataInicioValidade(),
							menu.getDataFimValidade())) {
				retorno.add(menu);
			}
		}
		return retorno;
	}

	/**
	 * Sorts in place by the natural order of MenuVO, at every level of the tree.
	 */
	private void ordenarItensMenu(List<MenuVO> menusRaizes) {
		Collections.sort(menusRaizes);
		// fazer no filho tb
		for (MenuVO menu : menusRaizes) {
			if (menu.getSubmenus() != null && menu.getSubmenus().size() > 0) {
				ordenarItensMenu(menu.getSubmenus());
			}
		}
	}

	/**
	 * A null menu starts from each root. Otherwise, every item whose parent id equals this menu's
	 * id is appended and then expanded. Submenus must start empty and non-null. A cycle in parent
	 * ids recurses without end. An item whose parent is not in the list is never attached.
	 */
	private void montaHierarquiaMenu(MenuVO menu, List<MenuVO> menusRaizes,
			List<MenuVO> filhos) {
		if (menu == null) {
			// pegando o todos os menus da raiz.
			for (MenuVO raiz : menusRaizes) {
				montaHierarquiaMenu(raiz, menusRaizes, filhos);
			}
		} else {
			// pegando os filhos do menu informado
			for (MenuVO filho : filhos) {
				if (filho.getIdMenuPai() != null
						&& menu.getId().intValue() == filho.getIdMenuPai().intValue()) {
					menu.getSubmenus().add(filho);
					// chamando recursivamente para atualizar os filhos do filho
					montaHierarquiaMenu(filho, menusRaizes, filhos);
				}
			}
		}

	}

	private List<MenuVO> recuperarMenusSemPai(List<MenuVO> menusRefinados) {
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		for (MenuVO vo : menusRefinados) {
			// A parent id of either null or 0 marks a root.
			if (vo.getIdMenuPai() == null || vo.getIdMenuPai().intValue() == 0) {
				retorno.add(vo);
			}
		}
		return retorno;
	}

	/**
	 * Merges the rows of the same menu id from different profiles into the first row, setting each
	 * flag if any row has it. For example, one profile that can only view plus another that can
	 * include gives one menu that can do both.
	 */
	private List<MenuVO> somarPermissoes(List<MenuVO> menus) {
		List<MenuVO> menusRefinados = new ArrayList<MenuVO>();
		List<Integer> idsMenus = new ArrayList<Integer>();

		for (MenuVO menu : menus) {
			// Later rows of an id that is already merged are skipped.
			if (idsMenus.contains(menu.getId())) {
				continue;
			}

			List<MenuVO> similares = recuperarSemelhantes(menu, menus);
			if (similares.size() > 0) {
				for (MenuVO similar : similares) {
					if (!menu.isVisivel() && similar.isVisivel()) {
						menu.setVisivel(true);
					}
					if (!menu.isHabilitado() && similar.isHabilitado()) {
						menu.setHabilitado(true);
					}
					if (!menu.isIncluir() && similar.isIncluir()) {
						menu.setIncluir(true);
					}
					if (!menu.isAlterar() && similar.isAlterar()) {
						menu.setAlterar(true);
					}
					if (!menu.isExcluir() && similar.isExcluir()) {
						menu.setExcluir(true);
					}
					if (!menu.isVisualizar() && similar.isVisualizar()) {
						menu.setVisualizar(true);
					}
				}
			}
			idsMenus.add(menu.getId());
			menusRefinados.add(menu);
		}

		return menusRefinados;
	}

	private List<MenuVO> recuperarSemelhantes(MenuVO menu, List<MenuVO> menus) {
		List<MenuVO> retorno = new ArrayList<MenuVO>();
		for (MenuVO menuVO : menus) {
			// Rows of the same profile are not counted as similar, and neither is the menu itself.
			if (menu.getId().intValue() == menuVO.getId().intValue()
					&& menu.getIdPerfil().intValue() != menuVO.getIdPerfil().intValue()) {
				retorno.add(menuVO);
			}
		}
		return retorno;
	}

	/**
	 * Both bounds are inclusive, and a null bound leaves that side open. For example, no start
	 * with an end one hour ahead is valid now.
	 */
	private boolean isDataValida(Date dataInicio, Date dataFim) {
		long dataHoraAgora = new Date().getTime();
		if (dataInicio == null && dataFim == null) {
			return true; // ambos nulos sempre podera ser usado
		} else {
			if (dataInicio == null && dataFim != null) { // validar o fim
				if (dataHoraAgora <= dataFim.getTime()) {
					return true;
				} else {
					return false;
				}
			} else { // inicio preenchido ou os dois aqui
				if (dataInicio != null && dataFim == null) {
					if (dataHoraAgora >= dataInicio.getTime()) {
						return true;
					} else {
						return false;
					}
				} else {
					if (dataHoraAgora >= dataInicio.getTime()
							&& dataHoraAgora <= dataFim.getTime()) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
	}
}
