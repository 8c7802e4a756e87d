<%@ include file="/init.jsp" %>
<div class="normativos-menu"><a href="<portlet:renderURL />">Todos</a>
<c:forEach items="${tiposCadastro}" var="t"><br /><a href="<portlet:renderURL><portlet:param name="tipoNormativos" value="${t.tipoInstrumentoId}" /></portlet:renderURL>">${t.nome}</a></c:forEach>
</div>
<form action="<portlet:actionURL name="pesquisar" />" method="post">
<input name="palavraChave" value="${palavraChave}" />
<%@ include file="/normativos/filtro.jspf" %>
<input type="hidden" name="delta" value="${delta}" />
<button type="submit">Pesquisar</button>
<c:if test="${permissaoGerenciar}"><a href="<portlet:actionURL name="gerenciarView" />">Gerenciar</a></c:if>
</form>
<p>${totalnormativos} normativo(s)</p>
<c:forEach items="${normativos}" var="n"><p><a href="<portlet:actionURL name="visualizarNormativoView"><portlet:param name="idNormativo" value="${n.instrumentoId}" /></portlet:actionURL>">${n.nome}</a>
<fmt:formatDate value="${n.dataPublicacaoInicio}" pattern="dd/MM/yyyy" /> ${n.descricao}</p></c:forEach>
<portlet:renderURL var="pagina"><portlet:param name="palavraChave" value="${palavraChave}" /><portlet:param name="tipoNormativos" value="${tipoNormativos}" /><portlet:param name="dataPublicacaoInicio" value="${dataPublicacaoInicio}" /><portlet:param name="dataPublicacaoFim" value="${dataPublicacaoFim}" /><portlet:param name="conteudo" value="${conteudo}" /><portlet:param name="delta" value="${delta}" /></portlet:renderURL>
<%@ include file="/normativos/paginas.jspf" %>
