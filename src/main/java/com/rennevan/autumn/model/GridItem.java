/*
 * Keeps paging and sizing state for a list or grid of items and parses one page of items from the
 * server. getThumbnailResolution and getItemsPerPage pick sizes from the screen width held in
 * Resources. startProgressBar registers this object as the data listener, and dataArrived then
 * fills fileInfos and totalPages, moves pageNumber according to the static countvar, and asks
 * Resources to display the grid screen. Because countvar is static, one value is shared by all
 * instances and must be set before the response arrives for the page to move.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.FileInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.GridViewScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.InputStream;
import java.util.Vector;

public class GridItem implements DataListener
{
	/**
	 * These values match the action-type int read for each item; only ACTION_TYPE_SMS changes the
	 * stream layout, adding an SMS text string.
	 */
	public static final int ACTION_TYPE_URL		= 0;
	public static final int ACTION_TYPE_CALL	= 1;
	public static final int ACTION_TYPE_SMS		= 2;

	private int itemId = 0;
	private HTTPWorker httpWorker = null;

	Vector<FileInfo> fileInfos = null;

	private int itemsPerPage = 0;
	private int totalPages = 0;
	public int viewType = -1;
	private int itemsinRow = 0;
	private int totalRows = 0;
	/**
	 * Starts at 1; dataArrived never moves it below 1 but sets no upper bound, and setPageNumber
	 * accepts any value.
	 */
	private int pageNumber = 1;
	private int item_Width = 45;
	private int item_Height = 45;
	
	/**
	 * When a page arrives, 0 moves back one page (stopping at 1), 1 moves forward one, and any
	 * other value, including the initial -1, leaves the page unchanged.
	 */
	public static int countvar=-1;



	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public Vector<FileInfo> getFileInfoArray()
	{	
		return fileInfos;
	}

	public int getItemsPerPage()
	{
		return itemsPerPage;
	}

	public int getTotalPages()
	{
		return totalPages;
	}

	public int getViewType()
	{
		return viewType;
	}

	public void setViewType(int viewType)
	{
		this.viewType = viewType ;
	}

	public int  getItemsinRow()
	{
		return itemsinRow;
	}

	public int  getTotalRows()
	{
		return totalRows;
	}

	public int  getPageNumber()
	{
		return pageNumber;
	}

	public void setPageNumber(int number)
	{
		pageNumber = number;
	}

	/**
	 * Widths of 320 or more give "80_80" and narrower widths give "45_45"; for example, width 240
	 * returns "45_45". The chosen size is also kept in item_Width and item_Height.
	 */
	public String getThumbnailResolution()
	{
		if(Resources.getResources().getWidth() >= 320)
		{
			item_Width = 80;
			item_Height = 80;//for highres
		}
		else
		{
			item_Width = 45;
			item_Height = 45;//for medres and low res
		}

		return item_Width+"_"+item_Height;
	}

	/**
	 * The count depends only on width: 480 or more gives 15, anything narrower gives 9, so width
	 * 320 gives 9. itemViewType is not read, and the thumbnail size fields are refreshed first.
	 */
	public int getItemsPerPage(int itemViewType)
	{
		getThumbnailResolution();
		if(Resources.getResources().getWidth() >= 480)
		{
			itemsPerPage = 15;
		}
		else if(Resources.getResources().getWidth() >= 320)
		{
			itemsPerPage = 9;
		}
		else
		{
			itemsPerPage = 9;
		}

		return itemsPerPage;
	}

	public void cancleRequest()
	{
		if (httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	public void setHTTPWorker(HTTPWorker httpWorker)
	{
		this.httpWorker = httpWorker;
	}

	/**
	 * Any screen that is not a SingleLineScreen or MainScreen (a GridViewScreen turning its page, a
	 * TwoLargeLinesScreen row) starts the progress screen through Resources.
	 */
	public void startProgressBar(Object screen)
	{
		if(screen instanceof SingleLineScreen)
		{
			Intent intent = new Intent((SingleLineScreen)screen,ProgressBarScreen.class);
			((SingleLineScreen)screen).showProgressBar(intent);
		}
		else if(screen instanceof MainScreen)
		{
			Intent intent = new Intent((MainScreen)screen,ProgressBarScreen.class);
			((MainScreen)screen).showProgressBar(intent);
		}
		else
		{
			Resources.getResources().displayProgressBarScreen(screen);
		}
		Resources.getResources().setDatalistener(this);

	}	

	public void dataArrived(Object screen, InputStream iStream)
	{
		int responseCode;
		CommunicationUtil cUtil = new CommunicationUtil();
		try
		{
			// A status of 1 is followed by the item count, the total page count and then the items
			// themselves.
			responseCode = cUtil.readInt(iStream);
			if(responseCode == 1)// i.e data was transfered successfully
			{
				//to read the number of items
				int size = cUtil.readInt(iStream);
				fileInfos = new Vector<FileInfo>();
				// to read the total pages
				totalPages = cUtil.readInt(iStream);

				// Each item is read as ID, name, action type, the SMS text only for
				// ACTION_TYPE_SMS, one discarded int, a thumbnail flag, an image only when that
				// flag is 1, and the URL.
				for(int i=0; i<size; i++)
				{
					//to read the details of the each item
					FileInfo tempFileInfo = new FileInfo();
					tempFileInfo.file_ID = cUtil.readInt(iStream);
					tempFileInfo.file_Name = cUtil.readString(iStream);
					tempFileInfo.actionType = cUtil.readInt(iStream);
					if(tempFileInfo.actionType == ACTION_TYPE_SMS)
					{
						tempFileInfo.smsText = cUtil.readString(iStream);
					}
					// unused value
					cUtil.readInt(iStream);
					int isThumbnailAvailable = cUtil.readInt(iStream);
					Log.i("FILE NAME", "<><><>"+tempFileInfo.file_Name);
					Log.i("THUMBNAIL VAIALABLR", "<><><>"+isThumbnailAvailable);
					if(isThumbnailAvailable == 1)
					{
						tempFileInfo.thumbnail = cUtil.readImage(iStream);
					}
					tempFileInfo.url = cUtil.readString(iStream);
					fileInfos.add(tempFileInfo);//adding each item to the vector
				}

				// The page moves only after a full successful parse and while the worker is live,
				// so a failed or cancelled request leaves pageNumber unchanged. Any other screen
				// type keeps its page but is still passed to displayGridViewScreen.
				if(httpWorker != null && httpWorker.isLive)
				{
					if(screen instanceof SingleLineScreen)
					{
						if(countvar==0)
						{
							if (pageNumber > 1)
								pageNumber--;
						}
						else if(countvar==1)
						{
							pageNumber++;
						}
					}
					else if(screen instanceof  MainScreen)
					{
						if(countvar==0){
							if (pageNumber > 1)
								pageNumber--;
						}
						else if(countvar==1){
							pageNumber++;
						}

					}
					else if(screen instanceof GridViewScreen)
					{
						if(countvar==0)
						{
							if (pageNumber > 1)
								pageNumber--;
						}
						else if(countvar==1)
						{
							pageNumber++;
						}

					}
					Resources.getResources().displayGridViewScreen(screen);
				}
				cancleRequest();
			}
			else
			{
				//to read the response code
				int alertType = cUtil.readInt(iStream);
				String errorHeader = cUtil.readString(iStream);
				String errorMessage = cUtil.readString(iStream);

				if(alertType == 22)
				{
					String wapURL = cUtil.readString(iStream);
					Resources.getResources().setWap_Url(wapURL);
					wapURL = null;
				}

				// The screen is cast to Context, so the error path expects the screen argument to
				// be an Android Context.
				Resources.getResources().getPopUpScreen().showAlert((Context)screen, alertType, errorHeader, errorMessage, true);
				cancleRequest();
			}
			// Runs after both branches, so on success or error the request code ends at 0 and the
			// worker is cleared.
			cancleRequest();
		}
		catch(Exception e)
		{
			// Any exception during parsing, such as a stream that ends early, shows this fixed
			// alert of type 5 and cancels the request.
			Resources.getResources().getPopUpScreen().showAlert((Context)screen, 5, "Info",
					"Selected category is not available. Please retry later.", true);
			cancleRequest();
		}
	}
}
