<%@ page contentType="text/html; charset=UTF-8" %>
<p>The profile administration has no settings to edit.</p>
