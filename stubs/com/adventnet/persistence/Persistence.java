// Stand-in for the host framework: a plain replacement written from how this project calls it.
package com.adventnet.persistence;

import com.adventnet.ds.query.SelectQuery;

public interface Persistence {

	DataObject get(SelectQuery query);
}
