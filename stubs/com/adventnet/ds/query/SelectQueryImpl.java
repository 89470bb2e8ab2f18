// Stand-in for the host framework.
package com.adventnet.ds.query;

public class SelectQueryImpl extends SelectQuery {

	public SelectQueryImpl(Table table) {
		this.table = table;
	}
}
