// Stand-in for the host framework.
package com.adventnet.ds.query;

public class Table {

	private String tableName;

	private Table(String tableName) {
		this.tableName = tableName;
	}

	public static Table getTable(String tableName) {
		return new Table(tableName);
	}

	public String getTableName() {
		return tableName;
	}
}
