/*
 * Parses a list of posted messages, each with optional Facebook and Twitter sections, into the
 * list served by getMessages, then repaints a StadiumScreen if the worker is still live. A
 * non-empty reply leaves the request open; an empty reply or a read error cancels it, and every
 * path ends with a garbage-collection request.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MySocial implements DataListener {

	public HTTPWorker httpWorker = null;
	/**
	 * Replaced only when a reply has at least one message; otherwise the previous list stays.
	 */
	private List<Suggestion> messages;

	Intent intent = null;

	public List<Suggestion> getMessages() {
		return messages;
	}

	@Override
	public void cancleRequest() {
		System.out.println("in mysocial cancel request");
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode((Long) 0l);
	}

	@Override
	public void dataArrived(Object object, InputStream in) {

		CommunicationUtil cUtil = null;
		try {
			cUtil = new CommunicationUtil();
			int data = cUtil.readInt(in);
			if (data > 0) {
				messages = new ArrayList<Suggestion>();
				// Message List
				for (int i = 0; i < data; i++) {
					Suggestion sugg = new Suggestion();
					sugg.setUserName(cUtil.readString(in));
					sugg.setSuggestionDesc(cUtil.readString(in));
					sugg.setPostedOn(cUtil.readString(in));
					// Facebook section: flag 1 means a contact type and object id follow.
					if (cUtil.readInt(in) == 1) {
						sugg.setContactType(cUtil.readInt(in));
						sugg.setFBObjectId(cUtil.readString(in));
					}
					// Twitter section: its contact type replaces the stored one, except that a
					// stored 1 becomes 0; e.g. Facebook type 1 then Twitter type 2 stores 0.
					if (cUtil.readInt(in) == 1) {
						int contactType=cUtil.readInt(in);
						if(sugg.getContactType()==1){
							sugg.setContactType(0);
						}else{
							sugg.setContactType(contactType);
						}
						sugg.setTwitterObjectId(cUtil.readString(in));
					}
					messages.add(sugg);
				}
				if (httpWorker != null) {
					if (httpWorker.isLive) {
						if (object instanceof StadiumScreen) {
							((StadiumScreen) object).rePaintLiveMatchFragment();
						}
					}
				}

				// Returning here skips cancleRequest, so the worker stays attached; the finally
				// block still runs.
				return;
			}

			cancleRequest();


		} catch (Exception e) {
			cancleRequest();
		} finally{
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	

	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker = worker;
	}

	@Override
	public void startProgressBar(Object object) {
	}
}
