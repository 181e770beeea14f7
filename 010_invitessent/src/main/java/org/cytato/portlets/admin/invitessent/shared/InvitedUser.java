/*
 * Declares an empty class with no fields or methods.
 */
package org.cytato.portlets.admin.invitessent.shared;

public class InvitedUser {}
