<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %><%@
taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %><%@
taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%@
taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<portlet:defineObjects />
<c:forTokens var="k" delims=" " items="erro-campo-obrigatorio data-invalida erro-data-inicio-superior-data-fim inserir-arquivo erro-inserir-instrumento erro-atualizar-instrumento erro-excluir-normativo erro-permissao erro-tipo-com-nome-invalido erro-exclusao-dependencias erro-atualizar-tipo informar-arquivos. erro-nos-normativos.">
<liferay-ui:error key="${k}" message="${k}" /></c:forTokens>
<c:forTokens var="k" delims=" " items="inserir-instrumento-sucesso atualizado-instrumento-sucesso excluido-normativo-sucesso inserir-tipo-sucesso update-tipo-sucesso migracao-com-sucesso">
<liferay-ui:success key="${k}" message="${k}" /></c:forTokens>
