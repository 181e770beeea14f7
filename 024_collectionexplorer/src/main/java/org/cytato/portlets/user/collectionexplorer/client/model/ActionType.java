package org.cytato.portlets.user.collectionexplorer.client.model;

/** What a command does with an object. */
public enum ActionType {
	VIEW_CONTENT, VIEW_METADATA
}
