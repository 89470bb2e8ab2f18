// Stand-in for the host framework.
package com.adventnet.sym.server.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;

public class SyMUtil {

	public static Persistence getPersistence() {
		return DataAccess::get;
	}
}
