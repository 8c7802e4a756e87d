<%@ include file="/init.jsp" %>
<h2>Editar normativo</h2>
<portlet:actionURL name="gravarAlteracaoNormativo" var="urlForm" />
<c:set var="selecionados" value="${ListaPlubicoAlvosSelected}" />
<%@ include file="/normativos/formulario.jspf" %>
