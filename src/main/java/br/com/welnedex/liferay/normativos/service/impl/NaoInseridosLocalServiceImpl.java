/*
 * Records the files the migrator could not insert. createNaoInseridos builds an unsaved row with
 * only its id, updateNaoInseridos saves it through the base class gravar, and getNaoInseridoses
 * pages through the stored rows. Storage goes through the injected SessionFactory that
 * getSessionFactory hands to the base class.
 */
package br.com.welnedex.liferay.normativos.service.impl;

import br.com.welnedex.liferay.normativos.model.NaoInseridos;
import br.com.welnedex.liferay.normativos.service.NaoInseridosLocalService;

import com.liferay.portal.kernel.dao.orm.SessionFactory;

import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Os arquivos que o migrador nao inseriu.
 */
@Component(immediate = true, service = NaoInseridosLocalService.class)
public class NaoInseridosLocalServiceImpl extends BaseServicoLocalImpl<NaoInseridos> implements NaoInseridosLocalService {

	public NaoInseridosLocalServiceImpl() {
		super(NaoInseridos.class);
	}

	@Override
	public NaoInseridos createNaoInseridos(long id) {
		NaoInseridos entidade = new NaoInseridos();

		entidade.setNaoIseridosID(id);

		return entidade;
	}

	/**
	 * The tests pass -1, -1 here to read every row.
	 */
	@Override
	public List<NaoInseridos> getNaoInseridoses(int start, int end) {
		return listar(start, end);
	}

	@Override
	public NaoInseridos updateNaoInseridos(NaoInseridos naoInseridos) {
		return gravar(naoInseridos);
	}

	@Override
	protected SessionFactory getSessionFactory() {
		return _sessionFactory;
	}

	@Reference
	private SessionFactory _sessionFactory;

}
