/*
 * Parses a points reply for a CricketGeniusMenuScreen: on status 1 it fills a list of points
 * entries plus a total and a rank and opens the points screen; any other status leads to an alert.
 * startProgressBar shows ProgressBarScreen and registers this object as the data listener in
 * Resources before the reply comes. Both status paths of dataArrived end by cancelling the
 * request, which drops the worker and resets the shared request code to 0.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.MyPointsObject;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CricketGeniusMenuScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.Vector;

public class MyPoints implements DataListener {
	private MyPointsObject mpObject=null;
	public HTTPWorker httpWorker=null;
	private Vector<MyPointsObject> pointsDataBuffer = null;
	private String rank = "";
	private int status=0;
	private int totalPages = 0;
	private int currentDataSize = 0;
	/**
	 * Stays -1 until a status-1 reply has been parsed.
	 */
	private int pointsData = -1;
	/**
	 * Page size and page number are fixed here; no method of this class changes them.
	 */
	private int pagesize = 10;
	private int pageNumber = 1;

	
	/**
	 * @return the rank
	 */
	public String getRank() {
		return rank;
	}

	public Vector<MyPointsObject> getMyPointVector() {
		return pointsDataBuffer;
	}

	public int getPageSize() {
		return pagesize;
	}

	public int getPageNumber() {
		return pageNumber;
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * @return the pointsData
	 */
	public int getPointsData() {
		return pointsData;
	}

	@Override
	public void cancleRequest() {
		if(httpWorker!=null){
			httpWorker.isLive=false;
			httpWorker=null;
		}
		Resources.getResources().setIRequestCode((Long)0l);
	}

	@Override
	public void dataArrived(Object object, InputStream in) {
		CommunicationUtil cUtil=new CommunicationUtil();
		// A new buffer on every call, so entries from an earlier reply are dropped even when this
		// one fails.
		pointsDataBuffer = new Vector<MyPointsObject>();
		
		try {
			status=cUtil.readInt(in);
			
			if (status==1) {
				// Layout after status 1: page count, item count (read only if pages > 0), then
				// title, date, type and result per item, then total points and rank.
				totalPages = cUtil.readInt(in);
				if (totalPages > 0) {
					currentDataSize = cUtil.readInt(in);
				}
				for (int i = 0; i < currentDataSize; i++) {	
					mpObject=new MyPointsObject();
					mpObject.title = cUtil.readString(in);
					mpObject.date = cUtil.readString(in);
					mpObject.type = cUtil.readString(in);
					mpObject.result = cUtil.readString(in);
					pointsDataBuffer.addElement(mpObject);
				}
				pointsData= cUtil.readInt(in);
				rank=cUtil.readString(in);
				
				// Checked before cancleRequest below nulls the worker, so the screen is shown
				// first.
				if (httpWorker != null) {
					if (object instanceof CricketGeniusMenuScreen) {
						((CricketGeniusMenuScreen) object).showMyPointsScreen();
					}
				}
				
				cancleRequest();
			} 
			else {
				
				// Alert layout: type, title, message, and for type 12 or 22 one more string that
				// Resources keeps.
				int alertType = cUtil.readInt(in);
				String alertTitle = cUtil.readString(in);
				String AlertMessage = cUtil.readString(in);
				if (alertType == 12) { // app update alert
					Resources.updateAppURL = cUtil.readString(in);
					
				}else if(alertType==22)//wap redirection url
				{
					
					Resources.getResources().setWap_Url(cUtil.readString(in));
					
				}

				cancleRequest();

				// The caller must be a CricketGeniusMenuScreen; the cast is unchecked.
				Resources.getResources().getPopUpScreen().showAlert((CricketGeniusMenuScreen)object, alertType,
						alertTitle, AlertMessage, true);
				
			}

			
			
		} catch (Exception e) {
			// Any parse failure shows a fixed alert of type 5 and does not cancel the request.
			Resources.getResources().getPopUpScreen().showAlert((CricketGeniusMenuScreen)object, 5,
					"Info", "My points is not availiable", true);
		}

	}

	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker=worker;		
	}

	@Override
	public void startProgressBar(Object object) {
		Intent intent=new Intent((CricketGeniusMenuScreen)object,ProgressBarScreen.class);
	((CricketGeniusMenuScreen)object).showProgressBar(intent);
		Resources.getResources().setDatalistener(this);
	}

}
