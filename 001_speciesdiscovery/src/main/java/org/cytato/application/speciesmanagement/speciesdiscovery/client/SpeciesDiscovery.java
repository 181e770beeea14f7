/*
 * The page's entry point builds a search bar, a bar of coordinate and date filters, and a results
 * panel that shares one ListStore with the search. search reads the term and filters and calls the
 * shared asynchronous taxonomy service by scientific or common name. On a reply it replaces the
 * store's models with those made by toModel, then tells the panel to reload. toModel flattens a
 * ResultRow into the named fields that the grids and templates read. It keeps the row itself under
 * the ROW key, so selected models can be mapped back to results.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

import org.cytato.application.speciesmanagement.speciesdiscovery.client.util.SpeciesGridFields;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.CommonName;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Coordinate;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchResult;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Taxon;

/**
 * Species Discovery: a search bar over the taxonomy service, and the results panel.
 */
public class SpeciesDiscovery implements EntryPoint {

	/**
	 * These are the two choices of the type combo. search compares the selected value with
	 * COMMON_NAME, so any other value runs a scientific-name search.
	 */
	public static final String SCIENTIFIC_NAME = "Scientific name", COMMON_NAME = "Common name";

	/**
	 * One RPC proxy is shared by the whole client; OccurrencesWindow uses it as well.
	 */
	public static final TaxonomySearchServiceAsync taxonomySearchService = GWT.create(TaxonomySearchService.class);

	/**
	 * The models of the current results. The results panel is built on this same store, so filling
	 * it is what the views display.
	 */
	protected final ListStore<ModelData> store = new ListStore<ModelData>();
	protected final TextField<String> term = new TextField<String>();
	protected final SimpleComboBox<String> searchType = new SimpleComboBox<String>();
	protected final NumberField lowerLatitude = coordinateField("lower latitude"), lowerLongitude = coordinateField("lower longitude"),
			upperLatitude = coordinateField("upper latitude"), upperLongitude = coordinateField("upper longitude");
	protected final DateField fromDate = new DateField(), toDate = new DateField();
	protected final LabelToolItem status = new LabelToolItem();
	protected SpeciesResultsPanel resultsPanel;

