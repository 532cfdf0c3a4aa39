/*
 * Parses the replies to one comment from two consecutive sections, a plain one and a Facebook one,
 * into a single list, and shows an info alert on a StadiumScreen when both give nothing. Each
 * section opens with a marker int; on any other marker no further fields of that section are read.
 * Alert fields sent for empty sections are read only to keep the stream in step and are not shown.
 * A read error alerts the StadiumScreen or NotificationsScreen caller and cancels the request.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MySocialDetails implements DataListener{

	public HTTPWorker httpWorker=null;
	/**
	 * Rebuilt on every reply; resetReplies sets it to null.
	 */
	private List<Suggestion> replies;
	
	Intent intent=null;
	
	public void resetReplies(){
		replies=null;
	}
	
	@Override
	public void cancleRequest() {
			if(httpWorker!=null){
				httpWorker.isLive=false;
				httpWorker=null;
			}
			Resources.getResources().setIRequestCode((Long)0l);
	}

	@Override
	public void dataArrived(Object object, InputStream in) {

		
		CommunicationUtil cUtil=null;
		try{
			cUtil = new CommunicationUtil();
			
			replies = new ArrayList<Suggestion>();
			replies.clear();
			// Plain section: marker 1, then a count; a positive count is followed by that many
			// name, text and date triples.
			if (cUtil.readInt(in) == 1) {
				int data = cUtil.readInt(in);
				if (data > 0) {
					
					
					for(int i=0;i<data;i++){
						Suggestion sugg=new Suggestion();
						sugg.setUserName(cUtil.readString(in));
						sugg.setSuggestionDesc(cUtil.readString(in));
						sugg.setPostedOn(cUtil.readString(in));
						replies.add(sugg);
					}
					

				} else {
					// For 0, -1 and -2 an alert status, title and message follow and are consumed;
					// other negative counts have nothing after them.
					if(data==0){
						
						int alertStatus=cUtil.readInt(in);
						String title=cUtil.readString(in);
						String message=cUtil.readString(in);
						
					}else if (data == -1) {
						
						int alertStatus=cUtil.readInt(in);
						String title=cUtil.readString(in);
						String message=cUtil.readString(in);
						
					}else if (data == -2) {
						int alertStatus=cUtil.readInt(in);
						String title=cUtil.readString(in);
						String message=cUtil.readString(in);
						
					}
					
				}

			}
			// Read whatever the first marker was, so the second section always comes next in the
			// stream.
			if (cUtil.readInt(in) == 2) {
				int data = cUtil.readInt(in);
				
				// Status 1 carries its own count of replies, appended after the plain ones; 0 and
				// -2 carry an alert triple.
				if (data == 1) {
					int fbData= cUtil.readInt(in);
					for(int i=0;i<fbData;i++){
						Suggestion sugg=new Suggestion();
						sugg.setUserName(cUtil.readString(in));
						sugg.setSuggestionDesc(cUtil.readString(in));
						sugg.setPostedOn(cUtil.readString(in));
						replies.add(sugg);
					}
					
				} else {
					if (data == 0) {
						
						int alertStatus=cUtil.readInt(in);
						String title=cUtil.readString(in);
						String message=cUtil.readString(in);
						
					}else if (data == -2) {
						int alertStatus=cUtil.readInt(in);
						String title=cUtil.readString(in);
						String message=cUtil.readString(in);
						
					}
				}

			}
			
			// An empty list after both sections means no replies; the caller is cast to
			// StadiumScreen here.
			if(replies.isEmpty()){
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)object, 5,"Info", "Oops! No one has replied to this comment.", true);
				cancleRequest();
			}else{
				// With replies present nothing is shown and the request is not cancelled.
				if(httpWorker!=null){
					if(httpWorker.isLive){
						if(object instanceof StadiumScreen){
							StadiumScreen stadiumScreen=(StadiumScreen)object;
						}
						
					}
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			if (object instanceof StadiumScreen) 
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)object, 5, "Info", "Data not available! Please retry later.", true);
			else if (object instanceof NotificationsScreen)
			  	Resources.getResources().getPopUpScreen().showAlert((NotificationsScreen)object, 5, "Info", "Data not available! Please retry later.", true);
			cancleRequest();

		}
		finally{
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker=worker;		
	}

	@Override
	public void startProgressBar(Object object) {
	}

}
