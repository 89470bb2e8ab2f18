/*
 * Customises how changed data-object XML files are applied to the database during a patch update,
 * on top of the DC listener it extends. For rmm_buildnumber up to 100007, preInvoke handles
 * pam-conf.xml itself and rebuilds the notify object's existing and diff data objects around a key
 * clash in AaaPamModule. Every other file goes to the parent. skipXML extends the parent's skip
 * list with two RMM files. The private helpers query rows by column value and collect
 * AaaPasswordProfile IDs from a diff, so those profiles can be pruned from two data objects.
 */
package com.me.rmm.patchupdate.listener;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.framework.patchupdate.PPMUpdateUtil;
import com.adventnet.framework.persistence.DCDOXMLChangeListener;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.migration.XmlChangeNotifyObject;
import com.adventnet.sym.server.util.SyMUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMMDOXMLChangeListener extends DCDOXMLChangeListener{

	private Logger logger =  Logger.getLogger(RMMDOXMLChangeListener.class.getName());

	@Override
	public boolean preInvoke(String xmlFileName, XmlChangeNotifyObject notifyObject) throws Exception{
		
		String rmmBuildnumberStr = PPMUpdateUtil.getProductProperty("rmm_buildnumber");
		boolean retVal = true;
		
		// With no rmm_buildnumber, the parent is never consulted and true is returned. A
		// non-numeric value makes parseInt throw out of this method.
		if(rmmBuildnumberStr != null){
			Integer rmmBuildnumber = Integer.parseInt(rmmBuildnumberStr);
			
			// pam-conf.xml matches in any letter case. The limit is inclusive, so build 100007
			// takes this branch and 100008 goes to the parent.
			if(rmmBuildnumber <= 100007 && xmlFileName.toLowerCase().contains("pam-conf.xml")){
				logger.log(Level.INFO, "DO XML Listener for pam-conf.xml invoked");
				preHandlePKConflict(notifyObject, "AaaPamModule", "PAMMODULE_ID", "7", "302");
				retVal = true;
			}else{
				retVal = super.preInvoke(xmlFileName, notifyObject);
			}
		}else{
			logger.log(Level.WARNING,"RMM Build number is null");
		}
		
		return retVal;
	}

	@Override
	public boolean skipXML(String xmlFileName) throws Exception {
	   
		boolean dcSkipXML = super.skipXML(xmlFileName);
		// These checks are case-sensitive and match any name that contains either string, such as
		// a full path.
		boolean rmmSkipXML = xmlFileName.contains("ADSProductDetails.xml") || xmlFileName.contains("rmm-auth-conf.xml");
		
		return dcSkipXML || rmmSkipXML;
	}

	/**
	 * Latest XML rows whose column equals newValues are deleted, and latestDO is passed to
	 * DataAccess.update, only when three things hold: the diff touches the table, the database has
	 * a row with oldValues, and the XML has a row with newValues. In every case the diff is then
	 * rebuilt from existingDO against latestDO, and both replace the notify object's values.
	 */
	public void preHandlePKConflict(XmlChangeNotifyObject notifyObject, String tableName, String columnName, String oldValues, String newValues) throws Exception {
		logger.log(Level.INFO,
				"Going to cleanup pk conflict");
		DataObject diffDO = notifyObject.getXMLDiffDO();
		DataObject existingDO = this.getExistingDOFromDB(tableName,
				columnName, oldValues);
		DataObject latestDO = notifyObject.getLatestXMLDO();
		logger.log(Level.INFO,"Latest DO  : "+latestDO);

		logger.log(Level.INFO,
				"Existing DO Before Change : " + existingDO);
		logger.log(Level.INFO,
				"Diff DO Before Change Is : " + diffDO);
		Iterator existingDORows;
		Iterator latestDORows;
		if (diffDO.containsTable(tableName)) {
			existingDORows = existingDO.getRows(tableName, new Criteria(
					Column.getColumn(tableName, columnName), oldValues,
					QueryConstants.EQUAL));
			latestDORows = latestDO.getRows(tableName, new Criteria(
					Column.getColumn(tableName, columnName), newValues,
					QueryConstants.EQUAL));
			if (existingDORows != null && existingDORows.hasNext()
					&& latestDORows != null && latestDORows.hasNext()) {
				// The hasNext checks above consume nothing, so every matching latest row is still
				// deleted.
				while (latestDORows.hasNext()) {
					Row latestDORow = (Row) latestDORows.next();
					latestDO.deleteRow(latestDORow);
					logger.log(Level.INFO, "latestDO DO Row : " + latestDORow);
				}
				DataAccess.update(latestDO);
			}
		}
		// The diff is recomputed here because removing rows from latestDO leaves the earlier diff
		// stale.
		diffDO = existingDO.diff(latestDO);
		notifyObject.setExistingXMLDO(existingDO);
		notifyObject.setXMLDiffDO(diffDO);
		logger.log(Level.INFO,
				"Existing DO After Change : " + existingDO);
		logger.log(Level.INFO,"Diff Do After Change Is :" + diffDO);
	}

	/**
	 * Diffs the old XML data against the database's CUSTOM_PROFILE rows. If that diff touches any
	 * AaaPasswordProfile rows, their IDs are deleted from both data objects and true is returned.
	 * Otherwise both objects are left as they are.
	 */
	private boolean isCustomPolicySaved(DataObject oldXMLData, DataObject newXMLDo)
			throws Exception {
		DataObject pwdPolicyDO = getCustomProfileDO();
		logger.log(
				Level.INFO,
				"Entering into isCustomPolicySaved() of RMMDOXMLChangeListener pwdPolicyDO {0}",
				pwdPolicyDO);

		DataObject diffDBandExistingXMLDO = oldXMLData.diff(pwdPolicyDO);
		logger.log(
				Level.INFO,
				"Entering into isCustomPolicySaved() of RMMDOXMLChangeListener   diffDBandExistingXMLDO {0}",
				diffDBandExistingXMLDO);

		ArrayList profileIDList = getDiffCustPolicyFromXMLDO(diffDBandExistingXMLDO );
		logger.log(
				Level.INFO,
				"Entering into isCustomPolicySaved() of RMMDOXMLChangeListener   defalutAAAAuthrizedRoles {0}",
				profileIDList);
		boolean isHandleNeeded = false;
		if (profileIDList.size() > 0) {
			Criteria profileIDCrit = new Criteria(Column.getColumn(
					"AaaPasswordProfile", "PASSWDPROFILE_ID"),
					profileIDList.toArray(), QueryConstants.IN);
			oldXMLData.deleteRows("AaaPasswordProfile", profileIDCrit);
			newXMLDo.deleteRows("AaaPasswordProfile", profileIDCrit);
			isHandleNeeded = true;
		}
		logger.log(Level.INFO, " isCustomPolicySaved()  isHandleNeeded : "
				+ isHandleNeeded);
		return isHandleNeeded;

	}
	
	/**
	 * The generated SQL is built only for the log, and the rows come from SyMUtil's persistence.
	 */
	private DataObject getExistingDOFromDB(String table, String column,
			String value) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable(table));
		Criteria crit = new Criteria(Column.getColumn(table, column), value,
				QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn(table, "*"));
		String query = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(
				Level.INFO,
				"Entering into getExistingDOFromDB() of RMMDOXMLChangeListener FINAL DIff query {0}",
				new Object[] { query });
		return SyMUtil.getPersistence().get(sq);
	}

	private DataObject getCustomProfileDO() throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table
				.getTable("AaaPasswordProfile"));
		Criteria crit = new Criteria(Column.getColumn("AaaPasswordProfile",
				"NAME"), "CUSTOM_PROFILE", QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn(null, "*"));
		String query = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(
				Level.INFO,
				"Entering into getCustomProfileDO() of RMMDOXMLChangeListener FINAL DIff query {0}",
				new Object[] { query });
		return SyMUtil.getPersistence().get(sq);
	}
	
	/**
	 * The cast assumes each operation holds a Row. An ID touched by several operations is added
	 * more than once, and a diff with no operations yields an empty list.
	 */
	private ArrayList getDiffCustPolicyFromXMLDO(DataObject diffDBandExistingXMLDO ) throws Exception {
		logger.log(Level.INFO, "RMMDOXMLChangeListener getDiffCustPolicyFromXMLDO() called  ");
		ArrayList profileIDList = new ArrayList();
		List operationsList = diffDBandExistingXMLDO.getOperations();
		for (int i = 0; i < operationsList.size(); i++) {
			ActionInfo actionInfo = (ActionInfo) operationsList.get(i);
			Row row = (Row) actionInfo.getValue();
			String tableName = row.getTableName();
			if (tableName.equalsIgnoreCase("AaaPasswordProfile")) {
				Long profileID = (Long)row.get("PASSWDPROFILE_ID");
				profileIDList.add(profileID);
			}
		}
		return profileIDList;
	}
	
}
