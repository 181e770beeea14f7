package org.cytato.portlets.user.vlabs;

import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

/**
 * Reads the content of a web-content article of a site through the portal's journal service.
 */
public class JournalArticleHelper implements IJournalArticleHelper {
	private static Log _log = LogFactoryUtil.getLog( JournalArticleHelper.class );

	/**
	 * The content of the article with id ARTICLEID in the site GROUPID, or "" when there is none.
	 */
	@Override
	public String getArticleContent( long groupId, long articleId ) {
		try {
			return JournalArticleLocalServiceUtil.getArticleContent( groupId, String.valueOf( articleId ), null, "en_US", null );
		}
		catch (PortalException e) {
			_log.warn( "No article " + articleId + " in group " + groupId + ": " + e.getMessage() );
			return "";
		}
	}
}
