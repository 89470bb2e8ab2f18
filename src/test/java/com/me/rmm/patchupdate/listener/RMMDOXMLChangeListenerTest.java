/*
 * Checks the RMM XML change listener. skipXML should skip the two RMM XML names with exact case
 * and nothing else. For a PAM conf file at RMM build 100007, preInvoke should drop row 302 from
 * the latest data and rebuild the diff from the stored rows. For build 100008, another file or no
 * build at all, preInvoke should leave everything untouched. preHandlePKConflict should rebuild
 * the diff. Each test starts with stored module row 7 and a diff from empty data to rows 302 and
 * 303, and ends with the property cleared and the table emptied.
 */
package com.me.rmm.patchupdate.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.migration.XmlChangeNotifyObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RMMDOXMLChangeListenerTest {

	private static final String TABLE = "AaaPamModule";
	private RMMDOXMLChangeListener listener = new RMMDOXMLChangeListener();
	private DataObject latest = new DataObject(pamModule(302), pamModule(303));
	/**
	 * Diffing from an empty DataObject gives one insert for each of 302 and 303.
	 */
	private DataObject diff = new DataObject().diff(latest);
	private XmlChangeNotifyObject notifyObject = new XmlChangeNotifyObject(new DataObject(), latest, diff);

	@Before
	public void storeDBRows() {
		// Row 7 is only in the stored table, not in the notify object, so any later appearance of
		// 7 in the existing data or the diff must come from the table.
		DataObject stored = new DataObject();
		stored.addRow(pamModule(7));
		DataAccess.add(stored);
	}

	@After
	public void clear() {
		System.clearProperty("rmm_buildnumber");
		DataAccess.delete(new Row(TABLE));
	}

	private static Row pamModule(long id) {
		Row row = new Row(TABLE);
		row.set("PAMMODULE_ID", id);
		row.set("NAME", "module" + id);
		return row;
	}

	/**
	 * True when any row of the table in data has that PAMMODULE_ID.
	 */
	private static boolean has(DataObject data, long id) {
		return data.getRows(TABLE, new Criteria(Column.getColumn(TABLE, "PAMMODULE_ID"), id, QueryConstants.EQUAL)).hasNext();
	}

	@Test
	public void skipXMLSkipsTheTwoRmmXMLsOnly() throws Exception {
		assertTrue(listener.skipXML("conf/ADSProductDetails.xml"));
		assertTrue(listener.skipXML("conf/rmm-auth-conf.xml"));
		assertFalse(listener.skipXML("conf/pam-conf.xml"));
		// The lower-case name and the RMM- spelling are not skipped, so the match is
		// case-sensitive.
		assertFalse(listener.skipXML("conf/adsproductdetails.xml"));
		assertFalse(listener.skipXML("conf/RMM-auth-conf.xml"));
	}

	@Test
	public void preInvokeCleansPamConflictUpTo100007() throws Exception {
		System.setProperty("rmm_buildnumber", "100007");
		assertTrue(listener.preInvoke("conf/PAM-conf.xml", notifyObject));
		assertFalse(has(latest, 302));
		assertTrue(has(latest, 303));
		assertTrue(has(notifyObject.getExistingXMLDO(), 7));
		DataObject newDiff = notifyObject.getXMLDiffDO();
		// The original diff inserted 302 and 303; the new diff has two operations, covering 303
		// and the stored row 7, with 302 gone.
		assertEquals(2, newDiff.getOperations().size());
		assertTrue(has(newDiff, 303) && has(newDiff, 7));
	}

	@Test
	public void preInvokeLeavesLaterBuildsAndOtherXMLsToTheParent() throws Exception {
		String before = latest.toString();
		// The three cases are a later build, another XML file, and no build property at all.
		for (String[] build : new String[][] { { "100008", "conf/pam-conf.xml" }, { "100007", "conf/other-conf.xml" }, { null, "conf/pam-conf.xml" } }) {
			if (build[0] != null) {
				System.setProperty("rmm_buildnumber", build[0]);
			} else {
				System.clearProperty("rmm_buildnumber");
			}
			assertTrue(listener.preInvoke(build[1], notifyObject));
			assertEquals(before, latest.toString());
			// assertSame shows the diff object itself was not replaced.
			assertSame(diff, notifyObject.getXMLDiffDO());
		}
	}

	@Test
	public void preHandlePKConflictRebuildsDiffWhenTableUntouched() throws Exception {
		// An empty diff is set first so that a rebuilt diff can be told apart from the one left
		// over from setup.
		notifyObject.setXMLDiffDO(new DataObject());
		String before = latest.toString();
		listener.preHandlePKConflict(notifyObject, TABLE, "PAMMODULE_ID", "7", "302");
		assertEquals(before, latest.toString());
		DataObject newDiff = notifyObject.getXMLDiffDO();
		// Three operations: 302 and 303 from the untouched latest data, plus the stored row 7.
		assertEquals(3, newDiff.getOperations().size());
		assertTrue(has(newDiff, 302) && has(newDiff, 303) && has(newDiff, 7));
	}
}
