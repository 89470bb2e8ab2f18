// Stand-in for the host framework.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Criteria {

	private Column column;
	private Object value;
	private int comparator;

	public Criteria(Column column, Object value, int comparator) {
		this.column = column;
		this.value = value;
		this.comparator = comparator;
	}

	private List<Object> values() {
		return comparator == QueryConstants.IN ? Arrays.asList((Object[]) value) : Arrays.asList(value);
	}

	/** Values are compared as text, so "7" matches 7. */
	public boolean matches(Row row) {
		String found = String.valueOf(row.get(column.getColumnName()));
		return values().stream().anyMatch(v -> String.valueOf(v).equals(found));
	}

	@Override
	public String toString() {
		String quoted = values().stream().map(v -> "'" + v + "'").collect(Collectors.joining(", "));
		return column + (comparator == QueryConstants.IN ? " IN (" + quoted + ")" : " = " + quoted);
	}
}
