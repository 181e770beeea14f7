/*
 * Renders the vlabs display portlet: on view it reads a document id from the portlet preferences,
 * fetches the matching article content for the current site through the helper, and exposes it as
 * the content1 request attribute before the configured view JSP is dispatched.
 */
package org.cytato.portlets.user.vlabs;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;

/**
 * Registered as an OSGi portlet service; the view-template init parameter names the JSP that
 * super.doView renders.
 */
@Component(immediate = true, property = { "javax.portlet.name=vlabs_display",
		"javax.portlet.display-name=Vlabs Display Portlet", "javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/html/vlabsdisplay/view.jsp" }, service = Portlet.class)
public class VLabsDisplay extends MVCPortlet {
	private static Log _log = LogFactoryUtil.getLog( VLabsDisplay.class );

	private JournalArticleHelper journalArticleHelper = new JournalArticleHelper();

	@Override
	public void doView( RenderRequest renderRequest, RenderResponse renderResponse )
			throws IOException, PortletException {
		ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);

		// A PortalException from the user lookup is rethrown unchecked, aborting the render.
		try {
			PortalUtil.getUser(renderRequest);
		}
		catch (PortalException e) {
			throw new RuntimeException( e );
		}

		long groupId = themeDisplay.getScopeGroupId();

		// An unset preference falls back to "0", so no lookup runs and content1 stays empty.
		long vlabName1DocumentId = GetterUtil.getLong( renderRequest.getPreferences().getValue( "vlabName1-DocumentId", "0" ) );

		String content1 = "";

		if( vlabName1DocumentId > 0 ) {
			content1 = journalArticleHelper.getArticleContent( groupId, vlabName1DocumentId );
		}

		// The JSP reads this attribute, so it must be set before super.doView.
		renderRequest.setAttribute("content1", content1);

		super.doView(renderRequest, renderResponse);
	}
}
