package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;

import java.io.InputStream;

/**
 *
 * Call this class when a user has been added in the pavilion user list and from pavillion converastion screen the user wants to add the same
 * user into this group list
 *
 */
public class AddPavilionUserToConversation implements DataListener {

	private HTTPWorker							httpWorker		=null;

	@Override
	public void dataArrived(Object object, InputStream inStream) {

		CommunicationUtil communicationUtil	=	new CommunicationUtil();

		try{
			// Only the flag is read from this response; title and body come from fixed text.
			int dataFlag	=	communicationUtil.readInt(inStream);

			/**
			 * If data Flag is positive value
			 */
			if(dataFlag	>	0){
				Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Info", "Pavilion Contact successfully added to this group.", true);
			}else{
				Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Contact could not be added to this group.", true);
			}
		}catch(Exception e){
			Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Data not available.", true);
		}
	}

	@Override
	public void cancleRequest() {

	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker	=	httpWorker;
	}

	/**
	 * Nothing is shown while this request runs.
	 */
	@Override
	public void startProgressBar(Object object) {
		
	}

}
