/*
 * Reads a team's squad list from the server and opens the squad profile screen on either a
 * SquadListScreen or a StadiumScreen caller. The parsed players stay in drawingData for that
 * screen to fetch. An empty reply carries an alert instead, and every path ends by cancelling the
 * request and resetting the shared request code.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SquadListScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class SquadProfile implements DataListener
{
	public HTTPWorker httpWorker = null;
	
	private Vector<Batter> drawingData=null;
	
	public Vector<Batter> getDrawingData() {
		return drawingData;
	}

	public void cancleRequest() 
	{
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
			// Reply layout: squad size, then a player id and name for each player; a zero or
			// negative size means an alert follows.
			int teamSquadSize=communicationUtil.readInt(inputStream);
			
			if(teamSquadSize>0)
			{
				drawingData=null;
				drawingData=new Vector<Batter>();
				
				drawingData.clear();
				
				for(int i=0;i<teamSquadSize;i++)
				{										
					Batter batterObj=new Batter();
					// The numeric id is stored as a string, e.g. 104 becomes "104".
					batterObj.playerID=communicationUtil.readInt(inputStream)+"";
					batterObj.name=communicationUtil.readString(inputStream);
										
					drawingData.add(batterObj);
					batterObj=null;
				}
				
				System.gc();
				Runtime.getRuntime().gc();
				
				// The screen opens only if the request is still live and the caller is one of the
				// two handled screen types; the list is kept either way.
				if(httpWorker!=null && httpWorker.isLive)
				{
					if(object instanceof SquadListScreen)
					{
						((SquadListScreen) object).showSquadProfileScreen();
						
					}
					else if(object instanceof StadiumScreen)
					{
						((StadiumScreen) object).showSquadProfileScreen();
					}					
				}
				
				// Cancelled before returning, so the shared cleanup after the else branch is not
				// reached on success.
				cancleRequest();
				return;
			}
			else 
			{
				int typ= communicationUtil.readInt(inputStream);
				String head= communicationUtil.readString(inputStream);
				String msg= communicationUtil.readString(inputStream);
				
				// Alert type 22 is followed by an extra string that is handed to setWap_Url.
				if(typ==22)
					Resources.getResources().setWap_Url(communicationUtil.readString(inputStream));
				
				// This cast throws for a non-Context caller, and the catch then cancels without
				// showing an alert.
				Resources.getResources().getPopUpScreen().showAlert((Context) object, typ,head,msg,true);
				
				if(httpWorker!=null)
				{
					httpWorker.isLive = false;
					httpWorker=null;
				}
			}
			
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
		catch(Exception e)
		{
			if(object instanceof Context)
			{
				Resources.getResources().getPopUpScreen().showAlert( (Context) object, 5,"Info","Squad profile is not available. Please retry later.",true);
			}
			
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) 
	{
		this.httpWorker = httpWorker;
	}

	/**
	 * Only the two screen types get a progress screen; any caller still registers this object as
	 * the data listener.
	 */
	public void startProgressBar(Object object) 
	{		
		if(object instanceof SquadListScreen)
		{
			Intent intent=new Intent(((SquadListScreen) object),ProgressBarScreen.class);
			((SquadListScreen) object).showProgressBar(intent);
		}
		else if(object instanceof StadiumScreen)
		{
			Intent intent=new Intent(((StadiumScreen) object),ProgressBarScreen.class);
			((StadiumScreen) object).showProgressBar(intent);
		}
		
		Resources.getResources().setDatalistener(this);
	}
}
