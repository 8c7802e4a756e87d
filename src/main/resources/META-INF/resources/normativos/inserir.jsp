<%@ include file="/init.jsp" %>
<h2>Novo normativo</h2>
<portlet:actionURL name="cadastrarNormativo" var="urlForm" />
<%@ include file="/normativos/formulario.jspf" %>
