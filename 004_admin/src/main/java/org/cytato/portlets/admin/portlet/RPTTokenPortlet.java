/*
 * Exchanges the signed-in user's session access token for a token tied to a requested context, and
 * lets editors store the exchange client settings for each portlet instance. processAction checks
 * the configuration permission, then saves client id, secret, token URL and a debug flag into
 * portlet preferences. serveResource reads those preferences, fills an empty client id or secret
 * from the OSGi configuration in _configuration, hands the call to OIDCTokenService and writes its
 * JSON or an error object. render builds context path lists from the group hierarchy for the view.
 * activate runs on activation and on each configuration change and replaces _configuration, which
 * the request methods read.
 */
package org.cytato.portlets.admin.portlet;

import com.liferay.portal.configuration.metatype.bnd.util.ConfigurableUtil;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.security.permission.ActionKeys;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.UserLocalService;
import com.liferay.portal.kernel.service.permission.PortletPermissionUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.http.HttpServletRequest;

import org.cytato.portlets.admin.configuration.RPTTokenConfiguration;
import org.cytato.portlets.admin.service.OIDCTokenService;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Modified;
import org.osgi.service.component.annotations.Reference;

/**
 * Portlet that exchanges the user's access token for a token scoped to a VRE context.
 * It stores the exchange client settings in portlet preferences and falls back to
 * the OSGi configuration when they are missing.
 */
@Component(
    configurationPid = "org.cytato.portlets.admin.configuration.RPTTokenConfiguration",
    property = {
        "com.liferay.portlet.display-category=category.d4science",
        "com.liferay.portlet.header-portlet-css=/css/main.css",
        "com.liferay.portlet.instanceable=true",
        "javax.portlet.display-name=Personal Token",
        "javax.portlet.init-param.template-path=/",
        "javax.portlet.init-param.view-template=/view.jsp",
        "javax.portlet.init-param.config-template=/config.jsp",
        "javax.portlet.name=" + org.cytato.portlets.admin.constants.RPTTokenPortletKeys.RPTTOKEN,
        "javax.portlet.resource-bundle=content.Language",
        "javax.portlet.security-role-ref=power-user,user,administrator",
        "javax.portlet.supports.mime-type=text/html",
        "javax.portlet.portlet-mode=text/html;view,config",
        "javax.portlet.expiration-cache=0"
    },
    service = Portlet.class
)
public class RPTTokenPortlet extends MVCPortlet {

    private static final Log _log = LogFactoryUtil.getLog(RPTTokenPortlet.class);

    // Replaced by activate on each configuration change while request threads read it, so volatile
    // makes the new reference visible to them. It stays null if the first activation fails, and
    // serveResource then reports the configuration as "not loaded".
    private volatile RPTTokenConfiguration _configuration;

    // Performs the token exchange; serveResource passes it the token URL, access token, context
    // and client credentials.
    @Reference
    private OIDCTokenService _oidcTokenService;

    @Reference
    private UserLocalService _userLocalService;

    // Resolves the portlet id for the permission check and the underlying HTTP request that holds
    // the session token.
    @Reference
    private Portal _portal;

    @Override
    public void processAction(ActionRequest actionRequest, ActionResponse actionResponse)
            throws IOException, PortletException {

        // ParamUtil returns an empty string when cmd is missing, so the equals call below does not
        // throw on a request without it.
        String cmd = ParamUtil.getString(actionRequest, "cmd");

        // Only the update command writes preferences; any other command goes straight to the
        // standard MVC action handling.
        if (cmd.equals("update")) {
            try {
                ThemeDisplay themeDisplay = (ThemeDisplay) actionRequest.getAttribute(WebKeys.THEME_DISPLAY);
                // Throws when the user lacks the CONFIGURATION permission on this portlet in the
                // current layout; the catch turns that into a PortletException before any
                // preference is written.
                PortletPermissionUtil.check(themeDisplay.getPermissionChecker(), themeDisplay.getPlid(),
                    _portal.getPortletId(actionRequest), ActionKeys.CONFIGURATION);

                PortletPreferences preferences = actionRequest.getPreferences();

                String exchangeClientId = ParamUtil.getString(actionRequest, "exchangeClientId");
                String exchangeClientSecret = ParamUtil.getString(actionRequest, "exchangeClientSecret");
                String defaultTokenUrl = ParamUtil.getString(actionRequest, "defaultTokenUrl");
                // getBoolean yields false when the parameter is absent, so an unchecked box stores
                // "false" rather than keeping the old value.
                boolean debugMode = ParamUtil.getBoolean(actionRequest, "debugMode");

                preferences.setValue("exchangeClientId", exchangeClientId);
                preferences.setValue("exchangeClientSecret", exchangeClientSecret);
                preferences.setValue("defaultTokenUrl", defaultTokenUrl);
                // Preferences hold only strings, so the flag is stored as "true" or "false".
                preferences.setValue("debugMode", String.valueOf(debugMode));

                // Persists all four values together; without this call the setValue changes are
                // not kept past the request.
                preferences.store();

                if (_log.isInfoEnabled()) {
                    _log.info("RPT Token Portlet configuration updated successfully");
                }

            } catch (Exception e) {
                _log.error("Error updating portlet configuration", e);
                // Rethrowing ends the action here, so super.processAction is not reached after a
                // failed update.
                throw new PortletException("Error updating configuration", e);
            }
        }

        super.processAction(actionRequest, actionResponse);
    }

