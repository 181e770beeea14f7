/*
 * Creates each panel of the application once, as fields built in declaration order, and assembles
 * them into a card panel wrapped by the border-layout main panel. The getters hand these same
 * instances out. There are two JobGridPanels, one for IMPORTED and one for COMPUTATION, two
 * CenterTabPanels, one for tables and one for workflows, and one DetailsPanel. For example,
 * getExplorerDataPanelMng returns the IMPORTED list and getCenterDataPanelMng returns the tables
 * tab panel.
 */
package org.cytato.portlets.user.occurrencemanagement.client;

import com.extjs.gxt.ui.client.widget.Component;

import org.cytato.portlets.user.occurrencemanagement.client.view.panel.CenterTabPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.DetailsPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.GxtBorderLayoutMainPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.GxtCardLayoutMainPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.JobGridPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.OperatorsPanel;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;

/**
 * Builds the panels of the application and hands them to the controller.
 */
public class OccurrenceManagementMainPanel {

	private final JobGridPanel loaded = new JobGridPanel(ElaborationType.IMPORTED);
	private final JobGridPanel computations = new JobGridPanel(ElaborationType.COMPUTATION);
	private final OperatorsPanel operators = new OperatorsPanel();
	private final CenterTabPanel tables = new CenterTabPanel();
	private final CenterTabPanel workflows = new CenterTabPanel();
	private final DetailsPanel details = new DetailsPanel();
	/**
	 * Both arrays are paired by index with the HeaderOccurrenceMenuItem order: Data shows loaded
	 * beside tables, Operators shows operators beside workflows, and Computations shows
	 * computations beside details. Reordering either array or the enum changes which panels a menu
	 * item shows.
	 */
	private final GxtCardLayoutMainPanel cards = new GxtCardLayoutMainPanel(new Component[] { loaded, operators, computations },
			new Component[] { tables, workflows, details });
	/**
	 * Field initializers run in order, so cards already exists here.
	 */
	private final GxtBorderLayoutMainPanel main = new GxtBorderLayoutMainPanel(cards);

	public GxtBorderLayoutMainPanel getBorderLayoutContainer() {
		return main;
	}

	public GxtCardLayoutMainPanel getGxtCardLayoutMainPanel() {
		return cards;
	}

	public JobGridPanel getExplorerDataPanelMng() {
		return loaded;
	}

	public JobGridPanel getCenterComputationPanelMng() {
		return computations;
	}

	public OperatorsPanel getExplorerOperationPanelMng() {
		return operators;
	}

	public CenterTabPanel getCenterOperationPanelMng() {
		return workflows;
	}

	public CenterTabPanel getCenterDataPanelMng() {
		return tables;
	}

	public DetailsPanel getDetailsOperationManager() {
		return details;
	}
}
