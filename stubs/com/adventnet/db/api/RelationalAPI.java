// Stand-in for the host framework: a plain replacement written from how this project calls it.
package com.adventnet.db.api;

import com.adventnet.ds.query.SelectQuery;

import java.util.stream.Collectors;

public class RelationalAPI {

	private static final RelationalAPI INSTANCE = new RelationalAPI();

	public static RelationalAPI getInstance() {
		return INSTANCE;
	}

	/** The SQL text of the query: its columns, table and criteria. */
	public String getSelectSQL(SelectQuery query) {
		String columns = query.getSelectColumns().stream().map(String::valueOf).collect(Collectors.joining(", "));
		String where = query.getCriteria() == null ? "" : " WHERE " + query.getCriteria();
		return "SELECT " + columns + " FROM " + query.getTable().getTableName() + where;
	}
}
