/*
 * Parses a match-info response into two parallel arrays, headingArray and items, and tells the
 * requesting screen to show them. startProgressBar opens the progress bar activity from the
 * calling screen and registers this object as the data listener in Resources. dataArrived(Object,
 * InputStream) creates a CommunicationUtil and passes the stream to dataArrivedMatchInfo. The
 * response is a date-and-time string, a count, and that many "heading=value" strings. A negative
 * count or an IOException shows a "not available" alert instead, and both outcomes call
 * cancleRequest. The three-argument dataArrived parses the same layout but notifies only
 * FullScoreCardTabView and StadiumScreen.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.CurrentMatchesScreen;
import com.rennevan.cricketcompanion.ui.FullScoreCardTabView;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MatchInfo implements DataListener {
	public HTTPWorker httpWorker = null;
	/**
	 * Index 0 is always the date and time. Entries from 1 on are values that match headingArray by
	 * index.
	 */
	public String items[] = null;
	/**
	 * Set only when the count is positive, so a response with no entries leaves the previous
	 * headings in place, or null if none came before.
	 */
	public String headingArray[] = null;

	/**
	 * Name: cancleRequest Desc: send the cancel request to worker thread input:
	 * no input
	 */
	public void cancleRequest() {

		// Clearing isLive and dropping the reference releases the worker used for this request.
		if (httpWorker != null) {

			this.httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().getIRequestCode();

	}

	/**
	 * Name: dataArrived Desc: notify data retrived to UI(Live Match Screen)
	 * input:buffer data
	 */
	public void dataArrived(Object obj, InputStream is) {
		CommunicationUtil cUtil = new CommunicationUtil();
		// Delegates to dataArrivedMatchInfo rather than to the three-argument dataArrived, so
		// responses arriving here can also notify LiveUpdateScreen and CommentryScreen.
		dataArrivedMatchInfo(cUtil, obj, is);

	}

	/**
	 * Name: dataArrived Desc: notify data retrived to UI(Live Match
	 * Screen) input:buffer data
	 */
	public void dataArrived(CommunicationUtil cUtil, Object obj, InputStream is) {

		try {
			
			// Uses the same layout as dataArrivedMatchInfo. This variant differs in which screens
			// it notifies and in casting any caller to Context for the error alert.
			String dateAndTime = cUtil.readString(is);
			int totalMatchInfo = cUtil.readInt(is);

			if (totalMatchInfo < 0)
				throw new IOException("Invalid match info count: " + totalMatchInfo);

			if (totalMatchInfo > 0) {
				List<String> headingList = new ArrayList<String>();
				List<String> itemList = new ArrayList<String>();
				headingList.add("Date and Time");
				itemList.add(dateAndTime);
				for (int i = 0; i < totalMatchInfo; i++) {

					String s = cUtil.readString(is);
					int in = s.indexOf("=");
					String heading = s.substring(0, in);

					headingList.add(heading);
					String avlue = s.substring(in + 1);
					itemList.add(avlue);

				}
				headingArray = headingList.toArray(new String[headingList.size()]);
				items = itemList.toArray(new String[itemList.size()]);
			} else {
				items = new String[totalMatchInfo + 1];

				items[0] = dateAndTime;
			}

			if (obj instanceof FullScoreCardTabView)
				((FullScoreCardTabView) obj).showMatchInfoScreen();
			
			if (obj instanceof StadiumScreen)
				((StadiumScreen) obj).showMatchInfoScreen();

			System.gc();
			Runtime.getRuntime().gc();
			cancleRequest();
		} catch (IOException e) {

			Resources.getResources().getPopUpScreen()
						.showAlert((Context) obj, 5, "Info", "Match Info is not available. Please retry later.", true);


			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Name: dataArrivedMatchInfo Desc: notify data retrived to UI(Live Match
	 * Screen) input:buffer data
	 */
	public void dataArrivedMatchInfo(CommunicationUtil cUtil, Object obj, InputStream is) {

		try {
			
			String dateAndTime = cUtil.readString(is);
			int totalMatchInfo = cUtil.readInt(is);

			// A negative count is turned into an IOException so it takes the same alert path as a
			// failed read. A count of zero is valid and means only the date is available.
			if (totalMatchInfo < 0)
				throw new IOException("Invalid match info count: " + totalMatchInfo);

			if (totalMatchInfo > 0) {
				List<String> headingList = new ArrayList<String>();
				List<String> itemList = new ArrayList<String>();
				// The date is prepended as entry 0 so headings and values stay aligned. For count
				// 2 with "Venue=Eden Gardens" and "Toss=India", headingArray becomes [Date and
				// Time, Venue, Toss] and items becomes [date, Eden Gardens, India].
				headingList.add("Date and Time");
				itemList.add(dateAndTime);
				for (int i = 0; i < totalMatchInfo; i++) {

					String s = cUtil.readString(is);
					// Only the first "=" splits the string, so "Result=A won=DLS" gives heading
					// "Result" and value "A won=DLS".
					int in = s.indexOf("=");
					String heading = s.substring(0, in);

					headingList.add(heading);
					String avlue = s.substring(in + 1);
					itemList.add(avlue);

				}
				headingArray = headingList.toArray(new String[headingList.size()]);
				items = itemList.toArray(new String[itemList.size()]);
			} else {
				// Reached only with a count of 0, so the array has length 1 and holds just the
				// date. headingArray is not rebuilt here and keeps whatever the last positive
				// response set.
				items = new String[totalMatchInfo + 1];

				items[0] = dateAndTime;
			}

			// Screens are notified before cancleRequest runs. A caller of any type not listed here
			// gets no screen, but the worker is still released.
			if (obj instanceof LiveUpdateScreen)
				((LiveUpdateScreen) obj).showMatchInfoScreen();
			if (obj instanceof CommentryScreen)
				((CommentryScreen) obj).showMatchInfoScreen();
			if (obj instanceof FullScoreCardTabView)
				((FullScoreCardTabView) obj).showMatchInfoScreen();
			
			if (obj instanceof StadiumScreen)
				((StadiumScreen) obj).showMatchInfoScreen();

			System.gc();
			Runtime.getRuntime().gc();
			cancleRequest();
		} catch (IOException e) {

			// The error alert uses style 5 with a fixed message. A caller of any type not listed
			// here sees no alert, but the worker is still released.
			if (obj instanceof LiveUpdateScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(LiveUpdateScreen) obj,
								5,
								"Info",
								"Match Info is not available. Please retry later.", true);
			else if (obj instanceof CommentryScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(CommentryScreen) obj,
								5,
								"Info",
								"Match Info is not available. Please retry later.", true);
			else if (obj instanceof FullScoreCardTabView)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(FullScoreCardTabView) obj,
								5,
								"Info",
								"Match Info is not available. Please retry later.", true);
			else if (obj instanceof StadiumScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(StadiumScreen) obj,
								5,
								"Info",
								"Match Info is not available. Please retry later.", true);

			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * Each accepted screen opens ProgressBarScreen with itself as the Intent's Context and
	 * registers this object as the data listener in Resources. Other callers get neither.
	 */
	public void startProgressBar(Object obj) {

		if (obj instanceof LiveUpdateScreen) {
			Intent intent = new Intent((LiveUpdateScreen) obj, ProgressBarScreen.class);
			((LiveUpdateScreen) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof CommentryScreen) {
			Intent intent = new Intent((CommentryScreen) obj, ProgressBarScreen.class);
			((CommentryScreen) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof CurrentMatchesScreen) {
			Intent intent = new Intent((CurrentMatchesScreen) obj, ProgressBarScreen.class);
			((CurrentMatchesScreen) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof FullScoreCardTabView) {
			Intent intent = new Intent((FullScoreCardTabView) obj, ProgressBarScreen.class);
			((FullScoreCardTabView) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);

		} else if (obj instanceof StadiumScreen) {
			Intent intent = new Intent((StadiumScreen) obj, ProgressBarScreen.class);
			((StadiumScreen) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);

		}
	}

}
