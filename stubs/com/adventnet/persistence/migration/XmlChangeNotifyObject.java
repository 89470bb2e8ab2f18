// Stand-in for the host framework.
package com.adventnet.persistence.migration;

import com.adventnet.persistence.DataObject;

public class XmlChangeNotifyObject {

	private DataObject existingXMLDO;
	private DataObject latestXMLDO;
	private DataObject xmlDiffDO;

	public XmlChangeNotifyObject(DataObject existingXMLDO, DataObject latestXMLDO, DataObject xmlDiffDO) {
		this.existingXMLDO = existingXMLDO;
		this.latestXMLDO = latestXMLDO;
		this.xmlDiffDO = xmlDiffDO;
	}

	public DataObject getExistingXMLDO() {
		return existingXMLDO;
	}

	public void setExistingXMLDO(DataObject existingXMLDO) {
		this.existingXMLDO = existingXMLDO;
	}

	public DataObject getLatestXMLDO() {
		return latestXMLDO;
	}

	public DataObject getXMLDiffDO() {
		return xmlDiffDO;
	}

	public void setXMLDiffDO(DataObject xmlDiffDO) {
		this.xmlDiffDO = xmlDiffDO;
	}
}
