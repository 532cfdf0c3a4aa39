/*
 * Sends an invitation request and shows the server's reply as a popup. startProgressBar registers
 * this object as the Resources data listener for five screen kinds, and dataArrived shows the
 * reply's type, title and description through the shared popup screen. SendSMSTask is an AsyncTask
 * that keeps an activity and a contact list, can send a text as a multipart SMS through
 * SmsManager, and on completion moves the registration screen onward. setCurrentScreen keeps the
 * last non-null activity passed to it.
 */
package com.rennevan.autumn.model;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.SmsManager;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MassageScreen;
import com.rennevan.cricketcompanion.ui.MatchCenterListener;
import com.rennevan.cricketcompanion.ui.ProfileInformationActivity;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.ShowContactsScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PavilionContactsInvitation implements DataListener {
	public HTTPWorker httpWorker = null;
	private Activity ac = null;
	private List<Contact> contacts=null;
	
	/**
	 * A null argument leaves the previously stored activity in place.
	 */
	public void setCurrentScreen(Activity activity) {
		if (activity!=null) {
			this.ac = activity;
		}
	}

	/**
	 * The reply layout is a leading int, then the alert type, title and description; any read or
	 * cast failure shows a fixed Error alert of type 5 instead.
	 */
	public void dataArrived(Object obj, InputStream istream) {
		try {
			CommunicationUtil commUtil = new CommunicationUtil();
			// leading flag is read but not used
			commUtil.readInt(istream);
			int type = commUtil.readInt(istream);
			String title = commUtil.readString(istream);
			String description = commUtil.readString(istream);
			
			Resources.getResources().getPopUpScreen().showAlert((Context) obj, type, title, description, true);
		} catch (Exception e) {
			Resources.getResources().getPopUpScreen()
					.showAlert((Context) obj, 5, "Error", "Data is not available. Please retry later.", true);
		}
	}
	
	/**
	 * Holds the activity that started it and the contacts to message; the dialog is dismissed if
	 * it was ever set.
	 */
	private class SendSMSTask extends AsyncTask<String,Void, Boolean>{
		private ProgressDialog pdialog;
		private boolean sendSmsSuccess;
		private Activity activity;
		private List<Contact> numbers;

		public SendSMSTask(Activity activity,List<Contact> contacts) {
			this.activity= activity;
			this.numbers=contacts;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			return false;
		}
		
		/**
		 * divideMessage splits the text into parts that each fit one SMS, and one sent-broadcast
		 * PendingIntent is made per part. sendSmsSuccess stays true unless an exception is thrown.
		 */
		private void sendSMS(String phoneNumber, String message)
	    {
			sendSmsSuccess=true;
	        SmsManager sms = SmsManager.getDefault();
	        try{
	        	ArrayList<String> messages = sms.divideMessage(message);
		        ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>();
		        for (int i = 0; i < messages.size(); i++) {
		            Intent sentIntent = new Intent();
		            PendingIntent pi = PendingIntent.getBroadcast(activity, 0,
		                    sentIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		            listOfIntents.add(pi); 
		        }
		        // A null service centre address makes SmsManager use the default one, and null
		        // delivery intents mean no delivery reports are requested.
		        sms.sendMultipartTextMessage(phoneNumber, null, messages, listOfIntents, null);
	        }catch(Exception e){
	        	sendSmsSuccess=false;
	        }

	    }
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(pdialog!= null)
				pdialog.dismiss();
			pdialog =null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(pdialog!= null)
				pdialog.dismiss();
			pdialog =null;
			if(activity instanceof ProfileInformationActivity)
				((ProfileInformationActivity)activity).moveToNextScreen("Thankyou for registering with CricketCompanion! Press Ok to move forward.");
			else if(activity instanceof MassageScreen)
				((MassageScreen)activity).moveToNextScreen("Thankyou for registering with CricketCompanion! Press Ok to move forward.");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
	}

	/**
	 * Marks the worker as not live, drops it and resets the shared request code to 0.
	 */
	public void cancleRequest() {

		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * MatchCenterListener is checked first, so a screen that implements it takes this branch even
	 * if it matches a later type; obj must also be a Context for the Intent.
	 */
	public void startProgressBar(Object obj) {
		if (obj instanceof MatchCenterListener) {
			Intent progressBarIntent = new Intent((Context) obj, ProgressBarScreen.class);
			((MatchCenterListener) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if (obj instanceof StadiumScreen) {
			Intent progressBarIntent = new Intent((StadiumScreen) obj, ProgressBarScreen.class);
			((StadiumScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if (obj instanceof ShowContactsScreen) {
			Intent progressBarIntent = new Intent((ShowContactsScreen) obj, ProgressBarScreen.class);
			((ShowContactsScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if (obj instanceof ProfileInformationActivity) {
			Intent progressBarIntent = new Intent((ProfileInformationActivity) obj, ProgressBarScreen.class);
			((ProfileInformationActivity) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if (obj instanceof MassageScreen) {
			Intent progressBarIntent = new Intent((MassageScreen) obj, ProgressBarScreen.class);
			((MassageScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}
	}

}
