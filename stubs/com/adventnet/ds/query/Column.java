// Stand-in for the host framework.
package com.adventnet.ds.query;

public class Column {

	private String tableAlias;
	private String columnName;

	private Column(String tableAlias, String columnName) {
		this.tableAlias = tableAlias;
		this.columnName = columnName;
	}

	public static Column getColumn(String tableAlias, String columnName) {
		return new Column(tableAlias, columnName);
	}

	public String getColumnName() {
		return columnName;
	}

	@Override
	public String toString() {
		return (tableAlias == null ? "" : tableAlias + ".") + columnName;
	}
}
