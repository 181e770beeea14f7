/*
 * A toolbar holding only a blank text item, pushed to the right edge by the fill added before it.
 */
package org.cytato.portlets.user.workspace.client.explorer;

import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarTextItem;

public class WorkspaceToolBar extends Toolbar {

	public WorkspaceToolBar() {
		addFill();
		addItem(new ToolbarTextItem(" "));
	}

}
