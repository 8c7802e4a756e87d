/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client.model;

import java.util.List;

public class InstituicaoHierarquiaSimples {

	public InstituicaoHierarquiaSimples(Instituicao instituicao, List<InstituicaoHierarquiaSimples> instituicoesFilhas) {
		_instituicao = instituicao;
		_instituicoesFilhas = instituicoesFilhas;
	}

	public String getDescricaoGrauCooperativa() {
		return _instituicao.getDescricaoGrauCooperativa();
	}

	public Integer getId() {
		return _instituicao.getId();
	}

	public List<InstituicaoHierarquiaSimples> getInstituicoesFilhas() {
		return _instituicoesFilhas;
	}

	public String getNome() {
		return _instituicao.getNome();
	}

	public Integer getNumeroCooperativa() {
		return _instituicao.getNumeroCooperativa();
	}

	@Override
	public String toString() {
		return getNumeroCooperativa() + " " + getNome() + " " + _instituicoesFilhas;
	}

	private final Instituicao _instituicao;
	private final List<InstituicaoHierarquiaSimples> _instituicoesFilhas;

}
