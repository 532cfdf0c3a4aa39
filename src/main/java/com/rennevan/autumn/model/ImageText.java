/*
 * Parses a reply that holds either an alert or a titled text item with an optional image, then
 * shows the image-text screen for the screen that asked. startProgressBar registers this listener
 * and setHTTPWorker attaches the worker. dataArrived reads the stream in order and calls
 * cancleRequest on both branches. The parsed item stays in a field for the screen to fetch through
 * getItem.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.InputStream;

public class ImageText implements DataListener {

	public HTTPWorker httpWorker = null;
	String headLine = "";
	String textDescription = "";
	Bitmap image = null;

	/**
	 * Replaced on every reply that is not an alert; it is null until the first one arrives.
	 */
	Item item = null;

	public Item getItem() {
		return item;
	}

	public void cancleRequest() {

		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().getIRequestCode();
	}

	public void dataArrived(Object object, InputStream inputStream) {

		try {
			CommunicationUtil commUtil = new CommunicationUtil();

			int status = commUtil.readInt(inputStream);

			// Status 0 means an alert; any other status is read as item data.
			if (status == 0) {
				int alertType = commUtil.readInt(inputStream);
				String title = commUtil.readString(inputStream);
				String alertMessage = commUtil.readString(inputStream);

				if (object instanceof MainScreen) {
					Resources.getResources().getPopUpScreen().showAlert(
							(MainScreen) object, alertType, title,
							alertMessage, true);
				} else if (object instanceof Context) {
					Resources.getResources().getPopUpScreen().showAlert(
							(Context) object, alertType, title,
							alertMessage, true);
				}
			}

			else {
				item = new Item();
				item.setTitle(commUtil.readString(inputStream));

				textDescription = commUtil.readString(inputStream);
				// Every '=' in the description is replaced with the character whose code is 58
				// before the text is stored.
				textDescription = textDescription.replace('=', (char) 58);
				item.setItemDiscription(textDescription);

				// Reading Images
				int val = commUtil.readInt(inputStream);
				if (val == 1) {
					// A failed image read is ignored, and the item is shown without an image.
					try {
						item.setSelectedImage(commUtil.readImage(inputStream));
					} catch (Exception ex) {
					}
				}

				// The item is shown only while the request is still live; once cancleRequest
				// clears the worker, the reply is dropped.
				if (httpWorker != null && httpWorker.isLive == true) {
					Resources.getResources().displayImageTextScreen(object);
				}

			}

			cancleRequest();
		} catch (Exception ex) {
			// Any read failure, such as the stream ending early, cancels the request first and
			// then shows a generic info alert.
			cancleRequest();
			ex.printStackTrace();

			if (object instanceof MainScreen) {
				Resources.getResources().getPopUpScreen().showAlert(
						(MainScreen) object, 5, "Info",
						"Info not available. Please retry later.", true);
			} else if (object instanceof Context) {
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) object, 5, "Info",
						"Info not available. Please retry later.", true);
			}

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
