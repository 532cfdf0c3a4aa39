/*
 * Handles the server reply that yields one new pavilion group. It reads a count, then the group's
 * id and its first message, builds a group from them, adds it to the shared pavilion list held by
 * Resources and opens the conversation screen for it. startProgressBar shows the progress screen
 * and registers this object as the current data listener. setHTTPWorker stores the worker whose
 * isLive flag gates the screen work, and cancleRequest drops that worker and resets the shared
 * request code.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MyPavilionScreen;
import com.rennevan.cricketcompanion.ui.PavilionGroupConversationScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PavilionGroup implements DataListener{
	/**
	 * Object of httpworker class
	 */
	public HTTPWorker httpWorker = null;
	private List<com.rennevan.autumn.bo.PavilionGroup> pavilionGroups = null; 
	Intent intent = null;
	/**
	 * Used to get the pavilion groups list
	 * @return
	 */
	public List<com.rennevan.autumn.bo.PavilionGroup> getPavilionGroups(){
		return pavilionGroups;
	}
	
	@Override
	public void cancleRequest() {
		// Marking the worker not live and dropping the reference makes the httpWorker checks in
		// dataArrived fail, so a late reply changes no screen; the request code is reset to 0 even
		// when no worker was set.
		if (httpWorker != null){
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object obj, InputStream inputStream) {
		try {
			CommunicationUtil util = new CommunicationUtil();
			// Reply layout: an int count, then, if it is positive, an int group id and four
			// strings read as title, from, text and date; reading them in another order would
			// misalign every later field.
			int totalGroups = util.readInt(inputStream);
			if (totalGroups > 0) {
				int groupId = util.readInt(inputStream);
				PavilionMessage message = new PavilionMessage();
				message.title = util.readString(inputStream);//title
				message.from = util.readString(inputStream); 
				message.text= util.readString(inputStream);
				message.date = util.readString(inputStream);
				// The fields are already consumed here, so a reply that arrives after
				// cancleRequest is read but leaves the shared list and the screens unchanged.
				if(httpWorker != null && httpWorker.isLive){
					com.rennevan.autumn.bo.PavilionGroup pavilionGroup = new com.rennevan.autumn.bo.PavilionGroup();
					pavilionGroup.id = groupId;
					// The group takes its name from the message title.
					pavilionGroup.name = message.title;
					pavilionGroup.setConversations(new Vector<PavilionMessage>());
					pavilionGroup.getConversations().add(message);
					pavilionGroup.members = new ArrayList<>();
					// Only a MyPavilionScreen caller gets the group stored and opened; for any
					// other caller the group is built and discarded. The screen's selected members
					// replace the empty list set above.
					if(obj instanceof MyPavilionScreen){
						pavilionGroup.members = ((MyPavilionScreen)obj).getSelectedPavilionMembers();
						// The group is added before the conversation screen starts; the intent
						// carries only its id, under the key selectedGroupId.
						Resources.getResources().getMyPavilion().getPavilionGroups().add(pavilionGroup);
						Intent pavilion = new Intent((MyPavilionScreen) obj, PavilionGroupConversationScreen.class);
						pavilion.putExtra("selectedGroupId", pavilionGroup.id);
						((MyPavilionScreen) obj).startActivity(pavilion);
					}
				}
			} else {
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			// Any read error lands here, but only a StadiumScreen caller sees the alert (type 5,
			// "Please retry later."); every caller gets the request cancelled.
			if(obj instanceof StadiumScreen){
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen) obj, 5, "Info", "Please retry later.", true);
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
	public void startProgressBar(Object obj) {
		// The cast assumes the caller is a MyPavilionScreen; any other object makes it throw
		// ClassCastException before this is registered as listener.
		Intent progress = new Intent((MyPavilionScreen)obj, ProgressBarScreen.class);
		((MyPavilionScreen)obj).showProgressBar(progress);
		Resources.getResources().setDatalistener(this);
	
	}

	
}
