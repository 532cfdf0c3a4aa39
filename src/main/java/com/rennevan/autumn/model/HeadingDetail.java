/*
 * Parses a list of titled items with optional images and asks Resources to show the heading-detail
 * screen with it. startProgressBar shows progress through Resources and registers this object as
 * the data listener. dataArrived hands the stream to dataArrivedMatchInfo, which reads either a
 * status of 1 followed by items, or an error block that may carry one extra string before an
 * alert. setHTTPWorker supplies the worker whose isLive flag gates display, and cancleRequest
 * marks it not live and drops it.
 */
package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class HeadingDetail implements DataListener
{
	public HTTPWorker httpWorker = null;

	public Vector<Item> drawingData = null;

	public Vector<Item> getDrawingData()
	{
		return drawingData;
	}

	public void cancleRequest()
	{
		if (httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().getIRequestCode();
	}

	public void setHTTPWorker(HTTPWorker httpWorker)
	{
		this.httpWorker = httpWorker;
	}

	public void startProgressBar(Object screen)
	{
		Resources.getResources().displayProgressBarScreen(screen);
		Resources.getResources().setDatalistener(this);
	}

	public void dataArrived(Object screen, InputStream iStream)
	{
		CommunicationUtil cUtil = new CommunicationUtil();
		dataArrivedMatchInfo(cUtil, screen, iStream);
	}

	/**
	 * Public and takes the reader from the caller, so it can be called on a stream already
	 * positioned at the status code.
	 */
	public void dataArrivedMatchInfo(CommunicationUtil cUtil, Object screen, InputStream iStream)
	{
		int responseCode;
		try
		{
			{
				responseCode = cUtil.readInt(iStream);
				if(responseCode == 1)
				{
					//to read the number of items
					int size = cUtil.readInt(iStream);

					drawingData =  new Vector<Item>();

					for(int i=0; i<size; i++)
					{
						Item vectorItem = new Item();
						vectorItem.setTitle(cUtil.readString(iStream));				
						// An image follows only when this flag is 1; an exception while reading it
						// is swallowed, so the item is still added without a selected image and
						// the loop continues.
						if(cUtil.readInt(iStream) == 1)
						{
							try
							{
								vectorItem.setSelectedImage(cUtil.readImage(iStream));
							}
							catch(Exception  e)
							{}
						}

						drawingData.addElement(vectorItem);
					}

					// drawingData is kept even when the worker is no longer live; only the display
					// call depends on the flag.
					if(httpWorker != null && httpWorker.isLive)
					{
						Resources.getResources().displayHeadingDetailScreen(screen);
					}
				}
				else
				{
					int alertType = cUtil.readInt(iStream);
					String errorHeader = cUtil.readString(iStream);
					String errorMessage = cUtil.readString(iStream);

					/*****    START FOR MOBILE DETECTION     ******/
					if(alertType == 12)
					{
						Resources.updateAppURL = cUtil.readString(iStream);
					}
					else if(alertType == 22)
					{
									
						String wapURL = cUtil.readString(iStream);
						Resources.getResources().setWap_Url(wapURL);
						wapURL = null;
					}/*****    END FOR MOBILE DETECTION     ******/

					// The alert is shown on the screen that asked.
					if(screen instanceof MainScreen)
						Resources.getResources().getPopUpScreen().showAlert((MainScreen)screen, alertType, errorHeader, errorMessage, true);
					else if(screen instanceof Context)
						Resources.getResources().getPopUpScreen().showAlert((Context)screen, alertType, errorHeader, errorMessage, true);
				}
				// Garbage collection and cancellation run after both the success and the error
				// response.
				System.gc();
				Runtime.getRuntime().gc();
				cancleRequest();
			}
		}
		catch (IOException e)
		{
			if(screen instanceof MainScreen)
				Resources.getResources().getPopUpScreen().showAlert((MainScreen)screen, 5, "Info",
						"Info is not available. Please retry later.", true);
			else if(screen instanceof Context)
				Resources.getResources().getPopUpScreen().showAlert((Context)screen, 5, "Info",
						"Info is not available. Please retry later.", true);
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
}
