<%@ page contentType="text/html; charset=UTF-8" %>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/occurrencemanagement/css/gxt-all.css">
<script type="text/javascript" src="${pageContext.request.contextPath}/occurrencemanagement/occurrencemanagement.nocache.js"></script>
<div id="OccurrenceManagementDiv"></div>
