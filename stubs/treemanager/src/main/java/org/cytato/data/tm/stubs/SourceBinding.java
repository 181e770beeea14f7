/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class SourceBinding {

	private final String sourceId;
	private final org.apache.axis.message.addressing.EndpointReferenceType readerEndpoint;
	private final org.apache.axis.message.addressing.EndpointReferenceType writerEndpoint;

	public SourceBinding(String sourceId, org.apache.axis.message.addressing.EndpointReferenceType readerEndpoint, org.apache.axis.message.addressing.EndpointReferenceType writerEndpoint) {
		this.sourceId = sourceId;
		this.readerEndpoint = readerEndpoint;
		this.writerEndpoint = writerEndpoint;
	}

	public String getSourceId() {
		return sourceId;
	}

	public org.apache.axis.message.addressing.EndpointReferenceType getReaderEndpoint() {
		return readerEndpoint;
	}

	public org.apache.axis.message.addressing.EndpointReferenceType getWriterEndpoint() {
		return writerEndpoint;
	}
}
