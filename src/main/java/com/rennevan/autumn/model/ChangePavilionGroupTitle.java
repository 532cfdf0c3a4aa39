package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.PavilionConversationsScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the server response to changing a pavilion group title
 *
 */
public class ChangePavilionGroupTitle implements DataListener
{
	public HTTPWorker	httpWorker	=	null;
	/**
	 * Null until the first response arrives; after that, an empty list, since nothing here adds to
	 * it.
	 */
	public List<Contact>              contacts=null;

	/* (non-Javadoc)
	 * gets called when data is available
	 */
	@Override
	public void dataArrived(final Object object, InputStream inStream) 
	{
	    // object is final because the Runnable below reads it on the UI thread.
	    try
	    {
	        /**
	         * Create Object of the communication util
	         */
	        CommunicationUtil communicationUtil	=	new CommunicationUtil();
	
	        /**
	         * First level data flag to identify if data is present
	         */
	        int dataFlag	=	communicationUtil.readInt(inStream);
	        // Replaced on every response, so a list returned earlier by getContacts is not
	        // updated.
	        contacts= new ArrayList<Contact>();
	        
	        /**
	         * if data flag is positive value
	         */
	        if(dataFlag	>	0)
	        {
	            
	            // On success nothing more is read from the stream, and only
	            // PavilionConversationsScreen refreshes its title. Other callers get no feedback.
	            if(object instanceof PavilionConversationsScreen ){
	                System.out.println("instance of PavilionConversationsScreen............");
	                ((PavilionConversationsScreen)object).runOnUiThread(new Runnable() {
	                    @Override
	                    public void run()
	                    {
        
	                        ((PavilionConversationsScreen)object).setGroupName();
	                    }
	                });
	            }
	        }
	        else
	        {
	            // The alert type, title and body are sent only on failure, in this order.
	            int alertType       =   communicationUtil.readInt(inStream);
	            String alertTitle   =   communicationUtil.readString(inStream);
	            String alertBody    =   communicationUtil.readString(inStream);
	
	            Resources.getResources().getPopUpScreen().showAlert((Context)object, alertType, alertTitle, alertBody, true);
	        }
	    }
	    catch(Exception e)
	    {
	        /**
	         * Data unavailable show alert with title error and message data not avialbel
	         */
	        Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Data not available.", true);
	    }
	}

	
	public List<Contact> getContacts(){
		return contacts;
	}
	/**
	 * Cancel the request if alert awaiting user input found and timed out
	 */
	@Override
	public void cancleRequest()
	{
		// Marking the worker not live before dropping the reference lets the worker itself see the
		// cancel; a second call skips this step.
		if(httpWorker != null)
		{
			httpWorker.isLive				= false;
			httpWorker						= null;
		}

		/**
		 * Set the id to blank id
		 */
		Resources.getResources().setIRequestCode(0L);
	}
	
	/* (non-Javadoc)
	 * sets the http worker for this object
	 */
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker)
	{
		this.httpWorker	=	httpWorker;
	}

	/* (non-Javadoc)
	 * start the progress bar activity
	 */
	@Override
	public void startProgressBar(Object object)
	{
		// The progress screen and listener registration apply only when the caller is a
		// StadiumScreen.
		if(object instanceof StadiumScreen)
		{
			Intent progress					=	new Intent((StadiumScreen)object, ProgressBarScreen.class);
			((StadiumScreen)object).showProgressBar(progress);

			/**
			 * Set the current listener as data listener to release the UI thread
			 */
			Resources.getResources().setDatalistener(this);
		}
	}


}
