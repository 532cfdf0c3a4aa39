/*
 * Handles the server reply to a profile update: it reads a success flag and an alert record, saves
 * the requested name and email to the user preferences on success, then shows the server's alert.
 * startProgressBar opens the progress screen from the profile activity and registers this object
 * with Resources as the data listener; the alert appears only while the HTTP worker given to
 * setHTTPWorker is still live.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.ProfileInformationActivity;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.IOException;
import java.io.InputStream;

public class UpdateProfile implements DataListener {
	public HTTPWorker httpWorker = null;
	public static Object parentobject = null;
	/**
	 * Held as fields, so if a read fails the alert shown uses values from an earlier reply, or
	 * type 0 with an empty title and message on the first one.
	 */
	private int alertType = 0;
	private String alertTitle = "";
	private String alertMessage = "";

	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	@Override
	public void dataArrived(Object tempObject, InputStream ins) {

		CommunicationUtil communicationUtil = new CommunicationUtil();
		try {
			int data_Avaialable = communicationUtil.readInt(ins);
			// The alert record is read before the flag is checked, so every reply carries it
			// whether or not the update succeeded.
			alertType = communicationUtil.readInt(ins);
			alertTitle = communicationUtil.readString(ins);
			alertMessage = communicationUtil.readString(ins);
			Resources.getResources().feedBackFlage = false;
			if (data_Avaialable == 1) {
				if (Resources.getResources().getProfileName() != null) {
					UserPreferences.getPreferences().setDisplayName(
							(Context) tempObject,
							Resources.getResources().getProfileName());
				}
				if (Resources.getResources().getProfileEmail() != null) {
					UserPreferences.getPreferences().setEmail(
							(Context) tempObject,
							Resources.getResources().getProfileEmail());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

		}
		// Runs even after an IOException; the pop-up dialog is dismissed and the progress bar
		// finished before the alert is shown.
		if (httpWorker != null && httpWorker.isLive) {
			Resources.getResources().getPopUpScreen().manuallDissmissDailoge();
			Resources.getResources().getProgresBar().finishActivityManual();
			Resources
					.getResources()
					.getPopUpScreen()
					.showAlert((Context) tempObject, alertType, alertTitle,
							alertMessage, true);
		}

	}

	@Override
	public void setHTTPWorker(HTTPWorker hTTPWorker) {
		this.httpWorker = hTTPWorker;

	}

	@Override
	public void startProgressBar(Object object) {
		Intent progressBar = new Intent((ProfileInformationActivity) object,
				(ProgressBarScreen.class));
		((ProfileInformationActivity) object).showProgressBar(progressBar);

		Resources.getResources().setDatalistener(this);
	}

}
