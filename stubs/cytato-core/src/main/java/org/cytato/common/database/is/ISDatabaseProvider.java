/* Stand-in for the maker's IS database provider: the in-process IS (stubs.InformationSystem) needs no set-up. */
package org.cytato.common.database.is;

public class ISDatabaseProvider {
}
