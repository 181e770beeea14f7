<%@ page contentType="text/html; charset=UTF-8" %>
<p>Create a user's profile from the default profile, delete a user's profile, or replace the default profile with new XML.</p>
