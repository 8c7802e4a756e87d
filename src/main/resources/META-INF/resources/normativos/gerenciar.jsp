<%@ include file="/init.jsp" %>
<p><a href="<portlet:renderURL />">&laquo; Pesquisa</a> | <a href="<portlet:actionURL name="inserirView" />">Novo normativo</a> | <a href="<portlet:actionURL name="gerenciarTiposNormativosView" />">Tipos</a></p>
<form action="<portlet:actionURL name="pesquisaGerencia" />" method="post">
<input name="palavraChave" value="${palavraChave}" />
<%@ include file="/normativos/filtro.jspf" %>
<button type="submit">Pesquisar</button>
</form>
<p>${totalnormativos} normativo(s)</p>
<table><c:forEach items="${normativos}" var="n"><tr><td>${n.nome}</td><td><fmt:formatDate value="${n.dataPublicacaoInicio}" pattern="dd/MM/yyyy" /></td>
<td><a href="<portlet:actionURL name="editarNomativosView"><portlet:param name="idNormativo" value="${n.instrumentoId}" /></portlet:actionURL>">Editar</a></td>
<td><a href="<portlet:actionURL name="mostraAnexos"><portlet:param name="idNormativo" value="${n.instrumentoId}" /></portlet:actionURL>">Anexos</a></td>
<td><a href="<portlet:actionURL name="editarPublicoAlvo"><portlet:param name="idNormativo" value="${n.instrumentoId}" /></portlet:actionURL>">P&uacute;blico alvo</a></td>
<td><a href="<portlet:actionURL name="deletarNormativo"><portlet:param name="idNormativo" value="${n.instrumentoId}" /></portlet:actionURL>">Excluir</a></td></tr></c:forEach></table>
<portlet:renderURL var="pagina"><portlet:param name="javax.portlet.action" value="pesquisaGerencia" /><portlet:param name="palavraChave" value="${palavraChave}" /><portlet:param name="tipoNormativos" value="${tipoNormativos}" /><portlet:param name="dataPublicacaoInicio" value="${dataPublicacaoInicio}" /><portlet:param name="dataPublicacaoFim" value="${dataPublicacaoFim}" /><portlet:param name="conteudo" value="${conteudo}" /><portlet:param name="delta" value="${delta}" /></portlet:renderURL>
<%@ include file="/normativos/paginas.jspf" %>
