// Stand-in for the host framework.
package com.adventnet.persistence;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateManagerUtil {

	private static Logger logger = Logger.getLogger(UpdateManagerUtil.class.getName());

	public static void updateStatus(int newStatus) {
		logger.log(Level.INFO, "Update status set to " + newStatus);
	}
}
