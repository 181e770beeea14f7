package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

/** A content viewer on which the user selects fragments; it tells its consumer. */
public interface ProducesFragmentSelectionEvents {

	void setFragmentSelectionConsumer(ConsumesFragmentSelectionEvents consumer);
}
