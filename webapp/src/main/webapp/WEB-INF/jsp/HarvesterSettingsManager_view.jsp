<%@ page contentType="text/html; charset=UTF-8" %>
<script type="text/javascript" src="${pageContext.request.contextPath}/HarvesterSettingsManager/HarvesterSettingsManager.nocache.js"></script>
<div id="HarvesterSettingsManager"></div>
