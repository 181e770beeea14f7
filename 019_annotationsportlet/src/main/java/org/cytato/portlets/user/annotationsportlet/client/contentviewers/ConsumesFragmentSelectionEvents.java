package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

/** Is told when the user selects the fragment of a thread on the content. */
public interface ConsumesFragmentSelectionEvents {

	void onFragmentSelected(String annotationID);
}
