/*
 * Lets an administrator create or delete a user's profile by username, or replace the default
 * profile with pasted XML. processAction works out which submit button was pressed, checks its
 * input, calls UserProfile, and stores a result message under the "task" attribute of the
 * ASLSession found by portlet session id and username. doView reads that same attribute on the
 * next render. A null value or one of the error messages redraws the form with the message on top.
 * Any other message is shown alone with a Return button, whose action clears "task" again.
 */
package org.cytato.portlets.admin.profileadministrationportlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletSession;
import javax.portlet.PortletURL;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

/**
 * 
 *         Administration util to create, drop or update default Profile for
 *         default user
 * 
 *         Administration util to create a new user's profile for the not
 *         existing user
 * 
 *         Administration util to drop the user's profile for the existing user
 * 
 */

public class ProfileAdministrationPortlet extends GenericPortlet {

	/**
	 * These texts are both what the user sees and the state read by doView, which compares them
	 * with equals to choose between the form and the result page, so doView's check must list the
	 * error constants.
	 */
	private final static String NOPAR="You must enter a username!";
	private final static String NODEFPR="You must enter a new user's profile";
	private final static String CRSUCCEED="The profile has created succesfully";
	private final static String DELSUCCEED="The profile has deleted succesfully";
	private final static String DELFAILED="This user does not have a profile";
	private final static String NORESOURCEFOUND="No resource found for the user's profile. Failed to delete profile";
	private final static String UPLOADSUCCEED="The default profile has changed succesfully";
	
	/**
	 * Writes an optional red error row, then one form with three fieldsets, each with its own
	 * submit button; the name of the clicked button picks the branch in processAction.
	 */
	private void showForm(final PrintWriter out, final RenderResponse response,final  PortletURL actionURL,final String errmsg) {

		// The row only appears when errmsg is non-null, so a first visit with no "task" shows the
		// bare form.
		if(errmsg!=null)	out.println("<table><tr><th colspan='3'> <font color='#ff0000'>" + errmsg + "</font></th></tr></table>");		
		//form
		out.println("<form name=\"inputForm\" target=\"_self\" method=\"POST\" action=\"" + actionURL.toString() + "\">");
		
		//creation User's Profile
		out.println("<fieldset>");
		out.println("<legend> Create new user profile </legend>");
		out.println("<table>");
		out.println("<tr><td valign='middle' align='left'>Username: </td>");
		// The input names cUsername and submitcreate must match the parameter names read in
		// processAction.
		out.println("<td align='left'><input type=\"text\" name=\"cUsername\"  size=\"10\"></input></td>");
		out.println("<td align='center'><input type=\"submit\" name=\"submitcreate\" value=\"  Create  \"></td></tr>");
		out.println("</table>");
		out.println("</fieldset>");
		
		//deletion of User's Profile
		out.println("<fieldset>");
		out.println("<legend> Delete user profile </legend>");
		out.println("<table>");
		out.println("<tr><td valign='middle' align='left'>Username: </td>");
		out.println("<td align='left'><input type=\"text\" name=\"dUsername\"  size=\"10\"></input></td>");
		out.println("<td align='center'><input type=\"submit\" name=\"submitdelete\" value=\"  Delete  \"></td></tr>");
		out.println("</table>");
		out.println("</fieldset>");
		
		//update the Default Profile
		out.println("<fieldset>");
		out.println("<legend> Change default user profile </legend>");
		out.println("<table>");
		out.println("<tr><td valign='middle' align='left'>Default user profile in XML format</td></tr>");
		// Whatever is typed here is passed whole to setDefaultProfile when Upload is pressed.
		out.println("<tr><td colspan='3' align='center'><textarea name=\"uProfile\" rows=\"7\" cols=\"50\"></textarea></td></tr>");
		out.println("<tr><td colspan='3' align='center'><input type=\"submit\" name=\"submitupload\" value=\"  Upload  \"></td></tr>");
		out.println("</table>");
		out.println("</fieldset>");
		
		//end of form
		out.println("</form>");

	}


