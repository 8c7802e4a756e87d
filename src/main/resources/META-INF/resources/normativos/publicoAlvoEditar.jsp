<%@ include file="/normativos/publicoAlvo.jsp" %>
