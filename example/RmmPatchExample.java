/*
 * Drives the patch install handler and the XML change listener by hand. It runs install and then
 * revert, printing each return code and the RmmServerBuildHistory rows read back after each one.
 * Then, for each XML file name in args, it checks skipXML and, when the file is not skipped, calls
 * preInvoke with one existing module row set against two new ones. Both steps read and write the
 * same tables through DataAccess.
 */
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.migration.XmlChangeNotifyObject;
import com.me.rmm.patchupdate.RMMPPMPostInstallDBHandler;
import com.me.rmm.patchupdate.listener.RMMDOXMLChangeListener;

import java.util.Properties;

/**
 * Does the host's part: the installer's install and revert, then the XML migration's skipXML and
 * preInvoke for each XML file name given. Product properties come from -D.
 */
public class RmmPatchExample {

	public static void main(String[] args) throws Exception {
		RMMPPMPostInstallDBHandler handler = new RMMPPMPostInstallDBHandler();
		System.out.println("install returned " + handler.install(new Properties()));
		System.out.println("RmmServerBuildHistory after install: " + buildHistory());
		System.out.println("revert returned " + handler.revert(new Properties()));
		System.out.println("RmmServerBuildHistory after revert: " + buildHistory());

		// Stores module row 7 before any preInvoke runs; the listener test expects preInvoke to
		// bring a stored row like this into the existing data and the new diff.
		DataObject stored = new DataObject();
		stored.addRow(pamModule(7));
		DataAccess.add(stored);
		RMMDOXMLChangeListener listener = new RMMDOXMLChangeListener();
		for (String xmlFileName : args) {
			boolean skip = listener.skipXML(xmlFileName);
			System.out.println(xmlFileName + ": skipXML " + skip);
			if (!skip) {
				DataObject existing = new DataObject(pamModule(7));
				// Latest holds rows 302 and 303 against the existing row 7, so the diff starts
				// with inserts for 302 and 303 and a delete for 7.
				DataObject latest = new DataObject(pamModule(302), pamModule(303));
				XmlChangeNotifyObject notifyObject = new XmlChangeNotifyObject(existing, latest, existing.diff(latest));
				System.out.println(xmlFileName + ": preInvoke " + listener.preInvoke(xmlFileName, notifyObject));
				// Printed after preInvoke because, as the listener test shows, preInvoke may drop
				// rows from the latest data and swap in a new diff.
				System.out.println(xmlFileName + ": latest XML data " + notifyObject.getLatestXMLDO());
				System.out.println(xmlFileName + ": diff " + notifyObject.getXMLDiffDO());
			}
		}
	}

	private static DataObject buildHistory() {
		SelectQuery query = new SelectQueryImpl(Table.getTable("RmmServerBuildHistory"));
		query.addSelectColumn(Column.getColumn("RmmServerBuildHistory", "*"));
		return DataAccess.get(query);
	}

	/**
	 * For example, pamModule(7) gives PAMMODULE_ID 7 and NAME "module7".
	 */
	private static Row pamModule(long id) {
		Row row = new Row("AaaPamModule");
		row.set("PAMMODULE_ID", id);
		row.set("NAME", "module" + id);
		return row;
	}
}
