/*
 * Parses paged extended-profile responses and stores each page's fields in a table keyed by page
 * number. The save parameter in Resources chooses the path for a status-1 response. When it is
 * null or "Y", a page header and its fields are read. When it is "N", only a saved-data
 * confirmation is shown. Pages build up across responses, and a repeated page number replaces that
 * entry. Screens are updated only while the registered worker is live.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.ExtendedDataItem;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ExtendedProfileScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RegisteratinScreen;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ExtendedProfile implements DataListener {

	public HTTPWorker httpWorker = null;
	private int currentPage;
	private int totalPages;
	private int fieldsSize;
	
	private Vector<ExtendedDataItem> extendedProfileVector=null;
	
	/**
	 * Keyed by the page number as a decimal string, such as "1". Entries are never removed here,
	 * so earlier pages stay available to the screen.
	 */
	private Hashtable<String, Vector<ExtendedDataItem>> hashTable=new Hashtable<String, Vector<ExtendedDataItem>>();
	/**
	 * Created once, with the first caller screen as its context, and reused by later calls.
	 */
	Intent launchProgressActivity=null;
	
	public int getCurrentPage()
	{
		return currentPage;
	}
	
	public int getTotalPages()
	{
		return totalPages;
	}
	
	public Hashtable<String, Vector<ExtendedDataItem>> getExtendedProfileData()
	{
		return hashTable;
	}

	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0L);

	}

	public void dataArrived(Object obj, InputStream is) {
		try {
			
			CommunicationUtil comUtil = new CommunicationUtil();

			int responseCode=comUtil.readInt(is);

			if (responseCode == 1) {
				
				String saveparam = Resources.getResources().getSaveParam();
				
				// A save parameter other than null, "Y" or "N" reads nothing and shows nothing,
				// though the request is still cancelled below.
				if(saveparam == null || "Y".equalsIgnoreCase(saveparam))
				{
					
					// The header is read in this order: current page, total pages, field count.
					currentPage = comUtil.readInt(is);
					totalPages = comUtil.readInt(is);
					fieldsSize = comUtil.readInt(is);
					
					extendedProfileVector=new Vector<ExtendedDataItem>();
					
					for (int i = 0; i < fieldsSize; i++)
					{
						 ExtendedDataItem extendedData=new ExtendedDataItem();
						 // Each field is five strings, read in this order: id, title, value, type,
						 // description.
						 extendedData.itemId=comUtil.readString(is);
						 extendedData.display_title=comUtil.readString(is);
						 extendedData.item_value=comUtil.readString(is);
						 extendedData.item_type=comUtil.readString(is);
						 extendedData.item_description=comUtil.readString(is);
						 
						 Log.i("ITEM TITLE","<><>"+extendedData.display_title);
						 Log.i("ITEM VALUE","<><>"+extendedData.item_value);
						 Log.i("ITEM DESCRIPTION","<><>"+extendedData.item_description);
						 
						 extendedProfileVector.addElement(extendedData);
						 
					}
					hashTable.put(currentPage+"", extendedProfileVector);
					
					if (httpWorker != null && httpWorker.isLive) {
						
						if (obj instanceof ExtendedProfileScreen) {
							((ExtendedProfileScreen) obj)
									.updateView();
						}
						// the first page, asked for by the registration screen, opens the pages
						else if (obj instanceof RegisteratinScreen) {
							((RegisteratinScreen) obj).showExtendedProfileScreen();
						}
				   }
					// The progress screen closes whether or not a screen was updated.
					if(Resources.getResources().getProgresBar()!=null)
						Resources.getResources().getProgresBar().finishActivityManual();
				}
				else if("N".equalsIgnoreCase(saveparam))
				{
					 if(Resources.getResources().getProgresBar()!=null)
							Resources.getResources().getProgresBar().finishActivityManual();

					// The caller is cast to ExtendedProfileScreen. Any other caller throws
					// ClassCastException, and the catch below closes the progress screen and
					// cancels.
					Resources.getResources().getPopUpScreen().showAlert(
							(ExtendedProfileScreen) obj, 5,
							"Info", "Data Saved Successfully", true);
					
				}
				
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}

			else {

				// The alert record holds a code, a title and a content string. Code 12 is followed
				// by one more string stored in Resources.updateAppURL, and code 22 by one passed
				// to setWap_Url.
				int tempValue = comUtil.readInt(is);
				String alerTitle = comUtil.readString(is);
				String alertContent = comUtil.readString(is);
				
				if(tempValue==12)
					Resources.updateAppURL = comUtil.readString(is);
				else if(tempValue==22)
				Resources.getResources().setWap_Url(comUtil.readString(is));

				
				 // Only an ExtendedProfileScreen caller receives this alert, and this path leaves
				 // the progress screen open.
				 if (obj instanceof ExtendedProfileScreen) {
					
					Resources.getResources().getPopUpScreen().showAlert(
							(ExtendedProfileScreen) obj, tempValue,
							alerTitle, alertContent, true);

				} 
				
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			
			// The flag is cleared after any response that was read without an exception. The
			// failure path leaves it as it was.
			if(Resources.getResources().downloadBrandImages)
				Resources.getResources().downloadBrandImages = false;

		} catch (Exception e) {

			// Failures show no alert; the progress bar is closed and the request cancelled.
			if(Resources.getResources().getProgresBar()!=null)
				Resources.getResources().getProgresBar().finishActivityManual();
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * Only MainScreen and ExtendedProfileScreen callers show progress and register this object as
	 * the listener. The Intent built for the first caller is reused for later ones.
	 */
	public void startProgressBar(Object obj) {
		
		if (obj instanceof MainScreen) {
			if(launchProgressActivity==null)
			launchProgressActivity = new Intent((MainScreen) obj,
					ProgressBarScreen.class);
				
			((MainScreen) obj).showProgressBar(
					launchProgressActivity);
			Resources.getResources().setDatalistener(this);
			} 
		else if (obj instanceof ExtendedProfileScreen) {
			if(launchProgressActivity==null)
			launchProgressActivity = new Intent((ExtendedProfileScreen) obj,
					ProgressBarScreen.class);
				
			((ExtendedProfileScreen) obj).showProgressBar(
					launchProgressActivity);
			Resources.getResources().setDatalistener(this);
			
		}
		
	}
}
