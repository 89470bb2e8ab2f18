// Stand-in for the host framework: a plain replacement written from how this project calls it.
package com.adventnet.sym.server.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;

public class SyMUtil {

	/** Hands on to DataAccess. */
	public static Persistence getPersistence() {
		return DataAccess::get;
	}
}
