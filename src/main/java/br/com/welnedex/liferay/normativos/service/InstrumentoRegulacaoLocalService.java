package br.com.welnedex.liferay.normativos.service;

import br.com.welnedex.liferay.normativos.model.InstrumentoRegulacao;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.service.ServiceContext;

import java.util.Date;
import java.util.List;

/**
 * Normativos.
 */
public interface InstrumentoRegulacaoLocalService {

	public InstrumentoRegulacao createInstrumentoRegulacao(long id);

	public InstrumentoRegulacao deleteInstrumentoRegulacao(InstrumentoRegulacao instrumentoRegulacao);

	public InstrumentoRegulacao getInstrumentoRegulacao(long id) throws PortalException;

	public List<InstrumentoRegulacao> getInstrumentoRegulacaos(int start, int end);

	public InstrumentoRegulacao updateInstrumentoRegulacao(InstrumentoRegulacao instrumentoRegulacao);

	/**
	 * Grava um novo normativo.
	 *
	 * @param instrumentoRegulacao o normativo
	 * @param serviceContext o contexto, de onde vem o groupId
	 * @return o normativo gravado
	 */
	public InstrumentoRegulacao addInstrumentoRegulacao(InstrumentoRegulacao instrumentoRegulacao, ServiceContext serviceContext);

	/**
	 * Pesquisa os normativos publicados. Um valor neutro (null, 0, texto ou lista vazia) nao filtra.
	 *
	 * @param userId o usuario para quem e a lista; nao filtra (o publico alvo vem de numCooperativa e numCentral)
	 * @param nome texto procurado no nome (LIKE, sem caixa)
	 * @param dataPublicacaoInicio inicio da publicacao a partir desta data
	 * @param dataPublicacaoFim inicio da publicacao ate esta data
	 * @param tipoInstrumentoId o tipo ou qualquer tipo abaixo dele
	 * @param papeis so tipos cuja permissao nomeia um desses papeis
	 * @param indExcluido a marca de excluido
	 * @param numCooperativa publico alvo nacional ou com essa cooperativa
	 * @param numCentral publico alvo nacional ou com essa central
	 * @param statusAssociacao o status de associacao
	 * @param numero os digitos que aparecem no nome, na descricao ou no conteudo
	 * @param descricao texto procurado na descricao
	 * @param conteudo texto procurado no conteudo, quando pesquisarConteudo
	 * @param andOperator true: todo texto dado casa com a sua coluna; false: basta um
	 * @param pesquisarConteudo se o conteudo e pesquisado
	 * @param start o primeiro, como no Liferay (-1 para todos)
	 * @param end o limite, como no Liferay (-1 para todos)
	 * @return os normativos em tempo de publicacao, os mais novos primeiro
	 */
	public List<InstrumentoRegulacao> buscarInstrumentosRegulacao(Long userId, String nome, Date dataPublicacaoInicio, Date dataPublicacaoFim, Integer tipoInstrumentoId, List<Role> papeis, boolean indExcluido, Integer numCooperativa, Integer numCentral, String statusAssociacao, int numero, String descricao, String conteudo, boolean andOperator, boolean pesquisarConteudo, int start, int end);

	/**
	 * @return quantos {@link #buscarInstrumentosRegulacao} acha, sem paginar (start e end sao ignorados)
	 */
	public int countBuscarInstrumentosRegulacao(Long userId, String nome, Date dataPublicacaoInicio, Date dataPublicacaoFim, Integer tipoInstrumentoId, List<Role> papeis, boolean indExcluido, Integer numCooperativa, Integer numCentral, String statusAssociacao, int numero, String descricao, String conteudo, boolean andOperator, boolean pesquisarConteudo, int start, int end);

	/**
	 * A lista de gerencia: as regras de {@link #buscarInstrumentosRegulacao}, sem as de tempo de
	 * publicacao e publico alvo, salvo quando numCooperativa e dada e nao e 9999 (todos).
	 *
	 * @param papeis so tipos cuja permissao nomeia um desses papeis
	 * @param palavraChave procurada no nome, na descricao e, se pedido, no conteudo
	 * @param inicio inicio da publicacao a partir desta data
	 * @param fim inicio da publicacao ate esta data
	 * @param tipoInstrumentoId o tipo ou qualquer tipo abaixo dele
	 * @param numCooperativa 9999 traz todos
	 * @param numCentral a central do publico alvo
	 * @param indExcluido a marca de excluido
	 * @param pesquisarConteudo se o conteudo e pesquisado
	 * @param start o primeiro, como no Liferay (-1 para todos)
	 * @param end o limite, como no Liferay (-1 para todos)
	 * @return os normativos, os mais novos primeiro
	 */
	public List<InstrumentoRegulacao> buscarGeranciarNormativos(List<Role> papeis, String palavraChave, Date inicio, Date fim, Integer tipoInstrumentoId, int numCooperativa, int numCentral, boolean indExcluido, boolean pesquisarConteudo, int start, int end);

	/**
	 * @return quantos {@link #buscarGeranciarNormativos} acha, sem paginar
	 */
	public int countbuscarGeranciarNormativos(List<Role> papeis, String palavraChave, Date inicio, Date fim, Integer tipoInstrumentoId, int numCooperativa, int numCentral, boolean indExcluido, boolean pesquisarConteudo);

}
