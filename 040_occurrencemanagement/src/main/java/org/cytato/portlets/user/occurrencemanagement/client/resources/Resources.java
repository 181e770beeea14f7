/*
 * Hands out the portlet's icons through static methods over one bundle instance created with
 * GWT.create. Most methods wrap an image in an AbstractImagePrototype, the form GXT buttons,
 * dialogs and menus take for icons. The menuItem, logoOccurrence and getImage methods return the
 * bare ImageResource for code that needs the image itself. Several method names differ from the
 * image they return, so check which Icons method is called before changing one.
 */
package org.cytato.portlets.user.occurrencemanagement.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class Resources {
	/**
	 * Created once when the class loads and shared by every method here; GWT.create returns the
	 * compile-time implementation of Icons.
	 */
	public static final Icons ICONS = (Icons) GWT.create(Icons.class);

	/**
	 * Each call creates a new prototype, but the image inside it comes from the shared bundle.
	 */
	public static AbstractImagePrototype getIconTable() {
		return AbstractImagePrototype.create(ICONS.table());
	}

	public static AbstractImagePrototype getIconClose() {
		return AbstractImagePrototype.create(ICONS.close());
	}

	public static AbstractImagePrototype getIconDelete() {
		return AbstractImagePrototype.create(ICONS.delete());
	}

	public static AbstractImagePrototype getIconInfo() {
		return AbstractImagePrototype.create(ICONS.info());
	}

	public static AbstractImagePrototype getIconUplad() {
		return AbstractImagePrototype.create(ICONS.upload());
	}

	public static AbstractImagePrototype getIconArrowRight() {
		return AbstractImagePrototype.create(ICONS.arrowR());
	}
	
	public static AbstractImagePrototype getIconRefresh() {
		return AbstractImagePrototype.create(ICONS.refresh());
	}
	
	public static AbstractImagePrototype logo() {
		return AbstractImagePrototype.create(ICONS.logo());
	}

	public static AbstractImagePrototype computationIcon() {
		return AbstractImagePrototype.create(ICONS.computationIcon());
	}

	public static AbstractImagePrototype inputSpaceIcon() {
		return AbstractImagePrototype.create(ICONS.inputSpaceIcon());
	}

	public static AbstractImagePrototype addOperator() {
		return AbstractImagePrototype.create(ICONS.addOperator());
	}

	public static AbstractImagePrototype startComputation() {
		return AbstractImagePrototype.create(ICONS.startComputation());
	}

	public static AbstractImagePrototype removeAll() {
		return AbstractImagePrototype.create(ICONS.removeAll());
	}

	/**
	 * Returns the ascending-sort image rather than a separate operator icon.
	 */
	public static AbstractImagePrototype showAllOperators() {
		return AbstractImagePrototype.create(ICONS.sortAscending());
	}

	/**
	 * Backed by the tree image from the bundle.
	 */
	public static AbstractImagePrototype showCategories() {
		return AbstractImagePrototype.create(ICONS.tree());
	}
	
	public static AbstractImagePrototype folderExplore() {
		return AbstractImagePrototype.create(ICONS.folderExplore());
	}

	public static AbstractImagePrototype cancel() {
		return AbstractImagePrototype.create(ICONS.cancel());
	}
	
	public static AbstractImagePrototype addl() {
		return AbstractImagePrototype.create(ICONS.add());
	}
	public static AbstractImagePrototype columnExplore() {
		return AbstractImagePrototype.create(ICONS.columnExplore());
	}

	
	/**
	 * Returns the ImageResource directly, with no prototype around it, for callers that take an
	 * image resource.
	 */
	public static ImageResource menuItemComputations() {
		return ICONS.menuItemComputations();
	}

	public static ImageResource menuItemOperations() {
		return ICONS.menuItemOperations();
	}

	public static ImageResource menuItemData() {
		return ICONS.menuItemData();
	}
	
	public static ImageResource logoOccurrence() {
		return ICONS.logoOccurrence();
	}
	
	public static AbstractImagePrototype getIconSave() {
		return AbstractImagePrototype.create(ICONS.save());
	}
	
	/**
	 * Gives the same image as getIconTable, but as the bare ImageResource rather than a prototype.
	 */
	public static ImageResource getImageTable() {
		return ICONS.table();
	}
	
	public static ImageResource getImageUpload() {
		return ICONS.upload();
	}
	
	public static ImageResource getImageDelete() {
		return ICONS.delete();
	}
	
	public static ImageResource getImageInfo() {
		return ICONS.info();
	}


}
