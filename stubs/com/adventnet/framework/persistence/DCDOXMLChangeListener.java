// Stand-in for the host framework.
package com.adventnet.framework.persistence;

import com.adventnet.persistence.migration.XmlChangeNotifyObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The migration's parent listener: allows every XML and skips none. */
public class DCDOXMLChangeListener {

	private static Logger logger = Logger.getLogger(DCDOXMLChangeListener.class.getName());

	public boolean preInvoke(String xmlFileName, XmlChangeNotifyObject notifyObject) throws Exception {
		logger.log(Level.INFO, "Parent preInvoke for " + xmlFileName);
		return true;
	}

	public boolean skipXML(String xmlFileName) throws Exception {
		logger.log(Level.INFO, "Parent skipXML for " + xmlFileName);
		return false;
	}
}
