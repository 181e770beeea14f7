/*
 * Shows one class of the annotated object as a 664px header row holding the class URI and a
 * right-aligned Remove Type link. The link asks the server to remove that class from the annotated
 * object. Only after the server succeeds does the row take itself out of the list it was given and
 * tell the front end that a type was removed.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class InstanceOfClassDescription extends HorizontalPanel {
	private String classURI;
	private VerticalPanel list;

	public InstanceOfClassDescription(String classURI, VerticalPanel list) {
		this.classURI = classURI;
		this.list = list;

		setStyleName("diligent-header");
		setWidth("664px");

		// add class name label
		add(new Label(classURI, false));

		// add remove type button
		Anchor removeType = new Anchor("Remove Type");
		removeType.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				AsyncCallback<Object> removeClassCallback = new AsyncCallback<Object>() {
					public void onFailure(Throwable e) {
						Ontology_Front_End_G.setFailMessage(e.getMessage());
					}

					public void onSuccess(Object arg0) {
						// just remove this class:
						list.remove(InstanceOfClassDescription.this);

						Ontology_Front_End_G.typeInTheDescriptionOfAnnotatedObjectRemoved();

						Ontology_Front_End_G
								.setSuccessMessage("Ontology class removed successfully");

					}
				};
				Ontology_Front_End_G.ontologyEditorService
						.removeOntologyClassFromAnnotatedObject(classURI,
								removeClassCallback);

			}
		});

		add(removeType);

		// align remove button to the right
		setCellHorizontalAlignment(removeType, HorizontalPanel.ALIGN_RIGHT);
	}
}
