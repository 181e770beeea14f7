/*
 * A modal window that hides rather than closes, holding a borderless container whose single grid
 * is replaced each time setData is called.
 */
package org.cytato.portlets.user.workspace.client.details.popup;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTTimeSeries;

public class TimeSeriesPreview extends Window {

	protected Panel gridContainer;

	public TimeSeriesPreview() {
		setModal(true);
		setCloseAction(Window.HIDE);
		setLayout(new FitLayout());

		this.gridContainer = new Panel();
		gridContainer.setBorder(false);
		add(gridContainer);
	}

	public void setData(GWTTimeSeries ts) {
		// Each call builds a new grid, measuring column labels against this window's element, and
		// replaces whatever the container held; doLayout then sizes the new child.
		TimeSeriesGridSample sample = new TimeSeriesGridSample(ts, getElement());
		gridContainer.clear();
		gridContainer.add(sample);
		gridContainer.doLayout();
	}

}
