/*
 * Parses a series result list into Matches rows for a SeriesWiseResultScreen. startProgressBar
 * opens ProgressBarScreen and registers this listener. dataArrived reads a match count and, when
 * it is nonzero, that many date, id and result entries, followed by a points-table flag that
 * updates the shared isPointTable setting. The result screen is shown only while httpWorker is
 * still live; a zero count shows an alert and cancels the request.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SeriesWiseResultScreen;

import java.io.InputStream;
import java.util.Vector;

public class TournamentResult implements DataListener{

	
	public HTTPWorker httpWorker = null;
	/**
	 * Replaced with a new vector on each nonzero response; getMatchVector returns null until the
	 * first one arrives.
	 */
	private Vector<Matches> matchVector=null;
	private Matches matchObj=null;
	/**
	 * Holds the last flag read, and stays -1 until a result list has been read.
	 */
	private int isPointsTableData=-1;
	
	public Vector<Matches> getMatchVector(){
		return matchVector;
	}
	public int IspointsTable(){
		return isPointsTableData;
	}
	
	/* (non-Javadoc)
	 * @see com.rennevan.autumn.bo.DataListener#cancleRequest()
	 */
	@Override
	public void cancleRequest() {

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
		try {
			
			int matchData = comUtil.readInt(inputStream);
			// Any nonzero count enters this branch, including a negative one; a negative count
			// reads no rows but still reads the flag.
			if (matchData != 0) {
					
					matchVector=null;
					matchVector = new Vector<Matches>();
					matchVector.removeAllElements();
					
					for(int i=0;i<matchData;i++){
						matchObj = new Matches();
						matchObj.date=comUtil.readString(inputStream);
						matchObj.matchId= comUtil.readInt(inputStream);
						matchObj.netResult = comUtil.readString(inputStream);
					
						// The display line is the date and the result joined by " - ".
						matchObj.line1Data=matchObj.date+" - "+matchObj.netResult;
						matchVector.addElement(matchObj);
					}
					
					// Only 0 and 1 change isPointTable; any other value leaves the shared setting
					// as it was, but it is still kept in isPointsTableData.
					isPointsTableData=comUtil.readInt(inputStream);
					if (isPointsTableData==0){
						Resources.getResources().isPointTable = false;
					}else if(isPointsTableData==1){
						Resources.getResources().isPointTable = true;
					}
					
					System.gc();
					Runtime.getRuntime().gc();
					if (httpWorker != null && httpWorker.isLive) {
						if (object instanceof SeriesWiseResultScreen )
						{
							((SeriesWiseResultScreen)object).showTournamentResultScreen();
						}		
						
			      }
			
					
					
			}else{
		
				if(object instanceof SeriesWiseResultScreen)
				{
					Resources.getResources().getPopUpScreen().showAlert((SeriesWiseResultScreen)object,5,"Info","Results info is not available. Please retry later.",true);
				}
			
				cancleRequest();
				
				System.gc();
				Runtime.getRuntime().gc();
					
		
		
					}
				} 
		catch (Exception e) 
		{
			// Unlike the zero-count path, a read failure does not cancel the request.
			Runtime.getRuntime().gc();
			
			if(object instanceof SeriesWiseResultScreen)
			{
				Resources.getResources().getPopUpScreen().showAlert((SeriesWiseResultScreen)object,5,"Info","Results info is not available. Please retry later.",true);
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

	/* (non-Javadoc)
	 * @see com.rennevan.autumn.bo.DataListener#startProgressBar(java.lang.Object)
	 */
	@Override
	public void startProgressBar(Object object) {
		// The object is cast without a type check, so this listener must be started from a
		// SeriesWiseResultScreen.
		Intent intent = new Intent((SeriesWiseResultScreen)object, ProgressBarScreen.class);
		((SeriesWiseResultScreen)object).showProgressBar(intent);
		Resources.getResources().setDatalistener(this);
	}

}
