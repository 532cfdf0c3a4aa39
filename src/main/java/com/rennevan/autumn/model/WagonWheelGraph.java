/*
 * Fetches a wagon wheel graph image and shows it on a player, squad or stadium screen.
 * startProgressBar opens a progress screen on the caller and registers this object as the shared
 * data listener, and setHTTPWorker attaches the request worker. dataArrived reads a status and
 * then either an image or an alert. The graph is shown only while the attached worker is still
 * live, so cancelling first suppresses display but still stores the image for getGraphImage.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.graphics.Bitmap;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.PlayerProfileScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SquadsProfileScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class WagonWheelGraph  implements DataListener{
	/**
	 * Null until the first successful reply. It keeps the last decoded image even after a cancel.
	 */
	private Bitmap graphImage= null; 
	public Bitmap getGraphImage() {
		return graphImage;
	}

	public HTTPWorker httpWorker = null;
	
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	/**
	 * Status 1 is followed by an ignored int and a length-prefixed image. Any other status is
	 * followed by an alert type, title and body, plus a URL string when the type is 22.
	 */
	public void dataArrived(Object object, InputStream is1) {
		try {
			CommunicationUtil comUtil = new CommunicationUtil();
			int status = comUtil.readInt(is1);
			if (status == 1) {
				// value read and ignored before the image
				comUtil.readInt(is1);
				graphImage = comUtil.readImage(is1);

				// The isLive check means a request cancelled before its reply stores the image
				// without redrawing any screen.
				if(httpWorker!=null && httpWorker.isLive){
					if (object instanceof PlayerProfileScreen) {
						((PlayerProfileScreen)object).showWagonWheelGraph();
					}else if (object instanceof SquadsProfileScreen) {
						((SquadsProfileScreen)object).showWagonWheelGraph();
					}else if(object instanceof StadiumScreen){
					 	// For the stadium screen, the live display is switched off and the run
					 	// rate panel's screenType is set to 9 before the repaint.
					 	Resources.getResources().setLiveScreenDisplay(false);
					 	RunratePanel.getRunratePanel().screenType=9;
						((StadiumScreen)object).rePaintLiveMatchFragment();
					}
				}
				// Cancelled again at the end of the try block. The second call finds the worker
				// already null and only resets the request code.
				cancleRequest();
			} else {
				final int alertType = comUtil.readInt(is1);
				final String Title = comUtil.readString(is1);
				final String Body = comUtil.readString(is1);
				if(alertType == 22){
					// The extra string must be read for type 22 to consume the whole alert record.
					// It is kept through setWap_Url.
					Resources.getResources().setWap_Url(comUtil.readString(is1));
					}
				// Garbage collection is requested before the alert is shown.
				System.gc();
				Runtime.getRuntime().gc();
				if (object instanceof PlayerProfileScreen) {
					Resources.getResources().getPopUpScreen().showAlert((PlayerProfileScreen) object, alertType, Title, Body, true);
				} else if(object instanceof SquadsProfileScreen){
					Resources.getResources().getPopUpScreen().showAlert((SquadsProfileScreen) object, alertType, Title, Body, true);
				} else if(object instanceof StadiumScreen){
					Resources.getResources().getPopUpScreen().showAlert((StadiumScreen) object, alertType, Title, Body, true);
				}
			}
			cancleRequest();
		} catch (Exception e) {
			// The request is cancelled before the type 5 info alert. Screens of other types get no
			// alert.
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
			if (object instanceof PlayerProfileScreen) {
				Resources.getResources().getPopUpScreen().showAlert((PlayerProfileScreen) object, 5, "Info", "Graph info is not available. Please retry later.", true);
			} else if(object instanceof SquadsProfileScreen){
				Resources.getResources().getPopUpScreen().showAlert((SquadsProfileScreen) object, 5, "Info", "Graph info is not available. Please retry later.", true);
			} else if(object instanceof StadiumScreen){
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen) object, 5, "Info", "Graph info is not available. Please retry later.", true);
			}
		}

	}

	public void setHTTPWorker(HTTPWorker httpworker) {
		httpWorker = httpworker;
	}

	/**
	 * Only these three screen types register this object as the listener. Other types are ignored.
	 */
	public void startProgressBar(Object activityName) {
		if(activityName instanceof SquadsProfileScreen){
			Intent pbIntent = new Intent((SquadsProfileScreen)activityName, ProgressBarScreen.class);
			((SquadsProfileScreen)activityName).showProgressBar(pbIntent);
			Resources.getResources().setDatalistener(this);
		}else if(activityName instanceof PlayerProfileScreen){
			Intent pbIntent = new Intent((PlayerProfileScreen)activityName, ProgressBarScreen.class);
			((PlayerProfileScreen)activityName).showProgressBar(pbIntent);
			Resources.getResources().setDatalistener(this);
		}else if(activityName instanceof StadiumScreen){
			Intent pbIntent = new Intent((StadiumScreen)activityName, ProgressBarScreen.class);
			((StadiumScreen)activityName).showProgressBar(pbIntent);
			Resources.getResources().setDatalistener(this);
		}
	}

}
