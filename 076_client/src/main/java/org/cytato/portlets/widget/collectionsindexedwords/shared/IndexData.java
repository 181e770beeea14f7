package org.cytato.portlets.widget.collectionsindexedwords.shared;

import java.io.Serializable;

/** The indexed words of the collections in a range, as the widget's service returns them. */
public class IndexData implements Serializable {

	private static final long serialVersionUID = 1L;
}
