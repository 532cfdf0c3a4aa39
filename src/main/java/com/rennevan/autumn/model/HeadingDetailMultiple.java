/*
 * Parses a server reply about a detail heading and opens the detail screen for the screen that
 * asked. The reply can hold an optional image and a list of text lines. As a DataListener,
 * startProgressBar registers it, setHTTPWorker hands it its HTTPWorker, and dataArrived receives
 * the response stream. The reply is read strictly in order, so each read depends on the ones
 * before it. Every path of dataArrived ends with cancleRequest, which marks the worker dead and
 * resets the shared request code.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.InputStream;
import java.util.Vector;

public class HeadingDetailMultiple implements DataListener {

	/**
	 * Rebuilt on each successful reply, so a screen reading it sees only the latest lines; it is
	 * null until the first such reply.
	 */
	public Vector<String> headingDetailSingleLines;
	public HTTPWorker httpWorker = null;

	public Vector<String> getHeadingDetailSingleLines() {
		return headingDetailSingleLines;
	}

	public int imageLocation;
	public Bitmap itemImage;

	/**
	 * Clearing isLive means a later reply on this worker can no longer open a screen, because
	 * dataArrived checks the flag before displaying.
	 */
	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object object, InputStream inputStream) {
		try {
			CommunicationUtil commUtil = new CommunicationUtil();
			int status = commUtil.readInt(inputStream);

			if (status == 1) {

				// The image flag comes before the line count, and when the flag is 1 so do the
				// location and the image, so these must be read first.
				int urlImageExists = commUtil.readInt(inputStream);

				if (urlImageExists == 1) {

					imageLocation = commUtil.readInt(inputStream);
					// A broken image is ignored; the location read above stays set and the lines
					// are still parsed.
					try {
						itemImage = commUtil.readImage(inputStream);
					} catch (Exception e) {
					}
				} else {
					// no image: the previous reply's must not show
					itemImage = null;
				}

				int len = commUtil.readInt(inputStream);
				headingDetailSingleLines = new Vector<String>();
				
				// Each line is "name=data", joined without the separator: "Runs=45" becomes
				// "Runs45". Any part that contains "null" is blanked, so "Venue=null" becomes
				// "Venue". A line without '=' makes substring throw, which reaches the catch below
				// and shows the info alert.
				for (int i = 0; i < len; i++) {
					String s = commUtil.readString(inputStream);
					String headerName = s.substring(0, s.indexOf("="));
					String headerData = s.substring(s.indexOf("=") + 1);

					if (headerName.indexOf("null") != -1)
						headerName = "";

					if (headerData.indexOf("null") != -1)
						headerData = "";

					String tempString = headerName + headerData;
					headingDetailSingleLines.addElement(tempString);
				}

				System.gc();
				Runtime.getRuntime().gc();

				// This check runs before cancleRequest, which clears httpWorker; a cancelled
				// request is still parsed but shows nothing.
				if (httpWorker != null && httpWorker.isLive == true) {
					Resources.getResources().displayHeadingDetailMultipleScreen(
							object);
				}
				cancleRequest();
			} else {
				int alertType = commUtil.readInt(inputStream);
				String alertTitle = commUtil.readString(inputStream);
				String alertBody = commUtil.readString(inputStream);

				// Only alert type 22 carries a trailing URL, which is stored for later use.
				if (alertType == 22) {
					String url = commUtil.readString(inputStream);
					Resources.getResources().setWap_Url(url);
				}

				if (object instanceof MainScreen) {
					Resources.getResources().getPopUpScreen().showAlert(
							(MainScreen) object, alertType, alertTitle,
							alertBody, true);
				} else if (object instanceof Context) {
					Resources.getResources().getPopUpScreen().showAlert(
							(Context) object, alertType, alertTitle,
							alertBody, true);
				}
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (Exception e) {

			// The alert is shown on the screen that asked.
			if (object instanceof MainScreen) {
				Resources.getResources().getPopUpScreen().showAlert(
						(MainScreen) object, 5, "Info",
						"Info is not available. Please retry later.", true);
			} else if (object instanceof Context) {
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) object, 5, "Info",
						"Info is not available. Please retry later.", true);
			}

			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	@Override
	public void startProgressBar(Object object) {
		Resources.getResources().displayProgressBarScreen(object);
		Resources.getResources().setDatalistener(this);
	}

}
