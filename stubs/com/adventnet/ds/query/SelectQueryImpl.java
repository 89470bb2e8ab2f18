// Stand-in for the host framework: a plain replacement written from how this project calls it.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {

	private Table table;
	private List<Column> selectColumns = new ArrayList<>();
	private Criteria criteria;

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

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
