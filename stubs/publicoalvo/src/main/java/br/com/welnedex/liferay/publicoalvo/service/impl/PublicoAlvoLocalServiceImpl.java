/*
 * Substituto do modulo "publico alvo" do portal (stubs/publicoalvo): nao faz parte do Normativos.
 * Guarda as publicacoes em memoria; as cooperativas sao as que o portal lhe da.
 */
package br.com.welnedex.liferay.publicoalvo.service.impl;

import br.com.welnedex.liferay.publicoalvo.model.Cooperativas;
import br.com.welnedex.liferay.publicoalvo.model.Publicacao;
import br.com.welnedex.liferay.publicoalvo.service.CooperativasLocalService;
import br.com.welnedex.liferay.publicoalvo.service.PublicacaoLocalService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class PublicoAlvoLocalServiceImpl implements CooperativasLocalService, PublicacaoLocalService {

	public PublicoAlvoLocalServiceImpl(List<Cooperativas> cooperativas) {
		_cooperativas = cooperativas;
	}

	@Override
	public Publicacao deletePublicacao(Publicacao publicacao) {
		_publicacoes.remove(publicacao);

		return publicacao;
	}

	@Override
	public List<Publicacao> getPublicacoesPorDocumentoId(long documentoId) {
		return _publicacoes.stream().filter(p -> p.getDocumentoId() == documentoId).collect(Collectors.toList());
	}

	@Override
	public List<Publicacao> getPublicacoesPorTipoDocumentoId(long documentoId, String tipoDocumento) {
		return getPublicacoesPorDocumentoId(documentoId).stream().filter(p -> p.getTipoDocumento().equals(tipoDocumento)).collect(Collectors.toList());
	}

	@Override
	public List<Cooperativas> pegarPublicoAlvoDocumentosId(long documentoId, String tipoDocumento) {
		List<Cooperativas> cooperativas = new ArrayList<>();

		for (Publicacao publicacao : getPublicacoesPorTipoDocumentoId(documentoId, tipoDocumento)) {
			for (Cooperativas cooperativa : _cooperativas) {
				if (publicacao.getNacional() || (publicacao.getNumCooperativa() == cooperativa.getNumCooperativa())) {
					cooperativas.add(cooperativa);
				}
			}
		}

		return cooperativas;
	}

	@Override
	public List<Cooperativas> pegarTodasCooperativas() {
		return new ArrayList<>(_cooperativas);
	}

	@Override
	public List<Publicacao> salvarPublicoAlvo(Long userId, Long companyId, Long groupId, Boolean nacional, Long documentoId, String tipoDocumento, List<Integer> cooperativas) {
		_publicacoes.removeAll(getPublicacoesPorTipoDocumentoId(documentoId, tipoDocumento));

		List<Publicacao> publicacoes = new ArrayList<>();

		if (nacional) {
			publicacoes.add(new Publicacao(++_ultimoId, documentoId, tipoDocumento, 0, true));
		}
		else {
			for (Integer numCooperativa : cooperativas) {
				publicacoes.add(new Publicacao(++_ultimoId, documentoId, tipoDocumento, numCooperativa, false));
			}
		}

		_publicacoes.addAll(publicacoes);

		return publicacoes;
	}

	private final List<Cooperativas> _cooperativas;
	private final List<Publicacao> _publicacoes = new CopyOnWriteArrayList<>();
	private long _ultimoId;

}
