package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.FullScoreCardTabView;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : The MatchPulse class is used to get the MatchPulse response from
 * server and assign the each and each value to the
 * respective variables
 * 
 */

public class MatchPulse implements DataListener{
	
	
	/**
	 * Response status is read first; 1 means pulse data follows, anything else a popup.
	 */
	private int status;
	public HTTPWorker httpWorker = null;
	
	private String[] decsriptionArray;
	
	private float[] weightArray;
	
	private String matchPulseDescription;
	
	private int currentDataSize = 0;
	
	/**
	 * Name : cancleRequest
	 * Description : It will cancel the request
	 */
	public void cancleRequest() {

		if (httpWorker != null) {

			this.httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0);

	}

	/**
	 * Name : dataArrived Description : It will get the data from server and
	 * assign to the respective variables
	 * 
	 * @param obj
	 *            ,object
	 * @param is
	 *            ,InputStream
	 */
	public void dataArrived(final Object obj, final InputStream is) {

		CommunicationUtil cUtil = new CommunicationUtil();
		try {
			status = cUtil.readInt(is);
			// if status==1 then response is ok
			if (status == 1) {

				matchPulseDescription = cUtil.readString(is);
				// Number of description/weight pairs that follow; negative values become an
				// IOException.
				currentDataSize = cUtil.readInt(is);
				if (currentDataSize < 0)
					throw new IOException("Invalid match pulse size: " + currentDataSize);
				List<String> descriptionList = new ArrayList<String>();
				List<Float> weightList = new ArrayList<Float>();
				for (int i = 0; i < currentDataSize; i++) {
					descriptionList.add(cUtil.readString(is));
					// Weights arrive as strings, so "42.5" parses to 42.5f. A non-numeric string
					// throws NumberFormatException and ends in the catch alert.
					weightList.add(Float.parseFloat(cUtil.readString(is)));
				}
				// Both arrays get currentDataSize elements; index i pairs a description with its
				// weight.
				decsriptionArray = descriptionList.toArray(new String[descriptionList.size()]);
				weightArray = new float[weightList.size()];
				for (int i = 0; i < weightArray.length; i++) {
					weightArray[i] = weightList.get(i);
				}

				// Parsed data is kept even when the worker was cleared; only the screen switch is
				// skipped.
				if (httpWorker != null) {
					if (obj instanceof LiveUpdateScreen)
						((LiveUpdateScreen) obj).showPieChartViewScreen();
					else if (obj instanceof CommentryScreen)
						((CommentryScreen) obj).showPieChartViewScreen();
					else if (obj instanceof FullScoreCardTabView)
						((FullScoreCardTabView) obj).showPieChartViewScreen();
					else if (obj instanceof StadiumScreen)
						((StadiumScreen) obj).showPieChartViewScreen();
				}
				cancleRequest();
			} else {
				// Popup layout is type, title, message, then one extra string for type 12 (stored
				// as Resources.updateAppURL) or type 22 (set as the WAP URL). Other types carry no
				// extra field, and read order must match.
				int popupType = cUtil.readInt(is);
				String tittleString = cUtil.readString(is);
				String messageString = cUtil.readString(is);
				if (popupType == 12) {
					Resources.updateAppURL = cUtil.readString(is);
				} else if (popupType == 22) {
					String url = cUtil.readString(is);
					Resources.getResources().setWap_Url(url);
				}
				// The request is cleared before the alert, so the popup shows with no live worker.
				cancleRequest();
				Resources.getResources().getPopUpScreen()
						.showAlert((Context) obj, popupType, tittleString, messageString, true);
			}
		} catch (Exception e) {
			// Any read or parse failure, including a bad weight string, ends here with a style 5
			// alert; obj must be a Context.
			Resources
					.getResources()
					.getPopUpScreen()
					.showAlert((Context) obj, 5, "Info",
							"Match pulse is not availiable", true);
		}
		

	}

	/**
	 * Name : getMatchPulseDescription
	 * Description : It will return the descriptions value for match pulse
	 * @return , String
	 */
	public String getMatchPulseDescription() {
		return matchPulseDescription;
	}
	
	/**
	 * Name : setMatchPulseDescription
	 * Description : It will set the descriptions value for match pulse
	 * @param matchPulseDescription , String
	 */
	public void setMatchPulseDescription(String matchPulseDescription) {
		this.matchPulseDescription = matchPulseDescription;
	}
	
	/**
	 * Name : getWeightArray
	 * Description : It will return the weights value for match pulse
	 * @return , float[]
	 */
	public float[] getWeightArray() {
		return weightArray;
	}
	
	/**
	 * Name : setWeightArray
	 * Description : It will set the weights value for match pulse
	 * @param weightArray , float[]
	 */
	public void setWeightArray(float[] weightArray) {
		this.weightArray = weightArray;
	}
	
	/**
	 * Name : getDecsriptionArray
	 * Description : It will return the descriptions array for match pulse
	 * @return , String[]
	 */
	public String[] getDecsriptionArray() {
		return decsriptionArray;
	}
	
	/**
	 * Name : setDecsriptionArray
	 * Description : It will set the descriptions array for match pulse
	 * @param decsriptionArray,String[]
	 */
	public void setDecsriptionArray(String[] decsriptionArray) {
		this.decsriptionArray = decsriptionArray;
	}

	/**
	 * Name : setHTTPWorker
	 * Description : It will set the HTTPWorker instance
	 * @param httpWorker , HTTPWorker
	 */
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;

	}
	
	/**
	 * Name : 	startProgressBar
	 * Description : It will open the progrees bar activity on app screen
	 * @param obj , object
	 */
	public void startProgressBar(final Object obj) {

		// Other caller types neither show the progress screen nor register this listener.
		if (obj instanceof LiveUpdateScreen) {
			Intent intent = new Intent((LiveUpdateScreen) obj,
					ProgressBarScreen.class);
			((LiveUpdateScreen) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof CommentryScreen) {
			Intent intent = new Intent((CommentryScreen) obj,
					ProgressBarScreen.class);
			((CommentryScreen) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof FullScoreCardTabView) {
			Intent intent = new Intent((FullScoreCardTabView) obj,
					ProgressBarScreen.class);
			((FullScoreCardTabView) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof StadiumScreen) {
			Intent intent = new Intent((StadiumScreen) obj,
					ProgressBarScreen.class);
			((StadiumScreen) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);

		}
	}

}
