// Stand-in for the host framework.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Holds rows; addRow and deleteRow are recorded as operations, the given rows are not. */
public class DataObject {

	List<Row> rows = new ArrayList<>();
	private List<ActionInfo> operations = new ArrayList<>();

	public DataObject(Row... rows) {
		this.rows.addAll(Arrays.asList(rows));
	}

	public boolean isEmpty() {
		return rows.isEmpty();
	}

	public boolean containsTable(String tableName) {
		return rows.stream().anyMatch(row -> row.getTableName().equals(tableName));
	}

	public void addRow(Row row) {
		rows.add(row);
		operations.add(new ActionInfo(ActionInfo.INSERT, row));
	}

	public void deleteRow(Row row) {
		rows.remove(row);
		operations.add(new ActionInfo(ActionInfo.DELETE, row));
	}

	public void deleteRows(String tableName, Criteria criteria) {
		getRows(tableName, criteria).forEachRemaining(this::deleteRow);
	}

	/** A copy of the matching rows, so the caller may delete while it iterates. */
	public Iterator<Row> getRows(String tableName, Criteria criteria) {
		List<Row> found = new ArrayList<>();
		for (Row row : rows) {
			if (row.getTableName().equals(tableName) && criteria.matches(row)) {
				found.add(row);
			}
		}
		return found.iterator();
	}

	/** The rows that differ: an insert for each row only in other, a delete for each row only in this one. */
	public DataObject diff(DataObject other) {
		DataObject diff = new DataObject();
		diff.collect(ActionInfo.INSERT, other.rows, rows);
		diff.collect(ActionInfo.DELETE, rows, other.rows);
		return diff;
	}

	private void collect(int operation, List<Row> from, List<Row> without) {
		for (Row row : from) {
			if (!without.contains(row)) {
				rows.add(row);
				operations.add(new ActionInfo(operation, row));
			}
		}
	}

	public List<ActionInfo> getOperations() {
		return operations;
	}

	@Override
	public String toString() {
		return "rows=" + rows + " operations=" + operations;
	}
}
