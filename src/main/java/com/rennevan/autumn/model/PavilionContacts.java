/*
 * Fetches the user's contacts from the server and opens ShowContactsScreen with them.
 * startProgressBar registers this object as the Resources data listener for three screen types,
 * and dataArrived then parses the reply. The reply starts with a flag; if it is positive, a
 * contact type and a count follow, then a name and a number for each contact. The parsed list is
 * kept in the public contacts field for ShowContactsScreen to read through getContacts, and the
 * static StadiumScreen.IS_CONTACTS_SELECTED is set from the flag.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.LoginScreen;
import com.rennevan.cricketcompanion.ui.ProfileInformationActivity;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.ShowContactsScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PavilionContacts implements DataListener {
	public HTTPWorker httpWorker = null;
	/**
	 * Replaced by a new list on every response, so it is empty rather than null after a reply
	 * whose flag is not positive.
	 */
	public List<Contact> contacts = null;

	public void dataArrived(Object obj, InputStream istream) {
		try {
			
			CommunicationUtil commUtil = new CommunicationUtil();
			int hasData=commUtil.readInt(istream);
			// ShowContactsScreen lists these contacts when there are some, else the phone's own.
			StadiumScreen.IS_CONTACTS_SELECTED = hasData <= 0;
			contacts= new ArrayList<Contact>();
			if(hasData>0){
			
			    // A single contact type is read once and applied to every contact in this reply.
			    int contactType=commUtil.readInt(istream);
			    int size=commUtil.readInt(istream);
			    for(int i=0; i<size;i++) {
			    	String name=commUtil.readString(istream);
			    	String number=commUtil.readString(istream);
			    	Contact contact=new Contact();
			    	contact.setContactType(contactType);
			    	// A contact with an empty name takes its number as the name, so name "" with
			    	// number "98765" shows as "98765".
			    	if(name.equals("")) {
			    		name=number;
			    	}
				    contact.setContactName(name);	
				    contact.setContactNumber(number);
				    contacts.add(contact);
			    }
			    
				// The screen opens only while the worker is still live, so after cancleRequest the
				// list is stored but no screen is started. A LoginScreen caller is finished first.
				if (httpWorker != null && httpWorker.isLive) {

					if(obj instanceof LoginScreen){
						((LoginScreen) obj).finish();
					}
					Intent incomingMessageInvitaion = new Intent((Context) obj, ShowContactsScreen.class);
					incomingMessageInvitaion.putExtra("CONTACT_TYPE", contactType);
					((Context) obj).startActivity(incomingMessageInvitaion);
				}
			}
			else{
				// With no contacts, ShowContactsScreen opens without the CONTACT_TYPE extra,
				// whether or not the worker is live.
				Intent incomingMessageInvitaion = new Intent((Context) obj, ShowContactsScreen.class);
				((Context) obj).startActivity(incomingMessageInvitaion);
			}

			
		} catch (Exception e) {
			// obj is cast to Context here too, so the alert needs the caller to be a Context.
			Resources.getResources().getPopUpScreen()
					.showAlert((Context) obj, 5, "Error", "Data not available. Please retry later.", true);
		}
	}

	/**
	 * Get List of Contacts
	 * 
	 * @return List<Contact> : list of Contacts
	 */
	public List<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Clears the worker's isLive flag, which dataArrived checks before opening the contact screen,
	 * then drops the worker and resets the shared request code.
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
	 * Only these three screen types get a progress screen and the listener registration.
	 */
	public void startProgressBar(Object obj) {
		if (obj instanceof StadiumScreen) {
			Intent progressBarIntent = new Intent((StadiumScreen) obj, ProgressBarScreen.class);
			((StadiumScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if (obj instanceof LoginScreen) {
			Intent progressBarIntent = new Intent((LoginScreen) obj, ProgressBarScreen.class);
			((LoginScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof ProfileInformationActivity) {
			Intent progressBarIntent = new Intent((ProfileInformationActivity) obj, ProgressBarScreen.class);
			((ProfileInformationActivity) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}
	}

}
