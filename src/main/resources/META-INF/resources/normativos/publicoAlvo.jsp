<%@ include file="/init.jsp" %>
<p><a href="<portlet:actionURL name="gerenciarView" />">&laquo; Voltar</a></p>
<c:set var="selecionados" value="${publicacoes}" />
<c:forEach items="${publicacoes}" var="p"><c:if test="${p.nacional}"><c:set var="nacional" value="${true}" /></c:if></c:forEach>
<form action="<portlet:actionURL name="gravaPublicoAlvo" />" method="post">
<input type="hidden" name="idNormativo" value="${empty idNormativo ? param.idNormativo : idNormativo}" />
<%@ include file="/normativos/cooperativas.jspf" %>
<button type="submit">Gravar</button>
</form>
