/*
 * Adds the RMM build record to a patch install and its revert. install lets the parent handler
 * run, records the current RMM build in RmmServerBuildHistory, then stops the database unless it
 * is remote. revert runs the parent revert and then deletes that row. The two share the system
 * property PreInstallBuildNumber, so revert removes a row only if install inserted it in the same
 * JVM. Both return the parent's result, and the steps added here log their exceptions instead of
 * throwing.
 */
package com.me.rmm.patchupdate;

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
import com.adventnet.persistence.UpdateManagerUtil;
import com.me.devicemanagement.onpremise.server.service.DCServerBuildHistoryProvider;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMMPPMPostInstallDBHandler extends PPMPostInstallDBHandler {

    private Logger logger = Logger.getLogger(RMMPPMPostInstallDBHandler.class.getName());
    private static final int PPM = 2;
    
    @Override
    public int install(Properties ppmExportInfoProperties) {
    	logger.log(Level.INFO, "Calling RMMPPMPostInstallDBHandler install()");
		// The parent's result is returned unchanged and is never checked, so the steps below run
		// whatever it reports.
		int install = super.install(ppmExportInfoProperties);
    	// This must come before the stop below, while the database is still reachable for the
    	// select and insert.
    	updateBuildDetailsInDB();
   
    	try{
    		UpdateManagerUtil.updateStatus(7);
	    	// A remote database is left running. Failures in the status update or in the stop are
	    	// only logged.
	    	if(!PPMUpdateUtil.isRemoteDB()){
		    		PPMUpdateUtil.stopDB();
	    	}else{
	    		logger.log(Level.INFO,"RMMPPMPostInstallDBHandler.install(): Remote DB is configured. No need to stop the DB.");
	    	}
    	}catch(Exception ex){
    		logger.log(Level.WARNING,"Caught exception while stopping the DB from install() of RMMPPMPostInstallDBHandler. ",ex);
    	}

        return install;
    }
    
    @Override
    public int revert(Properties ppmExportInfoProperties) {

		int revert = super.revert(ppmExportInfoProperties);
		// A row that already existed before install was never recorded in the property, so it
		// survives the revert.
		revertBuildDetailsInDB();
		return revert;
    }
    
    /**
     * Inserts a row only when no row has BUILD_NUMBER equal to rmm_buildnumber. For example, with
     * rmm_buildnumber 100010, buildnumber 92300 and no match, the new row gets BUILD_NUMBER 100010
     * and DC_BUILD_NUMBER 92300. A second install finds that row and only logs it.
     */
    private void updateBuildDetailsInDB(){
       logger.log(Level.INFO, "Updating RMM Build details in DB ");
       
       String tblName = "RmmServerBuildHistory";
       long currentTime = System.currentTimeMillis();

       try{
	       String rmmBuildnumberStr = PPMUpdateUtil.getProductProperty("rmm_buildnumber");
	       String dcBuildnumberStr = PPMUpdateUtil.getProductProperty("buildnumber");
	       
	       // A missing or non-numeric property throws here and the catch logs it, so no row is
	       // written and the property stays unset.
	       int rmmBuildNo = Integer.parseInt(rmmBuildnumberStr);
	       int dcBuildNo = Integer.parseInt(dcBuildnumberStr);
	       
	       SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tblName));
	       selectQuery.addSelectColumn(Column.getColumn(tblName, "*"));
	       Criteria cri = new Criteria(Column.getColumn(tblName, "BUILD_NUMBER"),rmmBuildNo, QueryConstants.EQUAL);
	       
	       selectQuery.setCriteria(cri);

	       DataObject resultDO = DataAccess.get(selectQuery);
	   	   if(resultDO.isEmpty()){
	           Row bhRow = new Row(tblName);
		         
		   	   bhRow.set("BUILD_NUMBER", rmmBuildNo);
			   bhRow.set("DC_BUILD_NUMBER", dcBuildNo);
			   // The detected-at columns get the fixed values -1 and "--", and currentTime appears
			   // only in REMARKS.
			   bhRow.set("BUILD_DETECTED_AT", -1L);
			   bhRow.set("BUILD_DETECTED_AT_STR", "--");
			   bhRow.set("REMARKS", "addedBy=RMMService, addedTime=" + DCServerBuildHistoryProvider.getDate(currentTime));
			   bhRow.set("BUILD_TYPE", PPM);
			   resultDO.addRow(bhRow);
			   resultDO = DataAccess.add(resultDO);
			   // Set only after the insert succeeds. It holds the RMM build number, and revert
			   // reads it from this same JVM.
			   System.setProperty("PreInstallBuildNumber", rmmBuildnumberStr);
			   logger.log(Level.INFO, "RMM Build details added in DB: "+resultDO);
	   	   }else{
	   		  logger.log(Level.INFO, "RMM Build details already present in DB: "+resultDO);
	   	   }
       }catch(Exception ex){
    	   logger.log(Level.WARNING,"Caught exception while updating RMM build details in DB from RMMPPMPostInstallDBHandler. ",ex);
       }
    }
    
    private void revertBuildDetailsInDB(){
        try{
     	   // This is null unless install inserted a row earlier in this JVM, and then nothing is
     	   // deleted.
     	   String oldBuildNoStr = System.getProperty("PreInstallBuildNumber");
     	   
     	   // A blank value is treated like null. A non-numeric value makes parseInt throw, and the
     	   // catch logs it.
     	   if(oldBuildNoStr!=null && oldBuildNoStr.trim().length()>0){
     		   int oldBuildNo = Integer.parseInt(oldBuildNoStr);
   		       String tblName = "RmmServerBuildHistory";
   		       Row bhRow = new Row(tblName);
             	   		  
   		       bhRow.set("BUILD_NUMBER", oldBuildNo);
         	   
   		       // Deletes by BUILD_NUMBER equal to the stored RMM build number.
   		       DataAccess.delete(bhRow);
   		  
   		       logger.log(Level.INFO, "Build details is reverted in DB for the build no.: "+oldBuildNoStr);
     	   }else{
     		  logger.log(Level.INFO, "No Build details is found in System Properties for reverting build number in DB.");
     	   }
        }catch(Exception ex){
     	   logger.log(Level.WARNING,"Caught exception while reverting build details in DB from RMMPPMPostInstallDBHandler. ",ex);
        }
     }
}
