<%@ include file="/init.jsp" %>
<p><a href="<portlet:renderURL />">&laquo; Voltar</a></p>
<c:if test="${not empty normativo}"><h2>${normativo.nome}</h2>
<p>Tipo: ${normativo.tipoInstrumento.nome}<br />
Publica&ccedil;&atilde;o: <fmt:formatDate value="${normativo.dataPublicacaoInicio}" pattern="dd/MM/yyyy" /> <fmt:formatDate value="${normativo.dataPublicacaoFim}" pattern="dd/MM/yyyy" /><br />
Para: ${normativo.para}<br />${normativo.descricao}<br />${normativo.observacao}</p>
<p><a href="${normativo.arquivoURL}" target="_blank">Abrir documento</a></p>
<c:forEach items="${normativo.anexos}" var="a"><p>Anexo: <a href="${a.arquivoURL}" target="_blank">${a.arquivoNome}</a></p></c:forEach>
<c:forEach items="${normativo.links}" var="l"><p>Link: <a href="${l.url}" target="_blank">${l.url}</a></p></c:forEach>
<p>Tags: <c:forEach items="${normativo.tags}" var="t">${t.tagNome} </c:forEach></p></c:if>
