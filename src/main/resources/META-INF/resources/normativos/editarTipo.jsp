<%@ include file="/init.jsp" %>
<p><a href="<portlet:actionURL name="gerenciarTiposNormativosView" />">&laquo; Voltar</a></p>
<h3>Editar tipo</h3>
<portlet:actionURL name="editarTipo" var="urlForm" />
<%@ include file="/normativos/tipoForm.jspf" %>
