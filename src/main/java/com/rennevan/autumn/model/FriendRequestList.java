/*
 * Loads pending friend requests for MyFriendListScreen. dataArrived reads a count. For a positive
 * count it builds one PavilionUser per entry, then on the UI thread closes the progress bar and
 * asks the screen to refresh, which reads the list through getFriendRequestListVector. For a count
 * of zero or less it reads an alert, refreshes with the empty list and shows the alert.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MyFriendListScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.Vector;

public class FriendRequestList implements DataListener 
{
	private HTTPWorker httpWorker;
	/**
	 * Null until the first reply; each reply replaces it with a new Vector, so a count of 0 leaves
	 * it empty rather than holding stale entries.
	 */
	private Vector<PavilionUser> friendRequestListVector;
	
	public FriendRequestList()
	{
		this.httpWorker = null;
		this.friendRequestListVector = null;
	}
	
	@Override
	public void cancleRequest() 
	{
	}
    
	public Vector<PavilionUser> getFriendRequestListVector() 
	{
		return friendRequestListVector;
	}

	@Override
	public void dataArrived(final Object object, InputStream dataInputStream) 
	{
		CommunicationUtil commUtil = new CommunicationUtil();
			try
			{
				int listSize = commUtil.readInt(dataInputStream);
				
				friendRequestListVector = new Vector<PavilionUser>();
				
				if(listSize > 0)
				{
					for (int i = 0; i < listSize; i++) 
					{
						PavilionUser friendReuest = new PavilionUser();
						
						// Each entry is an int id, a display name and an image flag. The image
						// bytes follow only when the flag is 1, otherwise friendImage stays null.
						int friendId = commUtil.readInt(dataInputStream);
						String displayName = commUtil.readString(dataInputStream);
						int imageAvailable = commUtil.readInt(dataInputStream);
						byte[] imageByteArray = null;
						
						if(imageAvailable == 1)
							imageByteArray = commUtil.readImageByteArray(dataInputStream);

						friendReuest.id = friendId;
						friendReuest.name = displayName;
						friendReuest.friendImage = imageByteArray;
						
						friendRequestListVector.add(friendReuest);
					}
					
					((MyFriendListScreen)object).runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Resources.getResources().getProgresBar().finishActivityManual();
							((MyFriendListScreen)object).updateFriendRequestList();
						}
					});
				}
				else
				{
					int type = commUtil.readInt(dataInputStream);
					String title = commUtil.readString(dataInputStream);
					String message = commUtil.readString(dataInputStream);
					
					System.out.println(message);
					
					((MyFriendListScreen)object).runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Resources.getResources().getProgresBar().finishActivityManual();
							((MyFriendListScreen)object).updateFriendRequestList();
						}
					});

					// Called on the same thread as dataArrived, not inside the posted Runnable.
					Resources.getResources().getPopUpScreen().showAlert((Context)object, type, title, message, true);
				}
			}
			catch (Exception e) 
			{
				// Any failure, including a partly read list or an object that is not a
				// MyFriendListScreen, shows a generic type-5 alert. The Vector may then hold only
				// the entries read so far.
				Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Data not available.", true);
			}
    }

	@Override
	public void setHTTPWorker(HTTPWorker hw) 
	{
		httpWorker = hw;	
	}

	@Override
	public void startProgressBar(Object context) 
	{
		// Only a MyFriendListScreen opens the progress screen and registers this object as the
		// data listener; any other context is ignored.
		if(context instanceof MyFriendListScreen)
		{
			Intent intent = new Intent((Context)context, ProgressBarScreen.class);
			((MyFriendListScreen)context).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}
}
