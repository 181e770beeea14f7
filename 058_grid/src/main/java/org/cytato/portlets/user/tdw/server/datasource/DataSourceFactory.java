package org.cytato.portlets.user.tdw.server.datasource;

/**
 * Opens the tables of one application; registered under its id in the DataSourceFactoryRegistry.
 */
public interface DataSourceFactory {

	String getId();

	DataSource createDataSource(String tableId) throws Exception;
}
