/*
 * Reads a tour's series results from the server and, while the request is still live, opens the
 * results screen on a ResultScreen caller. The parsed list, the tour id and the last series read
 * stay on the object for that screen to fetch through the getters. An empty reply carries an alert
 * instead, and every ending path except a cancelled successful one calls cancleRequest.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.TourSeries;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.ResultScreen;

import java.io.InputStream;
import java.util.Vector;

public class SeriesWiseResult implements DataListener{

	public HTTPWorker httpWorker = null;
	
	private int seriesCount=0;
	
	private Vector<TourSeries> resultsVector=null;
	
	private int iTourID=0;
	
	private TourSeries currentSeries=null;
		
	public TourSeries getTourSeries() {
		return currentSeries;
	}

	public int getTourID() {
		return iTourID;
	}

	public Vector<TourSeries> getResultsVector() {
		return resultsVector;
	}

	public void cancleRequest() {
		if(httpWorker!=null)
		{
			httpWorker.isLive = false;
			httpWorker=null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	public void dataArrived(Object object,InputStream inputStream) 
	{	
		try
		{
			CommunicationUtil communicationUtil=new CommunicationUtil();
			
			
			// Reply layout: series count, tour id, then title, result and series type for each
			// series.
			seriesCount=communicationUtil.readInt(inputStream);
			iTourID=communicationUtil.readInt(inputStream);
			
			// Zero or negative count means the reply carries an alert type, heading and message
			// instead.
			if(seriesCount>0)
			{
				resultsVector=new Vector<TourSeries>();
				
				int k=0;
				
				while(k<seriesCount)
				{
					currentSeries=new TourSeries();
					
					currentSeries.title=communicationUtil.readString(inputStream);
					currentSeries.result=communicationUtil.readString(inputStream);
					currentSeries.seriesType=communicationUtil.readInt(inputStream);
										
					resultsVector.add(currentSeries);					
					k++;
				}
				
				System.gc();
				Runtime.getRuntime().gc();
				
				// If the request was cancelled meanwhile, results are still stored but no screen
				// opens and cancleRequest is not called again.
				if(httpWorker!=null && httpWorker.isLive)
				{
					
					if(object instanceof ResultScreen)
					{
						( (ResultScreen) object).showTournamentScreen();
					}					
					cancleRequest();
				}
				
				return;
			}
			else 
			{
				int typ= communicationUtil.readInt(inputStream);
				String head= communicationUtil.readString(inputStream);
				String msg= communicationUtil.readString(inputStream);
				// This cast throws for a caller that is not a ResultScreen; the catch then cancels
				// without any alert.
				Resources.getResources().getPopUpScreen().showAlert((ResultScreen) object, typ,head,msg,true);
				
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
		}
		catch(Exception e)
		{
			// The fallback alert is shown only on a ResultScreen.
			if(object instanceof ResultScreen)
			{
				Resources.getResources().getPopUpScreen().showAlert( (ResultScreen) object, 5,"Info","Results info is not available. Please retry later.",true);
			}
			
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	public void startProgressBar(Object object) {
		
		Intent intent=new Intent(((ResultScreen) object),ProgressBarScreen.class);
		((ResultScreen) object).showProgressBar(intent);
		// Registering this object as the data listener is how the progress screen reaches it.
		Resources.getResources().setDatalistener(this);
	}
}
