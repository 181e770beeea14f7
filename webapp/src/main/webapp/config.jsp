<%@ page contentType="text/html; charset=UTF-8" import="org.cytato.portlets.admin.configuration.RPTTokenConfiguration" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<portlet:defineObjects />
<portlet:actionURL var="saveURL" />
<%
	RPTTokenConfiguration conf = (RPTTokenConfiguration) renderRequest.getAttribute("configuration");
	String url = portletPreferences.getValue("defaultTokenUrl", conf == null ? "" : conf.defaultTokenUrl());
%>
<h3>Token exchange client</h3>
<form method="post" action="<%= saveURL %>">
	<input type="hidden" name="cmd" value="update" />
	<p><label>Client id <input name="exchangeClientId" value="<%= portletPreferences.getValue("exchangeClientId", "") %>" /></label></p>
	<p><label>Client secret <input type="password" name="exchangeClientSecret" value="<%= portletPreferences.getValue("exchangeClientSecret", "") %>" /></label></p>
	<p><label>Token URL <input name="defaultTokenUrl" size="60" value="<%= url %>" /></label></p>
	<p><label><input type="checkbox" name="debugMode" value="true" <%= "true".equals(portletPreferences.getValue("debugMode", "false")) ? "checked" : "" %> /> Debug mode</label></p>
	<p><input type="submit" value="Save" /></p>
</form>
