/*
 * GWT's own client GWTBridge, as gwt-dev holds it; gwt-servlet lacks it, yet GWT's client GWT class refers to
 * it, and GXT 2's models (BaseModel, FastMap) call that class on the server.
 */
package com.google.gwt.core.client;

public abstract class GWTBridge extends com.google.gwt.core.shared.GWTBridge {
}
