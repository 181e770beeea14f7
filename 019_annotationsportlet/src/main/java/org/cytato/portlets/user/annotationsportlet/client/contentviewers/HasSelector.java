package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

import org.cytato.portlets.user.annotationsportlet.client.annotations.Fragment;

/**
 * A content viewer that shows the fragments of the threads on the content, highlights the selected one, and lets the
 * user select a new fragment while its selector is enabled.
 */
public interface HasSelector {

	void addFragment(Fragment fragment);

	void removeFragment(String annotationID);

	void removeAllFragments();

	void setSelectedFragment(String annotationID);

	void showAllFragments();

	void hideAllFragments();

	void hideAllFragmentsButSelected();

	void enableSelector();

	void disableSelector();

	/** The fragment the user selected, or null. */
	Fragment getFragment();
}