    @Override
    public void render(RenderRequest renderRequest, RenderResponse renderResponse)
            throws PortletException, IOException {

        try {
            ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
            User user = themeDisplay.getUser();

            if (_log.isDebugEnabled()) {
                _log.debug("Rendering RPT Token Portlet for user: " + user.getEmailAddress());
            }

            // Get current context and available VRE contexts
            String currentContext = getCurrentContext(renderRequest);
            // userContexts collects every context offered to the user; vreContexts holds only
            // those whose path has exactly three segments.
            List<String> userContexts = new ArrayList<>();
            List<String> vreContexts = new ArrayList<>();

            // Add current context if available
            if (currentContext != null && !currentContext.isEmpty()) {
                // Worked example: "/cytato/devsec/devVRE" splits on "/" into "", "cytato",
                // "devsec" and "devVRE", four parts because the leading slash yields an empty
                // first element, so only a path three groups deep passes the check below.
                userContexts.add(currentContext);
                // If current context is a VRE, add it to VRE contexts
                if (currentContext.split("/").length == 4) {
                    vreContexts.add(currentContext);
                }
            }

            // Add some example contexts for demonstration
            userContexts.add("/cytato/devsec/devVRE");
            // The fixed path is added to both lists unconditionally, so when the current context
            // is that same path it appears twice in each list.
            vreContexts.add("/cytato/devsec/devVRE");

            // Set contexts in request scope
            renderRequest.setAttribute("userContexts", userContexts);
            renderRequest.setAttribute("vreContexts", vreContexts);
            // The view receives _configuration as is, which is null when activation failed.
            renderRequest.setAttribute("configuration", _configuration);

        } catch (Exception e) {
            // Any failure leaves some or all attributes unset, so the view has to handle a missing
            // userContexts, vreContexts or configuration.
            _log.error("Error in render method", e);
            // Continue with super.render() even if we couldn't set attributes
        }

        super.render(renderRequest, renderResponse);
    }

