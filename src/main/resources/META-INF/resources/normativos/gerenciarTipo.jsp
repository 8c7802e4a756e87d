<%@ include file="/init.jsp" %>
<p><a href="<portlet:actionURL name="gerenciarView" />">&laquo; Voltar</a></p>
<%@ include file="/normativos/tipos.jspf" %>
<h3>Novo tipo</h3>
<portlet:actionURL name="inserirTipo" var="urlForm" />
<%@ include file="/normativos/tipoForm.jspf" %>
