// Stand-in for the host framework.
package com.adventnet.db.api;

import com.adventnet.ds.query.SelectQuery;

import java.util.stream.Collectors;

public class RelationalAPI {

	public static RelationalAPI getInstance() {
		return new RelationalAPI();
	}

	public String getSelectSQL(SelectQuery query) {
		String columns = query.getSelectColumns().stream().map(String::valueOf).collect(Collectors.joining(", "));
		String where = query.getCriteria() == null ? "" : " WHERE " + query.getCriteria();
		return "SELECT " + columns + " FROM " + query.getTable().getTableName() + where;
	}
}
