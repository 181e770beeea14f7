/* Stand-in for the maker's Software Repository port type: a type only, no member of it is called. */
package org.cytato.vremanagement.softwarerepository.stubs;

public class SoftwareRepositoryPortType {
}
