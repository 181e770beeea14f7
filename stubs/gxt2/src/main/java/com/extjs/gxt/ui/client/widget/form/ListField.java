/*
 * Stand-in for GXT 2's ListField, which does not GWT-compile under GWT 2.8.2. No project code uses the
 * widget; GXT's focus handling only tests components against this type.
 */
package com.extjs.gxt.ui.client.widget.form;

import com.extjs.gxt.ui.client.data.ModelData;

public class ListField<D extends ModelData> extends Field<D> {
}
