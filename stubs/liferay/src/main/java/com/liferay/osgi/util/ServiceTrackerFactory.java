/*
 * Part of the Liferay 7 stand-in: Liferay's ServiceTrackerFactory (the served one needs an OSGi framework).
 * The tracker it opens answers with the portal stand-in's running service of that type.
 */
package com.liferay.osgi.util;

import java.lang.reflect.Proxy;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

import stubs.liferay.ComponentPortlet;

public class ServiceTrackerFactory {

	public static <T> ServiceTracker<T, T> open(final Class<T> type) {
		BundleContext none = (BundleContext) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { BundleContext.class },
				(self, m, a) -> null);
		return new ServiceTracker<T, T>(none, type.getName(), null) {
			@Override
			public T getService() {
				return ComponentPortlet.service(type);
			}
		};
	}
}
