<%@ include file="/init.jsp" %>
<form action="<portlet:actionURL name="migrar" />" method="post">
<p>Pasta com os PDFs <input name="<portlet:namespace />caminhoDaPasta" value="${caminhoDaPasta}" size="60" /></p>
<button type="submit">Migrar</button>
</form>
