/*
 * Builds a GWT composite widget whose whole layout comes from a UiBinder template, bound to each
 * new instance in its constructor.
 */
package org.cytato.portlets.user.joinnew.client.panels.templates;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class SingleVREView extends Composite {

	/**
	 * GWT.create produces the binder implementation, shared statically by every instance.
	 */
	private static SingleVREViewUiBinder uiBinder = GWT.create(SingleVREViewUiBinder.class);

	interface SingleVREViewUiBinder extends UiBinder<Widget, SingleVREView> {
	}

	public SingleVREView() {
		// Composite requires initWidget before use; it wraps the template's root widget.
		initWidget(uiBinder.createAndBindUi(this));
	}

}
