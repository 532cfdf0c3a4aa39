/*
 * Parses a server reply describing a list of items to draw and, if the request is still live, asks
 * Resources to show the next screen for it. The reply may start with menu updates that overwrite
 * entries in the main list's drawing vector before the item list itself. When no items are sent,
 * the reply instead carries an alert, possibly followed by an update or web address stored in
 * Resources. The alert goes to a MainScreen or any other Context caller, and failures show a
 * generic retry alert and cancel the request.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.bo.ManuData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.InputStream;
import java.util.Vector;

public class SingleLine implements DataListener {
	public HTTPWorker httpWorker = null;
	private Vector<Item> drawingData = null;
	Intent intent = null;

	public Vector<Item> getDrawingVector() {
		return drawingData;
	}

	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	public void dataArrived(Object object, InputStream inputStream) {
		try {
			CommunicationUtil communicationUtil = new CommunicationUtil();
			// Flag -2 means menu data precedes the item list; after it the flag is read again, and
			// 0 then means an alert follows instead of items.
			int dataAvilable = communicationUtil.readInt(inputStream);

			if (dataAvilable == -2) {
				int menuAvailable = communicationUtil.readInt(inputStream);
				// Menu entries are read only when this flag is 1; the geo-fencing flag is still
				// read either way.
				if (menuAvailable == 1) {
					int menuCounter = communicationUtil.readInt(inputStream);
					if (menuCounter > 0) {
						for (int i = 0; i < menuCounter; i++) {
							ManuData manuData = new ManuData();
							manuData.setManuId(communicationUtil
									.readInt(inputStream));
							String menuTitle = communicationUtil
									.readString(inputStream);
							// Titles are stored upper-cased.
							manuData.setManuTitle(menuTitle.toUpperCase());
							manuData.setNextScreenType(communicationUtil
									.readInt(inputStream));
							manuData.setManuLocation(communicationUtil
									.readInt(inputStream));
							int imgAvailable = communicationUtil
									.readInt(inputStream);
							// Each image is preceded by a flag and read only when the flag is 1; a
							// failed image read is ignored and leaves that image unset.
							if (imgAvailable == 1) {
								try {
									manuData.setSelectedImage(communicationUtil
											.readImage(inputStream));
								} catch (Exception ex) {

								}
							}

							imgAvailable = communicationUtil
									.readInt(inputStream);
							if (imgAvailable == 1) {
								try {
									manuData.setUnselectedImage(communicationUtil
											.readImage(inputStream));
								} catch (Exception ex) {

								}
							}
							// Locations are 1-based, so an entry at location 3 replaces index 2;
							// setElementAt throws if that index is outside the vector, and the
							// catch then shows the retry alert.
							Resources
									.getResources()
									.getMainList()
									.getDrawingVector()
									.setElementAt(manuData,
											manuData.getManuLocation() - 1);
						}
					}
					int geoFancingAvailable = communicationUtil
							.readInt(inputStream);
					// Geo-fencing entries use the same layout as the menu entries above and
					// overwrite the same drawing vector.
					if (geoFancingAvailable == 1) {
						menuCounter = communicationUtil.readInt(inputStream);
						if (menuCounter > 0) {
							for (int i = 0; i < menuCounter; i++) {
								ManuData manuData = new ManuData();
								manuData.setManuId(communicationUtil
										.readInt(inputStream));
								String menuTitle = communicationUtil
										.readString(inputStream);
								manuData.setManuTitle(menuTitle.toUpperCase());
								manuData.setNextScreenType(communicationUtil
										.readInt(inputStream));
								manuData.setManuLocation(communicationUtil
										.readInt(inputStream));
								int imgAvailable = communicationUtil
										.readInt(inputStream);
								if (imgAvailable == 1) {
									try {
										manuData.setSelectedImage(communicationUtil
												.readImage(inputStream));
									} catch (Exception ex) {

									}
								}

								imgAvailable = communicationUtil
										.readInt(inputStream);
								if (imgAvailable == 1) {
									try {
										manuData.setUnselectedImage(communicationUtil
												.readImage(inputStream));
									} catch (Exception ex) {

									}
								}
								Resources
										.getResources()
										.getMainList()
										.getDrawingVector()
										.setElementAt(manuData,
												manuData.getManuLocation() - 1);
							}
						}
					}
				}

				// The second flag read here decides between the item list and the alert below.
				dataAvilable = communicationUtil.readInt(inputStream);
			}

			// Any non-zero value, not just 1, means an item list follows: a count, then id, title,
			// view type, server type and two optional images per item.
			if (dataAvilable != 0) {
				drawingData = new Vector<Item>();
				int itemCounter = communicationUtil.readInt(inputStream);
				for (int i = 0; i < itemCounter; i++) {
					Item item = new Item();
					item.setItem_ID(communicationUtil.readInt(inputStream));
					item.setTitle(communicationUtil.readString(inputStream));
					item.setViewType(communicationUtil.readInt(inputStream));
					item.setServerType(communicationUtil.readInt(inputStream));

					if (communicationUtil.readInt(inputStream) == 1) {
						try {
							item.setSelectedImage(communicationUtil
									.readImage(inputStream));
						} catch (Exception ex) {

						}
					}

					if (communicationUtil.readInt(inputStream) == 1) {
						try {
							item.setUnSelectedImage(communicationUtil
									.readImage(inputStream));
						} catch (Exception ex) {

						}
					}
					drawingData.add(item);
				}

				// Items are kept in drawingData even when the request was cancelled; only the
				// screen change is skipped, and cancleRequest is not called on this path.
				if (httpWorker != null && httpWorker.isLive)
					Resources.getResources().displaySingleLineNextScreen(object);
			} else {
				int typ = communicationUtil.readInt(inputStream);
				String head = communicationUtil.readString(inputStream);
				String msg = communicationUtil.readString(inputStream);

				// Alert type 12 is followed by a string kept in Resources.updateAppURL, and type
				// 22 by one set through setWap_Url; other types carry no extra string.
				if (typ == 12)
					Resources.updateAppURL = communicationUtil
							.readString(inputStream);
				else if (typ == 22)
					Resources.getResources().setWap_Url(
							communicationUtil.readString(inputStream));

				// The alert is shown on the screen that asked.
				if (object instanceof MainScreen)
					Resources.getResources().getPopUpScreen()
							.showAlert((MainScreen) object, typ, head, msg,
									true);
				else if (object instanceof Context)
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert((Context) object, typ, head,
									msg, true);

				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			// A caller that is neither a MainScreen nor a Context gets no alert, but the request
			// is still cancelled.
			if (object instanceof MainScreen)
				Resources.getResources().getPopUpScreen()
						.showAlert((MainScreen) object, 5, "Info",
								"Please retry later.", true);
			else if (object instanceof Context)
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert((Context) object, 5, "Info",
								"Please retry later.", true);

			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * Shows the progress screen and registers this object as the data listener that receives the
	 * reply.
	 */
	public void startProgressBar(Object object) {
		Resources.getResources().displayProgressBarScreen(object);
		Resources.getResources().setDatalistener(this);
	}

}
