/*
 * Fetches a single graph image and shows it on the screen that asked for it. startProgressBar
 * shows progress from a graph list or stadium screen and registers this object as the Resources
 * data listener; dataArrived then reads the response. A leading code of 1 means one discarded int
 * and an image follow; the image is kept in graphImage and shown only if the worker is still live.
 * Any other code is followed by an error block shown as an alert, and cancleRequest ends each path
 * by clearing the worker's live flag and resetting the request code.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.graphics.Bitmap;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.GraphListScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class Graphs implements DataListener
{
	public HTTPWorker httpWorker = null;

	private Bitmap graphImage = null;

	public Bitmap getGraphImage()
	{
		return graphImage;
	}

	public void cancleRequest()
	{
		if (httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	public void setHTTPWorker(HTTPWorker httpWorker)
	{
		this.httpWorker = httpWorker;
	}

	/**
	 * Only GraphListScreen and StadiumScreen get a progress screen and register this object as
	 * listener; for any other screen the method does nothing.
	 */
	public void startProgressBar(Object screen)
	{
		if(screen instanceof GraphListScreen)
		{
			Intent intent = new Intent((GraphListScreen)screen,ProgressBarScreen.class);
			((GraphListScreen)screen).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
		else if(screen instanceof StadiumScreen)
		{
			Intent intent = new Intent((StadiumScreen)screen,ProgressBarScreen.class);
			((StadiumScreen)screen).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}

	public void dataArrived(Object screen, InputStream iStream)
	{
		int responseCode;

		try
		{
			CommunicationUtil cUtil = new CommunicationUtil();
			responseCode = cUtil.readInt(iStream);
			if (responseCode==1)
			{
				// unused value
				cUtil.readInt(iStream);
				// graphImage is kept even when the worker is no longer live, so getGraphImage
				// returns the latest image whether or not it was shown.
				graphImage = cUtil.readImage(iStream);

				if(httpWorker != null && httpWorker.isLive)
				{
					if(screen instanceof GraphListScreen)
						((GraphListScreen)screen).showGraphsScreen();
					else if(screen instanceof StadiumScreen)
					{
						// For the stadium screen the live display flag is turned off and the
						// shared RunratePanel's screenType is set to 6 before the repaint is
						// requested.
						Resources.getResources().setLiveScreenDisplay(false);
						RunratePanel.getRunratePanel().screenType = 6;
						((StadiumScreen)screen).rePaintLiveMatchFragment();
					}
				}
				cancleRequest();
			}
			else
			{
				//to read the response code
				responseCode = cUtil.readInt(iStream);
				String errorHeader = cUtil.readString(iStream);
				String errorMessage = cUtil.readString(iStream);				
				if(responseCode == 22)
				{
					String wapURL = cUtil.readString(iStream);
					Resources.getResources().setWap_Url(wapURL);
					wapURL = null;
				}
				// Alerts reach only the two known screen types; any other screen gets no alert.
				if(screen instanceof GraphListScreen)
					Resources.getResources().getPopUpScreen().showAlert((GraphListScreen)screen, responseCode, errorHeader, errorMessage, true);
				else if(screen instanceof StadiumScreen)
					Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)screen, responseCode, errorHeader, errorMessage, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}

			// Runs after both branches, so a second call finds the worker already null and only
			// resets the request code to 0 again.
			cancleRequest();
		}
		catch(Exception e)
		{
			// The request is cancelled before the alert is shown, so the failure alert always
			// follows a cleared worker.
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
			if(screen instanceof GraphListScreen)
				Resources.getResources().getPopUpScreen().showAlert((GraphListScreen)screen, 5, "Info",
						"Graph info is not available. Please retry later.", true);
			else if(screen instanceof StadiumScreen)
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)screen, 5, "Info",
						"Graph info is not available. Please retry later.", true);
		}
	}
}
