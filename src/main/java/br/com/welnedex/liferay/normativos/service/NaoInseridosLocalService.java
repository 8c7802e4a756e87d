/*
 * Declares creation, paged listing and update of the records for files the migrator did not
 * insert.
 */
package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.NaoInseridos;

import java.util.List;

/**
 * Arquivos que o migrador nao inseriu.
 */
public interface NaoInseridosLocalService {

	public NaoInseridos createNaoInseridos(long id);

	public List<NaoInseridos> getNaoInseridoses(int start, int end);

	public NaoInseridos updateNaoInseridos(NaoInseridos naoInseridos);

}
