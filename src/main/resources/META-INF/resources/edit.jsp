<%@ include file="/init.jsp" %>
<h3>Tipos de normativos</h3>
<%@ include file="/normativos/tipos.jspf" %>
<p><a href="<portlet:actionURL name="gerenciarTiposNormativosView" portletMode="view" />">Gerenciar tipos</a></p>
<h3>Pap&eacute;is de autor</h3>
<ul><c:forEach items="${rolesAutor}" var="r"><li>${r.name}</li></c:forEach></ul>
