<%@ page contentType="text/html; charset=UTF-8" import="java.util.List" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<portlet:defineObjects />
<portlet:resourceURL var="tokenURL" escapeXml="false" />
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/main.css" />
<div class="rpt-token">
<h3>Personal Token</h3>
<% for (String kind : new String[] { "userContexts", "vreContexts" }) { %>
<h4><%= kind.equals("userContexts") ? "Your contexts" : "VRE contexts" %></h4>
<ul>
<% for (String c : (List<String>) renderRequest.getAttribute(kind)) { %>
<li><code><%= c %></code> <button type="button" onclick="rptToken('<%= c %>')">Get token</button></li>
<% } %>
</ul>
<% } %>
<pre id="rpt-token-result"></pre>
</div>
<script>
function rptToken(context) {
	var x = new XMLHttpRequest();
	x.open('GET', '<%= tokenURL %>&context=' + encodeURIComponent(context));
	x.onload = function() { document.getElementById('rpt-token-result').textContent = x.responseText; };
	x.send();
}
</script>