    @Override
    public void serveResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse)
            throws IOException, PortletException {

        // With null as the default, a missing context parameter reaches the exchange service as
        // null rather than as an empty string.
        String context = ParamUtil.getString(resourceRequest, "context", null);
        
        if (_log.isDebugEnabled()) {
            _log.debug("Token exchange requested for context: " + context);
        }

        // Every path writes one JSON object, so the content type is set before any branch.
        resourceResponse.setContentType("application/json");
        JSONObject jsonObject = JSONFactoryUtil.createJSONObject();
        
        try {
            ThemeDisplay themeDisplay = (ThemeDisplay) resourceRequest.getAttribute(WebKeys.THEME_DISPLAY);
            User user = themeDisplay.getUser();
            
            // Guest sessions are represented by the default user, so they are rejected in the same
            // way as a missing user.
            if (user == null || user.isDefaultUser()) {
                jsonObject.put("success", false);
                jsonObject.put("error", "User not authenticated");
                // Each early return writes success false with an error message and skips
                // super.serveResource.
                resourceResponse.getWriter().println(jsonObject);
                return;
            }

            // Get the access token from session/request
            HttpServletRequest httpRequest = _portal.getHttpServletRequest(resourceRequest);
            String accessToken = getAccessTokenFromSession(httpRequest);
            
            if (accessToken == null || accessToken.isEmpty()) {
                jsonObject.put("success", false);
                jsonObject.put("error", "No access token available");
                resourceResponse.getWriter().println(jsonObject);
                return;
            }

            // Get configuration from portlet preferences first, then fallback to OSGi configuration
            PortletPreferences preferences = resourceRequest.getPreferences();
            // Empty-string defaults let the isEmpty checks below treat an unset preference the
            // same as one saved blank.
            String clientId = preferences.getValue("exchangeClientId", "");
            String clientSecret = preferences.getValue("exchangeClientSecret", "");
            // This default is compared literally below, so both strings must stay identical; a
            // saved URL equal to it is treated as unset.
            String tokenUrl = preferences.getValue("defaultTokenUrl", "https://accounts.example/auth/realms/main/protocol/openid-connect/token");
            
            // Use the OSGi configuration when portlet preferences are incomplete and a configuration is available
            if ((clientId.isEmpty() || clientSecret.isEmpty()) && _configuration != null) {
                if (clientId.isEmpty()) {
                    // The configuration value may itself be empty, which the credentials check
                    // below catches.
                    clientId = _configuration.exchangeClientId();
                }
                if (clientSecret.isEmpty()) {
                    clientSecret = _configuration.exchangeClientSecret();
                }
                if (tokenUrl.equals("https://accounts.example/auth/realms/main/protocol/openid-connect/token")) {
                    tokenUrl = _configuration.defaultTokenUrl();
                }
                if (_log.isDebugEnabled()) {
                    // Only whether the client id is set is logged, never its value or the secret.
                    _log.debug("Using OSGi configuration as fallback - ClientId: " + 
                        (clientId.isEmpty() ? "EMPTY" : "SET") + 
                        ", TokenUrl: " + tokenUrl);
                }
            } else if (_log.isDebugEnabled()) {
                _log.debug("Using portlet preferences - ClientId: " + 
                    (clientId.isEmpty() ? "EMPTY" : "SET") + 
                    ", TokenUrl: " + tokenUrl);
            }

            // Check if we have client credentials either from preferences or configuration
            if (clientId.isEmpty() || clientSecret.isEmpty()) {
                // Reached when either credential is still empty after the fallback; debug_info
                // reports which one without revealing values.
                jsonObject.put("success", false);
                jsonObject.put("error", "OIDC exchange credentials not configured. Configuration status: " + 
                    (_configuration != null ? "loaded but empty" : "not loaded"));
                jsonObject.put("debug_info", "ClientId empty: " + clientId.isEmpty() + 
                    ", ClientSecret empty: " + clientSecret.isEmpty());
                resourceResponse.getWriter().println(jsonObject);
                return;
            }

            // Use the OIDC Token Service to exchange tokens
            JSONObject exchangeResult = _oidcTokenService.exchangeToken(
                        tokenUrl,
                        accessToken,
                        context,
                        clientId,
                        clientSecret
                    );

            // The service's JSON is written unchanged, so on this path the response shape is
            // whatever OIDCTokenService returns and jsonObject is not used.
            resourceResponse.getWriter().println(exchangeResult);
            
        } catch (Exception e) {
            _log.error("Error during token exchange", e);
            jsonObject.put("success", false);
            jsonObject.put("error", "Token exchange failed");
            // The exception message is sent to the client and may be null when the exception
            // carries none.
            jsonObject.put("message", e.getMessage());
            resourceResponse.getWriter().println(jsonObject);
        }

        // Reached only after a completed exchange or a caught exception, since the early returns
        // above skip it.
        super.serveResource(resourceRequest, resourceResponse);
    }

    /**
     * Get the current context from the request
     */
    private String getCurrentContext(RenderRequest request) {
        try {
            ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
            // Built from the scope group upward, prepending each name so the result reads root
            // first. Example: scope group devVRE whose parent is devsec under the top group cytato
            // gives "/cytato/devsec/devVRE".
            String context = "";
            // The walk ends when fetchGroup finds no group for the id, as happens for the parent
            // id of a top-level group.
            for (Group group = GroupLocalServiceUtil.fetchGroup(themeDisplay.getScopeGroupId()); group != null;
                    group = GroupLocalServiceUtil.fetchGroup(group.getParentGroupId())) {
                context = "/" + group.getName() + context;
            }
            // Empty when the scope group itself cannot be found, and render then adds no current
            // context.
            return context;
            
        } catch (Exception e) {
            _log.error("Error getting current context", e);
            // null marks failure; render treats it like the empty result and adds no current
            // context.
            return null;
        }
    }

    /**
     * Get the access token from the HTTP session
     */
    private String getAccessTokenFromSession(HttpServletRequest request) {
        // getSession() creates a session when none exists, so only an unset access_token attribute
        // leads to null here.
        Object token = request.getSession().getAttribute("access_token");
        // toString lets any stored object type serve as the token text.
        return token == null ? null : token.toString();
    }

    // Annotated for both activation and modification, so each configuration update replaces
    // _configuration without restarting the component.
    @Activate
    @Modified
    protected void activate(Map<String, Object> properties) {
        try {
            // ConfigurableUtil builds a typed view of the property map that the request methods
            // then read through the interface methods.
            _configuration = ConfigurableUtil.createConfigurable(
                RPTTokenConfiguration.class, properties);

            if (_log.isInfoEnabled()) {
                _log.info("RPT Token Portlet activated with configuration");
                if (_configuration != null) {
                    _log.info("Configuration details - ClientId: " + 
                        (_configuration.exchangeClientId().isEmpty() ? "EMPTY" : "SET") +
                        ", TokenUrl: " + _configuration.defaultTokenUrl() +
                        ", Debug: " + _configuration.debugMode());
                } else {
                    _log.warn("Configuration is null after activation");
                }
            }
            
            // Log the activation property names for debugging; values may hold the client secret
            if (_log.isDebugEnabled() && properties != null) {
                _log.debug("Activation properties: " + properties.keySet().toString());
            }
        } catch (Exception e) {
            // On failure _configuration keeps its previous value, which is null on first
            // activation, so serveResource then depends on preferences alone.
            _log.error("Error during portlet activation", e);
        }
    }
}
