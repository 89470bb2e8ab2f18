/*
 * Checks the RMM post-install handler against the build numbers it reads from system properties.
 * Install should return what the base handler returns and record exactly one history row for the
 * RMM build, and write nothing when that build is not numeric. It should stop the database only
 * when it is not remote. Revert should remove only the row that install added. Each test starts
 * with fixed build numbers and ends with the properties cleared and every history row deleted,
 * because the stored tables outlive a single test.
 */
package com.me.rmm.patchupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.framework.patchupdate.PPMPostInstallDBHandler;
import com.adventnet.framework.patchupdate.PPMUpdateUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RMMPPMPostInstallDBHandlerTest {

	private static final String TABLE = "RmmServerBuildHistory";
	private RMMPPMPostInstallDBHandler handler = new RMMPPMPostInstallDBHandler();

	@Before
	public void setBuildNumbers() {
		// The tests read 100010 back as BUILD_NUMBER and 11000 as DC_BUILD_NUMBER.
		System.setProperty("rmm_buildnumber", "100010");
		System.setProperty("buildnumber", "11000");
	}

	@After
	public void clear() {
		// PreInstallBuildNumber is cleared too, because install can leave it set and the revert
		// test shows revert depends on it.
		for (String name : new String[] { "rmm_buildnumber", "buildnumber", "remoteDB", "PreInstallBuildNumber" }) {
			System.clearProperty(name);
		}
		// A Row with no columns set matches every stored row of the table, so this empties the
		// history table.
		DataAccess.delete(new Row(TABLE));
	}

	/**
	 * Reads the whole table and keeps the rows whose BUILD_NUMBER equals buildNumber.
	 */
	private static List<Row> rows(int buildNumber) {
		Criteria criteria = new Criteria(Column.getColumn(TABLE, "BUILD_NUMBER"), buildNumber, QueryConstants.EQUAL);
		List<Row> rows = new ArrayList<>();
		DataAccess.get(new SelectQueryImpl(Table.getTable(TABLE))).getRows(TABLE, criteria).forEachRemaining(rows::add);
		return rows;
	}

	@Test
	public void installRecordsOneRowPerRmmBuild() {
		Properties properties = new Properties();
		assertEquals(new PPMPostInstallDBHandler().install(properties), handler.install(properties));
		// The second install must not add a second row for the same RMM build.
		handler.install(properties);
		List<Row> rows = rows(100010);
		assertEquals(1, rows.size());
		Row row = rows.get(0);
		assertEquals(11000, row.get("DC_BUILD_NUMBER"));
		assertEquals(2, row.get("BUILD_TYPE"));
		// The expected value is the Long -1, so a stored Integer -1 would fail this check.
		assertEquals(-1L, row.get("BUILD_DETECTED_AT"));
		assertTrue(((String) row.get("REMARKS")).startsWith("addedBy=RMMService"));
	}

	@Test
	public void nonNumericRmmBuildWritesNoRow() {
		System.setProperty("rmm_buildnumber", "abc");
		// Null properties are accepted here; the test expects no row and no PreInstallBuildNumber
		// to be set.
		assertEquals(new PPMPostInstallDBHandler().install(null), handler.install(null));
		SelectQuery query = new SelectQueryImpl(Table.getTable(TABLE));
		assertTrue(DataAccess.get(query).isEmpty());
		assertNull(System.getProperty("PreInstallBuildNumber"));
	}

	@Test
	public void installStopsOnlyALocalDB() {
		// The stop count is static and grows across tests, so the test compares against a baseline
		// read first.
		int stops = PPMUpdateUtil.getStopDBCount();
		System.setProperty("remoteDB", "true");
		handler.install(null);
		assertEquals(stops, PPMUpdateUtil.getStopDBCount());
		System.setProperty("remoteDB", "false");
		handler.install(null);
		assertEquals(stops + 1, PPMUpdateUtil.getStopDBCount());
	}

	@Test
	public void revertDeletesOnlyTheInstalledRow() {
		// Another build whose number equals the DC build number of this install.
		Row other = new Row(TABLE);
		other.set("BUILD_NUMBER", 11000);
		DataObject stored = new DataObject();
		stored.addRow(other);
		DataAccess.add(stored);
		handler.install(null);
		handler.revert(null);
		assertTrue(rows(100010).isEmpty());
		assertEquals(1, rows(11000).size());

		// After PreInstallBuildNumber is cleared, revert leaves row 100010 in place, so that
		// property is how revert finds its row.
		handler.install(null);
		System.clearProperty("PreInstallBuildNumber");
		handler.revert(null);
		assertEquals(1, rows(100010).size());
		assertEquals(1, rows(11000).size());
	}
}
