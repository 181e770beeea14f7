<%@ page contentType="text/html; charset=UTF-8" %>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/taskmanager/css/gxt-all.css">
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/taskmanager/TaskManager.css">
<script type="text/javascript" src="${pageContext.request.contextPath}/taskmanager/taskmanager.nocache.js"></script>
<div id="taskManager"></div>
