package org.cytato.portlets.admin.resourcesweeper.shared;

/**
 * The kinds of sweep: which resources of a scope a sweep looks for.
 */
public enum SweeperActions {
	EXPIRED_GHNS, DEAD_GHNS, ORPHAN_RI
}
