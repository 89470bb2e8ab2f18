// Stand-in for the host framework.
package com.adventnet.ds.query;

public interface QueryConstants {

	int EQUAL = 0;
	int IN = 1;
}
