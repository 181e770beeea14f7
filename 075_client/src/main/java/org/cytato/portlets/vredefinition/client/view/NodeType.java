/*
 * Seven node kind constants, with ordinals following declaration order.
 */
package org.cytato.portlets.vredefinition.client.view;

public enum NodeType {
	INFO, CONTENT, COLLECTION, METADATA, FUNCTIONALITY, REPORT, ARCHITECTURE
}
