<%@ include file="/init.jsp" %>
<p><a href="<portlet:actionURL name="gerenciarView" />">&laquo; Voltar</a></p>
<h2>Anexos de ${normativo.nome}</h2>
<c:forEach items="${normativo.anexos}" var="a"><p><a href="${a.arquivoURL}" target="_blank">${a.arquivoNome}</a></p></c:forEach>
