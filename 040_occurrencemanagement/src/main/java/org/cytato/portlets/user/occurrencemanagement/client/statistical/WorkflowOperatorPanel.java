/*
 * Builds an input form for one statistical operator and launches a computation from it. The
 * constructor makes one AbstractField per operator parameter, in parameter order, and adds each
 * widget to the form. The start button validates every field, writes each field's string value
 * back into its Parameter, and fires NewComputationEvent with the operator on the controller's
 * event bus. The operator's parameters are changed in place, so the event carries the filled-in
 * values and a later start overwrites them. Tabular choices are limited to the tables passed to
 * the constructor, captured when the form is built.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.client.event.NewComputationEvent;
import org.cytato.portlets.user.occurrencemanagement.client.resources.Resources;
import org.cytato.portlets.user.occurrencemanagement.client.rpc.OccurrenceManagementServiceAsync;
import org.cytato.portlets.user.occurrencemanagement.client.statistical.form.AbstractField;
import org.cytato.portlets.user.occurrencemanagement.client.statistical.form.EnumField;
import org.cytato.portlets.user.occurrencemanagement.client.statistical.form.FileField;
import org.cytato.portlets.user.occurrencemanagement.client.statistical.form.StringField;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ColumnListParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ListParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;

/**
 * The form of one operator: a field per parameter and a start button, which puts the values into the
 * operator's parameters and asks for a new computation.
 */
public class WorkflowOperatorPanel extends FormPanel {

	protected final OccurrenceManagementServiceAsync service;
	protected final Operator operator;
	/**
	 * These are kept in the same order as the operator's parameters and the form widgets; start
	 * walks them twice.
	 */
	protected final List<AbstractField> fields = new ArrayList<AbstractField>();

	public WorkflowOperatorPanel(OccurrenceManagementServiceAsync service, Operator operator, List<JobOccurrencesModel> tables) {
		this.service = service;
		this.operator = operator;
		setHeadingHtml(operator.getName() + " (" + operator.getCategory() + ")");
		setLabelWidth(180);
		setFieldWidth(300);
		setScrollMode(com.extjs.gxt.ui.client.Style.Scroll.AUTO);
		addText(operator.getDescription());
		for (Parameter p : operator.getOperatorParameters()) {
			AbstractField field = createField(p, tables);
			fields.add(field);
			add(field.getWidget());
		}
		Button start = new Button("Start computation", Resources.startComputation(), new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				start();
			}
		});
		start.setId("start");
		addButton(start);
	}

	public Operator getOperator() {
		return operator;
	}

	protected void start() {
		// Every field is checked before any value is written, so one invalid field leaves all
		// parameters untouched, and only the first invalid field is named.
		for (AbstractField f : fields)
			if (!f.isValid()) {
				Info.display("Computation", "Fill in " + f.getParameter().getName());
				return;
			}
		// All fields passed, so each parameter now receives its value, replacing any value from an
		// earlier start.
		for (AbstractField f : fields)
			f.getParameter().setValue(f.getValue());
		OccurrenceApplicationController.getEventBus().fireEvent(new NewComputationEvent(operator));
	}

	/**
	 * Picks the widget by the parameter's typology. ENUM, OBJECT and FILE use their own field
	 * classes. The other typologies are built here through field() with an anonymous Value that
	 * reads the widget.
	 */
	protected AbstractField createField(Parameter p, List<JobOccurrencesModel> tables) {
		switch (p.getTypology()) {
		case ENUM:
			return new EnumField(p);
		case OBJECT:
			return new StringField(p);
		case FILE:
			return new FileField(p);
		case TABULAR:
			// The combo shows entries as name [id], while ids keeps the ids in the same order. A
			// selection's store index maps back to its table id: the second entry, at index 1,
			// returns ids.get(1), and no selection gives null.
			final SimpleComboBox<String> combo = new SimpleComboBox<String>();
			final List<String> ids = new ArrayList<String>();
			for (JobOccurrencesModel t : tables) {
				ids.add(t.getId());
				combo.add(t.getName() + " [" + t.getId() + "]");
			}
			combo.setTriggerAction(SimpleComboBox.TriggerAction.ALL);
			combo.setEditable(false);
			combo.setAllowBlank(false);
			return field(p, combo, new Value() {
				public String get() {
					SimpleComboValue<String> v = combo.getValue();
					return v == null ? null : ids.get(combo.getStore().indexOf(v));
				}
			});
		case COLUMN:
			final TextField<String> column = new TextField<String>();
			column.setAllowBlank(false);
			return field(p, column, new Value() {
				public String get() {
					return column.getValue();
				}
			});
		default:
			// LIST and COLUMN_LIST: one value a line, joined by the parameter's separator
			final TextArea list = new TextArea();
			list.setAllowBlank(false);
			// A parameter that is not a ListParameter is cast to ColumnListParameter, so any other
			// class reaching this default throws ClassCastException.
			final String separator = p instanceof ListParameter ? ((ListParameter) p).getSeparator() : ((ColumnListParameter) p).getSeparator();
			list.setEmptyText("one value a line");
			return field(p, list, new Value() {
				public String get() {
					// Blank lines are skipped and each value is trimmed. With separator "," the
					// text " a \n\n b " gives "a,b", and a single value gives no separator.
					String joined = "";
					for (String v : list.getValue().split("\n"))
						if (!v.trim().isEmpty())
							joined += (joined.isEmpty() ? "" : separator) + v.trim();
					return joined;
				}
			});
		}
	}

	/**
	 * Lets each case supply how its widget is read, without a named subclass per widget type.
	 */
	private interface Value {
		String get();
	}

	/**
	 * Labels the widget with the parameter's name and gives it the description as a tooltip. The
	 * wrapper's isValid then runs this widget's validate, because the widget is a GXT Field.
	 */
	private static AbstractField field(Parameter p, final com.extjs.gxt.ui.client.widget.form.Field<?> widget, final Value value) {
		widget.setFieldLabel(p.getName());
		widget.setToolTip(p.getDescription());
		return new AbstractField(p) {
			public String getValue() {
				return value.get();
			}

			public Widget getWidget() {
				return widget;
			}
		};
	}
}
