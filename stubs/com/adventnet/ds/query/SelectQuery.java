// Stand-in for the host framework.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectQuery {

	Table table;
	private List<Column> selectColumns = new ArrayList<>();
	private Criteria criteria;

	public void addSelectColumn(Column column) {
		selectColumns.add(column);
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public Table getTable() {
		return table;
	}

	public List<Column> getSelectColumns() {
		return selectColumns;
	}

	public Criteria getCriteria() {
		return criteria;
	}
}
