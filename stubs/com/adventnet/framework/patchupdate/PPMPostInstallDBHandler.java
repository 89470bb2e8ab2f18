// Stand-in for the host framework.
package com.adventnet.framework.patchupdate;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The installer's base handler: logs and gives the plain answer, 0. */
public class PPMPostInstallDBHandler {

	private static Logger logger = Logger.getLogger(PPMPostInstallDBHandler.class.getName());

	public int install(Properties ppmExportInfoProperties) {
		logger.log(Level.INFO, "Base install of the patch");
		return 0;
	}

	public int revert(Properties ppmExportInfoProperties) {
		logger.log(Level.INFO, "Base revert of the patch");
		return 0;
	}
}
