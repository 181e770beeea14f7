/*
 * Declares a contract with one getter returning an Accounting value and four increment methods,
 * each taking an int amount.
 */
package org.cytato.portlets.admin.gcubereleases.server.persistence;

import org.cytato.portlets.admin.gcubereleases.shared.Accounting;

public interface AccountingObject {

	public Accounting getAccountingPackage();
	public void incrementSourcecodeNmb(int nmb);
	public void incrementJavadocNmb(int nmb);
	public void incrementDownloadNmb(int nmb);
	public void incrementWikiNmb(int nmb);
}
