// Stand-in for the host framework.
package com.adventnet.persistence;

import com.adventnet.ds.query.SelectQuery;

public interface Persistence {

	DataObject get(SelectQuery query);
}
