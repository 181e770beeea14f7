/* Stand-in for the resource registry's checked fault. */
package gr.uoa.di.madgik.rr;

public class ResourceRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResourceRegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
