// Stand-in for the host framework.
package com.adventnet.persistence;

import com.adventnet.ds.query.SelectQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the tables in memory for the life of the JVM. */
public class DataAccess {

	private static final Map<String, List<Row>> TABLES = new HashMap<>();

	private static List<Row> table(String tableName) {
		return TABLES.computeIfAbsent(tableName, name -> new ArrayList<>());
	}

	public static DataObject get(SelectQuery query) {
		DataObject result = new DataObject();
		for (Row row : table(query.getTable().getTableName())) {
			if (query.getCriteria() == null || query.getCriteria().matches(row)) {
				result.rows.add(row);
			}
		}
		return result;
	}

	public static DataObject add(DataObject dataObject) {
		update(dataObject);
		return dataObject;
	}

	public static void update(DataObject dataObject) {
		for (ActionInfo action : dataObject.getOperations()) {
			if (action.getOperation() == ActionInfo.INSERT) {
				table(action.getValue().getTableName()).add(action.getValue());
			} else {
				delete(action.getValue());
			}
		}
	}

	/** Removes the stored rows of the row's table whose values equal every column set on it. */
	public static void delete(Row row) {
		table(row.getTableName()).removeIf(stored -> row.values.entrySet().stream()
				.allMatch(e -> String.valueOf(e.getValue()).equals(String.valueOf(stored.get(e.getKey())))));
	}
}
