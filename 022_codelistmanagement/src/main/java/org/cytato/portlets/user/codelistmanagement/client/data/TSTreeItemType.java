/*
 * The two kinds of tree entry; TSBasket always reports BASKET.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public enum TSTreeItemType {
	
	BASKET,
	
	ITEM;

}
