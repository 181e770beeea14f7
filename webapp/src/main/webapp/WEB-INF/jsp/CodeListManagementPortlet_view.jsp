<%@ page contentType="text/html; charset=UTF-8" %>
<script type="text/javascript" src="${pageContext.request.contextPath}/codelistmanagement/codelistmanagement.nocache.js"></script>
<div id="CodeListManagementPortlet"></div>
