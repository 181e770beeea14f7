/*
 * Stand-in for the LMS (Moodle) site: index.php is its anonymous front page, d4s/index.php?uname=U the page of
 * user U signed in by the portal.
 */
package stubs.lms;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LmsServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getPathInfo() == null ? "/" : req.getPathInfo();
		String user = req.getParameter("uname");
		if (!path.equals("/index.php") && !path.equals("/d4s/index.php") && !path.equals("/")) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		boolean signedIn = path.equals("/d4s/index.php") && user != null && !user.isEmpty();
		resp.setContentType("text/html;charset=UTF-8");
		resp.getWriter().println("<!DOCTYPE html><html><head><title>LMS</title></head><body><h2>Courses</h2><p>"
				+ (signedIn ? "You are logged in as " + user.replace("&", "&amp;").replace("<", "&lt;") : "You are not logged in (guest access).")
				+ "</p></body></html>");
	}
}
