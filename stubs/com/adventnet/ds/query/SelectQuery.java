// Stand-in for the host framework: a plain replacement written from how this project calls it.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {

	void addSelectColumn(Column column);

	void setCriteria(Criteria criteria);

	Table getTable();

	List<Column> getSelectColumns();

	Criteria getCriteria();
}
