// Stand-in for the host framework.
package com.adventnet.persistence;

import java.util.Map;
import java.util.TreeMap;

public class Row {

	private String tableName;
	Map<String, Object> values = new TreeMap<>();

	public Row(String tableName) {
		this.tableName = tableName;
	}

	public void set(String columnName, Object value) {
		values.put(columnName, value);
	}

	public Object get(String columnName) {
		return values.get(columnName);
	}

	public String getTableName() {
		return tableName;
	}

	/** Rows are equal when their table and values read the same as text. */
	@Override
	public boolean equals(Object other) {
		return other instanceof Row && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return tableName + values;
	}
}
