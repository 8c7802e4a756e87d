<%@ include file="/init.jsp" %>
<ul><c:forEach items="${normativos}" var="n"><li><a href="<portlet:actionURL name="visualizarNormativo"><portlet:param name="idNormativo" value="${n.instrumentoId}" /></portlet:actionURL>">${n.nome}</a>
<fmt:formatDate value="${n.dataPublicacaoInicio}" pattern="dd/MM/yyyy" /></li></c:forEach></ul>
<portlet:renderURL var="pagina" />
<%@ include file="/normativos/paginas.jspf" %>
