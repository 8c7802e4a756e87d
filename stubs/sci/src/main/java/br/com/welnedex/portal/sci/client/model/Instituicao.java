/*
 * Substituto do cliente REST do SCI (stubs/sci): nao faz parte do Normativos. Em vez do servidor
 * SCI, responde das instituicoes do arquivo JSON que a propriedade de sistema "sci.arquivo" nomeia.
 */
package br.com.welnedex.portal.sci.client.model;

public class Instituicao {

	public String getDescricaoGrauCooperativa() {
		return descricaoGrauCooperativa;
	}

	public String getDescricaoSituacaoInstituicao() {
		return descricaoSituacaoInstituicao;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIdInstituicaoPai() {
		return idInstituicaoPai;
	}

	public String getNome() {
		return nome;
	}

	public Integer getNumeroCooperativa() {
		return numeroCooperativa;
	}

	private String descricaoGrauCooperativa;
	private String descricaoSituacaoInstituicao;
	private Integer id;
	private Integer idInstituicaoPai;
	private String nome;
	private Integer numeroCooperativa;

}