	public void onModuleLoad() {
		LayoutContainer main = new LayoutContainer(new FlowLayout());
		main.setWidth(980);
		ToolBar searchBar = new ToolBar();
		searchBar.add(new LabelToolItem("Search: "));
		term.setWidth(180);
		searchBar.add(term);
		searchType.add(SCIENTIFIC_NAME);
		searchType.add(COMMON_NAME);
		searchType.setSimpleValue(SCIENTIFIC_NAME);
		// ALL makes the trigger list every option instead of filtering by typed text. With editing
		// off and an initial value set, the value stays one of the two choices.
		searchType.setTriggerAction(com.extjs.gxt.ui.client.widget.form.ComboBox.TriggerAction.ALL);
		searchType.setEditable(false);
		searchType.setWidth(120);
		searchBar.add(searchType);
		searchBar.add(new Button("Search", new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				search();
			}
		}));
		searchBar.add(status);
		ToolBar filterBar = new ToolBar();
		filterBar.add(new LabelToolItem("From lat/lon: "));
		filterBar.add(lowerLatitude);
		filterBar.add(lowerLongitude);
		filterBar.add(new LabelToolItem(" To lat/lon: "));
		filterBar.add(upperLatitude);
		filterBar.add(upperLongitude);
		filterBar.add(new LabelToolItem(" Collected from: "));
		fromDate.setEmptyText("from date");
		filterBar.add(fromDate);
		filterBar.add(new LabelToolItem(" to: "));
		toDate.setEmptyText("to date");
		filterBar.add(toDate);
		main.add(searchBar);
		main.add(filterBar);
		resultsPanel = new SpeciesResultsPanel(store);
		resultsPanel.setHeight(450);
		main.add(resultsPanel);
		// Mounts into the element with id SpeciesDiscovery when the host page has one, and
		// otherwise into the page body.
		RootPanel root = RootPanel.get("SpeciesDiscovery");
		(root == null ? RootPanel.get() : root).add(main);
	}

	private static NumberField coordinateField(String emptyText) {
		NumberField field = new NumberField();
		field.setEmptyText(emptyText);
		field.setWidth(90);
		return field;
	}

	/**
	 * A bound exists only when both fields hold a number. For example, latitude 10 with an empty
	 * longitude gives null, so there is no bound on that side.
	 */
	private static Coordinate coordinate(NumberField latitude, NumberField longitude) {
		if (latitude.getValue() == null || longitude.getValue() == null)
			return null;
		return new Coordinate(latitude.getValue().doubleValue(), longitude.getValue().doubleValue());
	}

	/** Searches for the term by the chosen name, within the filters given, and fills the results. */
	public void search() {
		// A null or blank term stops here with a prompt and no service call. A term "  lion " is
		// sent as "lion".
		String text = term.getValue() == null ? "" : term.getValue().trim();
		if (text.isEmpty()) {
			status.setHtml("Insert a search term");
			return;
		}
		// The To fields form the upper bound and the From fields the lower one, matching the
		// constructor's argument order. Empty date fields give null dates.
		SearchFilters filters = new SearchFilters(coordinate(upperLatitude, upperLongitude), coordinate(lowerLatitude, lowerLongitude),
				fromDate.getValue(), toDate.getValue());
		status.setHtml("Searching...");
		AsyncCallback<SearchResult> callback = new AsyncCallback<SearchResult>() {
			public void onSuccess(SearchResult result) {
				// The old results are dropped only when a reply arrives, so a failed search leaves
				// the previous ones in the store.
				store.removeAll();
				for (ResultRow row : result.getResults())
					store.add(toModel(row));
				status.setHtml(result.getResults().size() + " results");
				resultsPanel.reload();
			}

			public void onFailure(Throwable caught) {
				status.setHtml("Search failed: " + caught.getMessage());
			}
		};
		if (COMMON_NAME.equals(searchType.getSimpleValue()))
			taxonomySearchService.searchByCommonName(text, filters, callback);
		else
			taxonomySearchService.searchByScientificName(text, filters, callback);
	}

	/** The model of a result, with the values that the views show. */
	public static ModelData toModel(ResultRow row) {
		// The row's matching taxon must be set, since its name, rank and citation are read without
		// a null check.
		BaseModelData m = new BaseModelData();
		m.set(SpeciesGridFields.ROW.getName(), row);
		Taxon taxon = row.getMatchingTaxon();
		m.set(SpeciesGridFields.SCIENTIFIC_NAME.getName(), taxon.getScientificName());
		m.set(SpeciesGridFields.RANK.getName(), taxon.getRank());
		m.set(SpeciesGridFields.CITATION.getName(), taxon.getCitation());
		// Common names are joined with commas through CommonName.toString. Two names give, for
		// example, "lion (en), león (es)".
		StringBuilder names = new StringBuilder();
		for (CommonName name : row.getCommonNames())
			names.append(names.length() == 0 ? "" : ", ").append(name);
		m.set(SpeciesGridFields.COMMON_NAMES.getName(), names.toString());
		m.set(SpeciesGridFields.DATASOURCE.getName(), row.getDataSourceName());
		m.set(SpeciesGridFields.DATAPROVIDER.getName(), row.getDataProviderName());
		m.set(SpeciesGridFields.DATASET.getName(), row.getDataSetName());
		m.set(SpeciesGridFields.OCCURRENCES_COUNT.getName(), row.getOccurencesCount());
		m.set(SpeciesGridFields.SPECIMENS_COUNT.getName(), row.getSpeciementsCount());
		m.set(SpeciesGridFields.CREDITS.getName(), row.getMatchingCredits());
		// Walks the parent links to the root, putting each ancestor in front. Panthera leo under
		// Panthera under Felidae gives "Felidae &gt; Panthera &gt; Panthera leo", written as an
		// entity because the expander template puts it into HTML.
		String classification = taxon.getScientificName();
		for (Taxon t = taxon.getParent(); t != null; t = t.getParent())
			classification = t.getScientificName() + " &gt; " + classification;
		m.set(SpeciesGridFields.CLASSIFICATION.getName(), classification);
		return m;
	}
}
