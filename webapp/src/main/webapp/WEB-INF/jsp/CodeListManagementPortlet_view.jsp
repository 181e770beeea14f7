<%@ page contentType="text/html; charset=UTF-8" %>
<%-- the History window's chart loads Google's remote jsapi script unless one is loaded first: the local stand-in --%>
<script type="text/javascript" src="${pageContext.request.contextPath}/stubs/visualization/jsapi.js"></script>
<script type="text/javascript" src="${pageContext.request.contextPath}/codelistmanagement/codelistmanagement.nocache.js"></script>
<div id="CodeListManagementPortlet"></div>
