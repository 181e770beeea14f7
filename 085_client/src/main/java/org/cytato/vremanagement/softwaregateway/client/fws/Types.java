package org.cytato.vremanagement.softwaregateway.client.fws;

import java.util.ArrayList;
import java.util.List;

/**
 * The request and response bodies and the fault of the Software Gateway's port types.
 */
public class Types {

	/** Where a package of a service stands: the service's class, name and version, the package's name and version. */
	public static class Coordinates {
		public String serviceClass, serviceName, serviceVersion, packageName, packageVersion;
	}

	public static class PackageCoordinates extends Coordinates {
	}

	public static class SACoordinates extends Coordinates {
	}

	public static class DependenciesCoordinates extends Coordinates {
	}

	public static class ServiceCoordinates extends Coordinates {
	}

	public static class PluginCoordinates extends Coordinates {
	}

	public static class LocationCoordinates extends Coordinates {
	}

	public static class getPackagesResponse {
		public List<PackageCoordinates> packages = new ArrayList<PackageCoordinates>();
	}

	public static class getPluginResponse {
		public List<PluginCoordinates> plugins = new ArrayList<PluginCoordinates>();
	}

	/** The fault of a gateway that cannot serve the request. */
	public static class ServiceNotAvaiableFault extends Exception {
		private static final long serialVersionUID = 1L;

		public ServiceNotAvaiableFault(String message) {
			super(message);
		}
	}
}
