/*
 * Saves the configuration form of one portlet. The default configuration handling runs first; then
 * the submitted preference fields are read, text values are trimmed, the iframe height is
 * range-checked, and everything is persisted with one store call. A blank text field is skipped
 * here rather than written. The height falls back to 1000, and both flags are written on every
 * save. Any exception is logged and rethrown.
 */
package org.cytato.portlets.user.vreappintegration.action;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.ConfigurationAction;
import com.liferay.portal.kernel.portlet.DefaultConfigurationAction;
import com.liferay.portal.kernel.util.ParamUtil;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletPreferences;

import org.osgi.service.component.annotations.Component;

/**
 * Binds this action only to the portlet named in the property, so the handling applies to that one
 * portlet.
 */
@Component(immediate = true, property = "javax.portlet.name=org_cytato_portlets_user_vreappintegration_VREAppIntegrationPortlet", service = ConfigurationAction.class)
public class VREAppConfigurationAction extends DefaultConfigurationAction {

    private static final Log _log = LogFactoryUtil.getLog(VREAppConfigurationAction.class);

    @Override
    public void processAction(PortletConfig portletConfig, ActionRequest actionRequest, ActionResponse actionResponse) throws Exception {
        try {
            // Default handling runs first, so the values set below take precedence over anything
            // it put into the preferences.
            super.processAction(portletConfig, actionRequest, actionResponse);

            PortletPreferences preferences = actionRequest.getPreferences();

            // Parameters use the preferences--name-- form, and the third argument is returned when
            // the parameter is absent.
            String appURL = ParamUtil.getString(actionRequest, "preferences--appURL--", "");
            String appURLTokenParam = ParamUtil.getString(actionRequest, "preferences--appURLTokenParam--", "");
            // The default of "1000" matches the fallback used by the height check below.
            String iFrameHeight = ParamUtil.getString(actionRequest, "preferences--iFrameHeightParam--", "1000");
            String applicationName = ParamUtil.getString(actionRequest, "preferences--applicationNameParam--", "the Application");
            boolean newAuthVersion = ParamUtil.getBoolean(actionRequest, "preferences--newAuthVersionPreference--", false);
            boolean newWindow = ParamUtil.getBoolean(actionRequest, "preferences--newWindowPreference--", false);

            // Process and validate each configuration parameter
            if (appURL != null && !appURL.trim().isEmpty()) {
                preferences.setValue("appURL", appURL.trim());
                _log.debug("Set appURL preference: " + appURL);
            }

            if (appURLTokenParam != null && !appURLTokenParam.trim().isEmpty()) {
                preferences.setValue("appURLTokenParam", appURLTokenParam.trim());
                _log.debug("Set appURLTokenParam preference: " + appURLTokenParam);
            }

            // Validate iframe height
            try {
                // parseInt does not trim, so "1200" is kept but "1200 " throws and stores "1000";
                // "0" or "6000" fall outside 1..5000 and also store "1000".
                int height = Integer.parseInt(iFrameHeight);
                if (height > 0 && height <= 5000) { // reasonable upper limit
                    // Writing the parsed int normalises the text, so "+0800" is stored as "800".
                    preferences.setValue("iFrameHeightParam", String.valueOf(height));
                    _log.debug("Set iFrameHeight preference: " + height);
                } else {
                    _log.warn("Invalid iframe height: " + height + ". Using default: 1000");
                    preferences.setValue("iFrameHeightParam", "1000");
                }
            } catch (NumberFormatException e) {
                _log.warn("Invalid iframe height format: " + iFrameHeight + ". Using default: 1000");
                preferences.setValue("iFrameHeightParam", "1000");
            }

            if (applicationName != null && !applicationName.trim().isEmpty()) {
                preferences.setValue("applicationNameParam", applicationName.trim());
                _log.debug("Set applicationName preference: " + applicationName);
            }

            // Boolean preferences are always stored
            preferences.setValue("newAuthVersionPreference", String.valueOf(newAuthVersion));
            // The flags have no skip check, so an unchecked box that arrives absent is stored as
            // false.
            preferences.setValue("newWindowPreference", String.valueOf(newWindow));
            _log.debug("Set newAuthVersion preference: " + newAuthVersion);
            _log.debug("Set newWindow preference: " + newWindow);

            // Persists all the setValue calls together; if it fails, the catch below logs the
            // failure and passes it on.
            preferences.store();
            _log.info("VRE App Integration portlet configuration updated successfully");

        } catch (Exception e) {
            // Rethrowing the same exception after logging lets the portlet framework still report
            // the failed save.
            _log.error("Error processing VRE App Integration portlet configuration", e);
            throw e;
        }
    }
}
