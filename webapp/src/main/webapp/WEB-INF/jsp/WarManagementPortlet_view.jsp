<%@ page contentType="text/html; charset=UTF-8" %>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/warmanagementportlet/css/gxt-all.css">
<script type="text/javascript" src="${pageContext.request.contextPath}/warmanagementportlet/warmanagementportlet.nocache.js"></script>
<div id="WarManagementPortlet"></div>
