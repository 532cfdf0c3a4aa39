/*
 * Parses a points-table response into groups of team rows and hands them to the shared Resources
 * store. startProgressBar shows the progress screen and registers this listener. dataArrived then
 * calls setResultsData, which reads a flag; on 1, setPointsTableData builds vGroups and stores it
 * through setPointsWorldCupTableVector, and if the worker is still live the table screen opens
 * before cancleRequest. Any other flag, or any failure, shows an alert on a MainScreen or
 * SingleLineScreen. setHTTPWorker sets httpWorker, and cancleRequest clears it and resets the
 * request code to 0.
 */
package com.rennevan.autumn.model;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.InningExtra;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ResultScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.InputStream;
import java.util.Vector;

public class TableFormat implements DataListener{

	public HTTPWorker httpWorker = null;
	/**
	 * Rebuilt on every parse. Each Inning holds one group's name in inningExtra and that group's
	 * team rows in pointsTableVector.
	 */
	private Vector<Inning> vGroups=null;
	private int isPointsTableData=-1;
	/**
	 * One header slot plus firstGroupTeams row slots per group. Because of the null check it is
	 * built once and kept for later responses to the same instance.
	 */
	private int[] totalTeamsArray;
	
	public Vector<Inning> getGroups(){
		return vGroups;
	}
	public int isPointsTable(){
		return isPointsTableData;
	}
	/* (non-Javadoc)
	 * @see com.rennevan.autumn.bo.DataListener#cancleRequest()
	 */
	@Override
	public void cancleRequest() {
		// Marks the worker not live and drops the reference, so the live check in setResultsData
		// fails for any later reply to this listener.
		if(httpWorker != null){
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}
	/* (non-Javadoc)
	 * @see com.rennevan.autumn.bo.DataListener#dataArrived(java.lang.Object, java.io.InputStream)
	 */
	@Override
	public void dataArrived(Object object, InputStream inputStream) {
		CommunicationUtil comUtil = new CommunicationUtil();
		 setResultsData(inputStream, object, comUtil);

	}
	public void setResultsData(InputStream inputStream,Object object,CommunicationUtil comUtil){
		 
		try {
			int pointsTableData = comUtil.readInt(inputStream);
			if (pointsTableData == 1) {
				setPointsTableData(inputStream,comUtil,object);
				
				System.gc();
				Runtime.getRuntime().gc();
				// The table screen is opened only while the request is live; a reply that arrives
				// after cancleRequest still stores its data but shows nothing.
				if (httpWorker != null && httpWorker.isLive) {
					Resources.getResources().displayTableFormatScreen(object);
					cancleRequest(); 
				}
				
			}else{
				if(object instanceof MainScreen)
				{
					Resources.getResources().getPopUpScreen().showAlert((MainScreen)object
							,5,"Info","Points table  is not available. Please retry later.",true);
				}else if(object instanceof SingleLineScreen)
				{
					Resources.getResources().getPopUpScreen().showAlert((SingleLineScreen)object
							,5,"Info","Points table  is not available. Please retry later.",true); 
				}
				
				cancleRequest();
				
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (Exception e) {
			// Also reached through the RuntimeException that setPointsTableData rethrows after its
			// own alert. That alert appears only on a ResultScreen, and this one only on a
			// MainScreen or SingleLineScreen. This path does not cancel the request.
			Runtime.getRuntime().gc();
			if(object instanceof MainScreen)
			{
				Resources.getResources().getPopUpScreen().showAlert((MainScreen)object,5,
						"Info","Points table  is not available. Please retry later.",true);
			}else if(object instanceof SingleLineScreen)
			{
				Resources.getResources().getPopUpScreen().showAlert((SingleLineScreen)object,5,
						"Info","Points table  is not available. Please retry later.",true); 
			}
			
		}
	
	}
	/* (non-Javadoc)
	 * @see com.rennevan.autumn.bo.DataListener#setHTTPWorker(com.rennevan.autumn.net.HTTPWorker)
	 */
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
		
	}
	/**
	 * Reads selectedTeams and a group count. For each group it then reads a name and a team count,
	 * and for each team an image flag, an optional flag image and seven strings in fixed order.
	 * firstGroupTeams records the first group's count, and that count sizes totalTeamsArray for
	 * every group.
	 */
	public void setPointsTableData(InputStream inputStream,CommunicationUtil comUtil,Object object){
		 Matches pointsTableObj=null;
		 Inning pointsTable=null;
		 int groups,teams,selectedTeams;
		 int firstGroupTeams = -1;
		 vGroups = new Vector<Inning>();
		 try {
			 selectedTeams = comUtil.readInt(inputStream);
			 groups = comUtil.readInt(inputStream);
			if (groups>0)
			{
				for(int k=0;k<groups;k++){
					pointsTable = new Inning();
					pointsTable.inningExtra = new InningExtra();
					pointsTable.inningExtra.groupName = comUtil.readString(inputStream);
					teams = comUtil.readInt(inputStream);
					if (k == 0) {
						firstGroupTeams = teams;
					}
					 
				for(int l=0;l<teams;l++){
				
					pointsTableObj = new Matches();
					int flag = comUtil.readInt(inputStream);
						
						if (flag == 1)
						{
							
								// A failed image read is swallowed, so the row's text fields are
								// still read after it.
								try{
									pointsTableObj.matchFlage = comUtil.readImage(inputStream);	
								}catch (Exception e) {}
							
						}
						pointsTableObj.teamName = comUtil.readString(inputStream); 
						pointsTableObj.matchPlayed = comUtil.readString(inputStream);
						pointsTableObj.wins = comUtil.readString(inputStream);
						pointsTableObj.losed = comUtil.readString(inputStream);
						pointsTableObj.tie = comUtil.readString(inputStream);
						pointsTableObj.points = comUtil.readString(inputStream);
						pointsTableObj.netResult = comUtil.readString(inputStream);
						pointsTable.pointsTableVector.addElement(pointsTableObj);
					}
					vGroups.add(pointsTable);
				}
				
				// marks the first selectedTeams rows of each group (after its header slot)
				if(totalTeamsArray == null){
					// Computed in long and range-checked, so huge or negative counts raise an
					// exception instead of wrapping into a bad array length. For example, a first
					// group count of -3 gives a negative size and is rejected.
					long totalSize = ((long) firstGroupTeams + 1) * groups;
					if (totalSize < 0 || totalSize > Integer.MAX_VALUE) {
						throw new IllegalArgumentException("Invalid points table size");
					}
					int stride = firstGroupTeams + 1;
					totalTeamsArray = new int[(int) totalSize];
					for (int i = 0; i <totalTeamsArray.length  ; i++) {
						// Example: firstGroupTeams 4, groups 2 and selectedTeams 2 give a stride
						// of 5 and ten slots, with ones at indexes 1, 2, 6 and 7; indexes 0 and 5
						// are the header slots.
						if (i%stride !=0 && (i%stride)<=selectedTeams ) {
							totalTeamsArray[i] = 1;
						}
					}
				}
				
				
				Resources.getResources().setPointsWorldCupTableVector(vGroups);
				
			}else{
				// With no groups, the shared vector is left as it was and only a ResultScreen gets
				// an alert.
				System.gc();
				Runtime.getRuntime().gc();
				
				if(object instanceof ResultScreen)
				{
					Resources.getResources().getPopUpScreen().showAlert((ResultScreen)object
							,5,"Info","Results info is not available. Please retry later.",true);
				}
			
			}
		} 
		catch (Exception e) 
		{
			Runtime.getRuntime().gc();
			
			if(object instanceof ResultScreen)
			{
				Resources.getResources().getPopUpScreen().showAlert((ResultScreen)object
						,5,"Info","Results info is not available. Please retry later.",true);
			}
			// Rethrown so that the catch in setResultsData also runs and shows its own alert.
			throw new RuntimeException(e);
		}
		
		
	 }
	public void startProgressBar(Object object) {
		// The progress screen is opened through Resources for any object type, with no type check
		// here.
		Resources.getResources().displayProgressBarScreen(object);
		
		Resources.getResources().setDatalistener(this);
	}
}
