<%@ page contentType="text/javascript; charset=UTF-8" import="org.cytato.portlets.user.timeseries.server.asl.ModeUtil" %>
var tsMode = "<%= ModeUtil.getMode(session) %>";
