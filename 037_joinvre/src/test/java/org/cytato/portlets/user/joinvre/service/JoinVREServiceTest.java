/*
 * Tests the Join VRE service that ComponentPortlet wires, acting as the user test.user. The wire
 * step runs once before any test and fills static fields that both tests then share. A membership
 * change made in one test therefore stays for the rest of the run. The expected counts and site
 * ids come from the data that the wiring supplies.
 */
package org.cytato.portlets.user.joinvre.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.UserLocalService;

import org.cytato.portlets.user.joinvre.model.UserBelonging.MembershipType;
import org.cytato.portlets.user.joinvre.model.VRE;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.liferay.ComponentPortlet;

/** The Join VRE service as the portal stand-in wires it (the runnable example's path). */
public class JoinVREServiceTest {

	private static JoinVREService service;
	private static User user;

	@BeforeClass
	public static void wire() throws Exception {
		// This is set before ComponentPortlet.service is called, so each run gets a new temporary
		// directory as portal.data.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
		service = ComponentPortlet.service(JoinVREService.class);
		user = ComponentPortlet.service(UserLocalService.class).getUserByScreenName(0, "test.user");
	}

	@Test
	public void listsSitesWithMembership() {
		// These are fixed counts of the wired data: five available VREs and four categories.
		assertEquals(5, service.getAvailableVREs().size());
		assertEquals(4, service.getVRECategories().size());
		// Only devVRE's belonging is checked; if the user's list has no devVRE, the loop asserts
		// nothing.
		for (VRE v : service.getAllVREs(user))
			if (v.getName().equals("devVRE"))
				assertEquals(MembershipType.MEMBER, v.getUserBelonging().getMembershipType());
	}

	@Test
	public void openSiteJoinsRestrictedOnlyLogs() {
		// Site 21005 lets the user join, so the request makes the user a member. For 21004 the
		// request also returns true, but membership stays NOT_MEMBER. For 21006 the request
		// returns false.
		assertTrue(service.getUserBelonging(user, 21005).isCanJoin());
		assertTrue(service.requestMembership(user, 21005, "please"));
		assertEquals(MembershipType.MEMBER, service.getUserBelonging(user, 21005).getMembershipType());
		assertFalse(service.getUserBelonging(user, 21004).isCanJoin());
		assertTrue(service.requestMembership(user, 21004, "please"));
		assertEquals(MembershipType.NOT_MEMBER, service.getUserBelonging(user, 21004).getMembershipType());
		assertFalse(service.requestMembership(user, 21006, "inactive"));
	}
}
