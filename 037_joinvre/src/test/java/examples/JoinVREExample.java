package examples;

import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.UserLocalService;

import org.cytato.portlets.user.joinvre.service.JoinVREService;

import stubs.liferay.ComponentPortlet;

/**
 * Runnable example of the Join VRE service (037), which no screen calls: the service as the portal stand-in
 * wires it, for the user ARGS[0] (default test.user); each further argument names a VRE to ask to join.
 */
public class JoinVREExample {

	public static void main(String[] args) throws Exception {
		JoinVREService service = ComponentPortlet.service(JoinVREService.class);
		UserLocalService users = ComponentPortlet.service(UserLocalService.class);
		User user = users.getUserByScreenName(0, args.length > 0 ? args[0] : "test.user");
		System.out.println("Available VREs: " + service.getAvailableVREs());
		System.out.println("VRE categories: " + service.getVRECategories());
		System.out.println("VREs of " + user.getScreenName() + ": " + service.getAllVREs(user));
		for (int i = 1; i < args.length; i++)
			for (com.liferay.portal.kernel.model.Group g : ComponentPortlet.service(GroupLocalService.class).getActiveGroups(0, true))
				if (g.getName().equals(args[i]))
					System.out.println("Request to join " + args[i] + ": " + service.requestMembership(user, g.getGroupId(), "example")
							+ ", now " + service.getUserBelonging(user, g.getGroupId()));
	}
}
