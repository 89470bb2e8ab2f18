// Stand-in for the host framework.
package com.adventnet.framework.patchupdate;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Product properties and the remoteDB setting come from System properties (-D). */
public class PPMUpdateUtil {

	private static Logger logger = Logger.getLogger(PPMUpdateUtil.class.getName());
	private static int stopDBCount;

	public static String getProductProperty(String name) {
		return System.getProperty(name);
	}

	public static boolean isRemoteDB() {
		return Boolean.getBoolean("remoteDB");
	}

	public static void stopDB() {
		logger.log(Level.INFO, "Stopping the local DB");
		stopDBCount++;
	}

	public static int getStopDBCount() {
		return stopDBCount;
	}
}
