/*
 * Subclasses rewrite a SQL query so it returns a limited window of rows; Type lists the database
 * kinds.
 */
package org.mybatis.commons.dialect;

public abstract class Dialect {

	public static enum Type {
		
		MYSQL,
		ORACLE,
		DB2,
		
		MSSQL58,
		MSSQL12,
		
		POSTGRESQL;
	}
	
	public abstract String getLimitString(String sql, int skipResults, int maxResults);
}
