/*
 * Stand-in for the maker's JAX-WS stub factory: a stub is the in-process port registered at the endpoint's
 * address, checked against the port type of the descriptor. A port is registered with register, or started on first
 * use from the class that META-INF/services lists for the port type, made with the address.
 */
package org.cytato.common.clients.stubs.jaxws;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.EndpointReference;

public class StubFactory {

	/** What a stub is made for: its port type, name and namespace. */
	public static class Descriptor<S> {
		final Class<S> type;
		final String name, namespace;

		public Descriptor(Class<S> type, String name, String namespace) {
			this.type = type;
			this.name = name;
			this.namespace = namespace;
		}
	}

	private static final Map<String, Object> PORTS = new ConcurrentHashMap<String, Object>();

	public static void register(String address, Object port) {
		PORTS.put(address, port);
	}

	/** Starts the in-process service of port type TYPE listed in META-INF/services, made for ADDRESS (null if none). */
	static Object start(Class<?> type, String address) {
		try (java.io.InputStream in = type.getClassLoader().getResourceAsStream("META-INF/services/" + type.getName())) {
			if (in == null)
				return null;
			String impl = new java.util.Scanner(in, "UTF-8").nextLine().trim();
			return Class.forName(impl, true, type.getClassLoader()).getConstructor(String.class).newInstance(address);
		} catch (Exception e) {
			throw new IllegalStateException("cannot start the service at " + address, e);
		}
	}

	public static <S> Builder<S> stubFor(Descriptor<S> descriptor) {
		return new Builder<S>(descriptor);
	}

	public static class Builder<S> {
		private final Descriptor<S> descriptor;

		Builder(Descriptor<S> descriptor) {
			this.descriptor = descriptor;
		}

		public S at(EndpointReference reference) {
			Matcher m = Pattern.compile("<(?:\\w+:)?Address>([^<]*)</").matcher(reference.toString());
			String address = m.find() ? m.group(1).trim() : reference.toString();
			Object port = PORTS.computeIfAbsent(address, a -> start(descriptor.type, a));
			if (!descriptor.type.isInstance(port))
				throw new IllegalStateException("no " + descriptor.name + " port at " + address);
			return descriptor.type.cast(port);
		}
	}
}
