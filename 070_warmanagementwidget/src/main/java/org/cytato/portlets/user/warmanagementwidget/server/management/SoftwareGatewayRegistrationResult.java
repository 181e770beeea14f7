/*
 * Holds a registration's status and report; both are final and set once, in the constructor.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management;

/**
 * The outcome of a registration in the Software Gateway, with the gateway's report.
 */
public class SoftwareGatewayRegistrationResult {

	public enum RegistrationStatus {
		OK, ERROR
	}

	protected final RegistrationStatus status;
	protected final String report;

	public SoftwareGatewayRegistrationResult(RegistrationStatus status, String report) {
		this.status = status;
		this.report = report;
	}

	public RegistrationStatus getStatus() {
		return status;
	}

	public String getReport() {
		return report;
	}

	@Override
	public String toString() {
		// Example: status OK with report "done" prints as SoftwareGatewayRegistrationResult
		// [status=OK, report=done].
		return "SoftwareGatewayRegistrationResult [status=" + status + ", report=" + report + "]";
	}
}
