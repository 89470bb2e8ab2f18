// Stand-in for the host framework: a plain replacement written from how this project calls it.
package com.adventnet.ds.query;

public interface QueryConstants {

	int EQUAL = 0;
	int IN = 1;
}
