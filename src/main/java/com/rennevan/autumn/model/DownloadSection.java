/*
 * Reads a status integer. Status 1 is followed by a list of categories (id, name, view type),
 * stored for screens to fetch with getScreenItem. Any other status is followed by an alert record.
 * The category screen opens only while the registered worker is live. startProgressBar shows the
 * shared progress screen and registers this object as the data listener, so the response is routed
 * here.
 */
package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.Category;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

/**
 * Parses the download category list for StadiumScreen or MainScreen.
 */
public class DownloadSection implements DataListener  {

	public  HTTPWorker httpWorker = null;
	private Vector<Category> screenItems = null;
	private Category category = null;

	public Vector<Category> getScreenItem() {
		return screenItems;
	}

	public void cancleRequest() {

		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0L);
	}

	public void dataArrived(Object object,InputStream is) {
		
		try{
			CommunicationUtil commUtlity = new CommunicationUtil();

			int status = commUtlity.readInt(is);
			if (status == 1) {
				// A new vector on each successful response replaces the previous list instead of
				// appending to it.
				screenItems = null;
				screenItems = new Vector<Category>();
				screenItems.clear();
				
				int iScreenItemSize = commUtlity.readInt(is);

				for (int iLoop = 0; iLoop < iScreenItemSize; iLoop++) {
					category = new Category();
					category.setCategory_ID(commUtlity.readInt(is));
					category.setCategory_Name(commUtlity.readString(is));
					category.setViewType(commUtlity.readInt(is));
					screenItems.add(category);
					
				}
				
				System.gc();
				Runtime.getRuntime().gc();
				// The success path does not call cancleRequest, so the worker stays attached after
				// the screen is shown.
				if (httpWorker != null && httpWorker.isLive) {

					if (object instanceof StadiumScreen) {
						((StadiumScreen) object).showDownloadSectionScreen();
					} else if (object instanceof MainScreen) {
						((MainScreen) object).showDownloadSectionScreen();
					}
				}
			}
			else {

				int tempValue = commUtlity.readInt(is);
				String alerTitle = commUtlity.readString(is);
				String alertContent = commUtlity.readString(is);
				// Only code 22 is followed by one more string, which is passed to setWap_Url.
				if(tempValue==22)
				Resources.getResources().setWap_Url(commUtlity.readString(is));
				
				// The caller is cast to Context, so any screen that reaches this point must be an
				// Android Context.
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) object, tempValue,
						alerTitle, alertContent, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
				
			}

		}
		catch(Exception ex){
			
			// Any parse failure shows a fixed message with code 5, then cancels the request.
			Resources.getResources().getPopUpScreen().showAlert(
					(Context) object, 5, "Info",
					"Categories are not available.", true);
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	public void startProgressBar(Object object) {

		Resources.getResources().displayProgressBarScreen(object);
		Resources.getResources().setDatalistener(this);
	}
}