	@Override
	public void doView(final RenderRequest request, final RenderResponse response) throws PortletException, IOException {

		response.setContentType("text/html;charset=UTF-8");
		final PrintWriter out = response.getWriter();
		final PortletURL actionURL = response.createActionURL();
	
		ScopeHelper.setContext(request);
		// Same session lookup as processAction, so both see the same "task" value.
		String action=(String) SessionManager.getInstance().getASLSession(request.getPortletSession().getId(), (String) request.getPortletSession().getAttribute("username",PortletSession.APPLICATION_SCOPE)).getAttribute("task");

		// For example, submitting Create with an empty username sets NOPAR, so the form comes back
		// with that message. CRSUCCEED, DELSUCCEED and UPLOADSUCCEED fall through to the result
		// page.
		if((action==null)||(action.equals(NOPAR))||(action.equals(NODEFPR))||(action.equals(DELFAILED))||(action.equals(NORESOURCEFOUND))){
			showForm(out,response,actionURL,action);
			}
		else{
			out.println("<table>");
			out.println("<tr><th>"+action+"</th></tr>");
			out.println("<form name=\"inputForm\" target=\"_self\" method=\"POST\" action=\"" + actionURL.toString() + "\">");
			// Pressing Return posts "returnback", and processAction then clears "task" so the next
			// render shows the form.
			out.println("<tr><td align='center'><input type=\"submit\" name=\"returnback\" value=\"  Return  \"></td></tr>");
			out.println("<tr/>");
			
			out.println("</form>");
			out.println("</table>");			
			}
						
	}

	@Override
	public void doEdit(final RenderRequest request, final RenderResponse response) throws PortletException,IOException {
		response.setContentType("text/html");
		final PortletRequestDispatcher dispatcher = getPortletContext().getRequestDispatcher("/WEB-INF/jsp/ProfileAdministrationPortlet_edit.jsp");
		dispatcher.include(request, response);
	}

	@Override
	public void doHelp(final RenderRequest  request, final RenderResponse response) throws PortletException, IOException {
		response.setContentType("text/html");
		final PortletRequestDispatcher dispatcher = getPortletContext().getRequestDispatcher("/WEB-INF/jsp/ProfileAdministrationPortlet_help.jsp");
		dispatcher.include(request, response);
	}

	@Override
	public void processAction(final ActionRequest request, final ActionResponse response) throws PortletException,IOException {
		final String username=(String) request.getPortletSession().getAttribute("username",PortletSession.APPLICATION_SCOPE);
		final ASLSession session=SessionManager.getInstance().getASLSession(request.getPortletSession().getId(), username);	
		final UserProfile userProfile= new UserProfile(session);
	
		// Clearing first means any request that sets nothing, such as Return or no known button,
		// leaves "task" null, and the form is shown next.
		session.removeAttribute("task");
	
		// Buttons are checked in this order, and only the first one present is acted on.
		if (request.getParameter("returnback") != null) {
				session.removeAttribute("task");
				return;
			}
		
		else if(request.getParameter("submitcreate")!=null){
			//creating a user's profile
			final String cusername= request.getParameter("cUsername");				
			// A value of only spaces, such as "  ", trims to length 0 and counts as missing, so no
			// profile call is made.
			if((cusername==null)||(cusername.trim().length()==0)){
				session.setAttribute("task",NOPAR);
				return ;}				
			// The untrimmed username is passed. If this call throws, the success message below is
			// never set and "task" stays cleared.
			userProfile.createUserProfile(cusername);
			session.setAttribute("task",CRSUCCEED);
			
			}
		else if(request.getParameter("submitdelete")!=null){
			//delete a user's profile
			final String dusername=request.getParameter("dUsername");	
			if((dusername==null)||(dusername.trim().length()==0)){
				session.setAttribute("task",NOPAR);
				return ;}	
			
			// The boolean from dropUserProfile chooses the message; DELFAILED is one of the error
			// texts, so the form reappears with it.
			session.setAttribute("task",userProfile.dropUserProfile(dusername) ? DELSUCCEED : DELFAILED);
		}
		else if(request.getParameter("submitupload")!=null){
			//change the default Profile
			final String dProfile=request.getParameter("uProfile");			
			// Empty or blank XML is rejected with NODEFPR before the profile library is touched.
			if((dProfile==null)||(dProfile.trim().length()==0)){
				session.setAttribute("task",NODEFPR);
				return ;}
										
			// The text is passed unchanged; UPLOADSUCCEED is only set after the call returns.
			userProfile.setDefaultProfile(dProfile);
			session.setAttribute("task",UPLOADSUCCEED);
			}			
	}
	
}
