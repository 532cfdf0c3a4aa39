/*
 * Parses a paged download-item listing for one category into FileInfo objects plus page and row
 * counts, which screens read through the getters. Before a request, the caller sets viewType (1
 * list, 2 grid) and pageNumber. getItemsPerPage(int) suggests a page size from the screen width.
 * On a status-1 response, a DownloadSectionScreen caller with a live worker has pageNumber moved
 * according to the static countvar and is asked to show the item screen. Any other status gives an
 * alert. Each handled path finishes by cancelling the request.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.FileInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.DownloadItemsScreen;
import com.rennevan.cricketcompanion.ui.DownloadSectionScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class DownloadItem implements DataListener {

	/**
	 * Static and read only in dataArrived. A value of 0 steps pageNumber back, never below 1, and
	 * 1 steps it forward. Any other value leaves the page unchanged.
	 */
	public static int countvar = -1;
	private HTTPWorker httpWorker = null;
	Vector<FileInfo> fileInfos = null;
	private int itemsPerPage = 0;
	private int totalPages = 0;
	public int viewType = -1;
	private int itemsinRow = 0;
	private int totalRows = 0;
	private int pageNumber = 1;

	/**
	 * Compared against viewType to choose how records are read from the stream.
	 */
	private final int TYPE_LIST = 1;
	private final int TYPE_GRID = 2;
	/**
	 * Thumbnail size in pixels. It starts at 45 and is raised to 80 by getThumbnailResolution on
	 * wide screens. The row calculation in dataArrived uses it as well.
	 */
	private int item_Width = 45;
	private int item_Height = 45;
	private int items_Gap = 5;

	private int totalLength = 0;
	private int cat_id = -1;

	public Vector<FileInfo> getFileInfoArray() {
		return fileInfos;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public int getTotalPages() {
		return totalPages;
	}
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType=viewType;
	}
	
	public int getItemsinRow(){
		return itemsinRow;
	}
	
	public int getTotalRows(){
		return totalRows;
	}
	
	public int getCat_id(){
		return cat_id;
	}
	
	public void setCat_id(int cat_id){
		this.cat_id=cat_id;
	}
	public int getPageNumber(){
		return pageNumber;
	}
	public void setPageNumber(int pageNumber){
		this.pageNumber=pageNumber;
	}
	/**
	 * Returns "45_45", or "80_80" once SCREEN_WIDTH is at least 240. The raised size is stored in
	 * the fields and never lowered again.
	 */
	public String getThumbnailResolution(){
		if(MainScreen.SCREEN_WIDTH>=240){
			item_Width = 80;
			item_Height = 80;
			
		}
		
		return item_Width + "_" +item_Height;
	}
	
	/**
	 * Called first so the item size matches the screen. In grid view, a width of 480 or more gives
	 * 18 and 320 or more gives 12. Below 320, the previous itemsPerPage is kept, which starts at
	 * 0. List view always gives 10.
	 */
	public int getItemsPerPage(int viewType){
		getThumbnailResolution();
		if(viewType==TYPE_GRID){
			if(Resources.getResources().getWidth()>=480)
				itemsPerPage = 18;
			else if(Resources.getResources().getWidth()>=320)
				itemsPerPage = 12;
			
		}
		else{
			itemsPerPage = 10;
		}
		
		return itemsPerPage;
	}
	
	public void cancleRequest() {

		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0L);
	}

	public void dataArrived(Object object, InputStream is) {
		

		CommunicationUtil commUtlity = new CommunicationUtil();

		try {
			// A status of 1 means a listing follows. Any other status means an alert record.
			int status = commUtlity.readInt(is);
			if (status == 1) {
				
				// totalItemsLength counts the records in this response. totalLength counts items
				// across all pages. The itemsPerPage read here replaces any locally computed
				// value.
				int totalItemsLength = commUtlity.readInt(is);
				FileInfo fileObj = null;
				fileInfos = new Vector<FileInfo>();

				totalLength = commUtlity.readInt(is);
				itemsPerPage = commUtlity.readInt(is);
				// Rounds up. For example, 25 items at 10 per page gives 2 full pages plus a
				// remainder of 5, so 3 pages. An itemsPerPage of 0 throws ArithmeticException,
				// which the generic catch turns into the alert.
				totalPages = totalLength / itemsPerPage;

				int nPages = totalLength % itemsPerPage;
				if (nPages > 0) {
					totalPages = totalPages + 1;
				}
				// A viewType other than 1 or 2 reads no records, so fileInfos stays empty and the
				// rest of the stream is left unread.
				switch (viewType) {
				case TYPE_LIST:
					for (int i = 0; i < totalItemsLength; i++) {
						fileObj = new FileInfo();
						fileObj.file_ID = commUtlity.readInt(is);
						fileObj.file_Name = commUtlity.readString(is);
						fileInfos.add(fileObj);
					}
					break;

				case TYPE_GRID:
					for (int i = 0; i < totalItemsLength; i++) {
						fileObj = new FileInfo();
						fileObj.file_ID = commUtlity.readInt(is);
						fileObj.file_Name = commUtlity.readString(is);
						// Grid records also carry a thumbnail image after the id and name.
						fileObj.thumbnail = commUtlity.readImage(is);
						fileInfos.add(fileObj);
						
						// Items per row is the screen width divided by the item width plus the
						// gap. For example, width 480 with 80-pixel items gives 480/85 = 5. Twelve
						// items then leave a remainder of 2, so there are 3 rows. Both values are
						// recomputed after every record.
						itemsinRow = Resources.getResources().getWidth()/(item_Width+items_Gap);						
						if(fileInfos.size()%itemsinRow > 0){
							totalRows = fileInfos.size()/itemsinRow + 1;
						}
						else{
							totalRows = fileInfos.size()/itemsinRow;
						}						
					}
					break;
				}
				
				if (httpWorker != null && httpWorker.isLive) {

					if (object instanceof DownloadSectionScreen) {
						
						// The page number changes only after the new page's data has arrived, so a
						// failed request keeps the current page.
						if(countvar==0){
							if(pageNumber > 1){
								pageNumber--;
							}
						}
						else if(countvar==1){
							pageNumber++;
						}
						
						((DownloadSectionScreen) object)
								.ShowDownloadItemScreen();				
					}
				}
				cancleRequest();

			} else {

				// The alert record holds a code, a title and a content string. Only code 22 is
				// followed by one more string, which is passed to setWap_Url.
				int tempValue = commUtlity.readInt(is);
				String alerTitle = commUtlity.readString(is);
				String alertContent = commUtlity.readString(is);
				if(tempValue==22)
				Resources.getResources().setWap_Url(commUtlity.readString(is));

				// Only these two screen types receive the alert; any other caller gets none.
				if (object instanceof DownloadSectionScreen) {

					Resources.getResources().getPopUpScreen().showAlert(
							(DownloadSectionScreen) object, tempValue,
							alerTitle, alertContent, true);

				} else if (object instanceof DownloadItemsScreen) {

					Resources.getResources().getPopUpScreen().showAlert(
							(DownloadItemsScreen) object, tempValue,
							alerTitle, alertContent, true);
				}
				cancleRequest();
			}
			cancleRequest();

		}

		catch (IOException e) {

			// Stream errors and any other failure are handled the same way: a fixed alert with
			// code 5, then the request is cancelled.
			if (object instanceof DownloadSectionScreen) {

				Resources.getResources().getPopUpScreen().showAlert(
						(DownloadSectionScreen) object, 5, "Info",
						"Selected category is not available. Please retry later.", true);
			} else if (object instanceof DownloadItemsScreen) {

				Resources.getResources().getPopUpScreen().showAlert(
						(DownloadItemsScreen) object, 5, "Info",
						"Selected category is not available. Please retry later.", true);
			}
			cancleRequest();
			
		} catch (Exception e) {

			if (object instanceof DownloadSectionScreen) {

				Resources.getResources().getPopUpScreen().showAlert(
						(DownloadSectionScreen) object, 5, "Info",
						"Selected category is not available. Please retry later.", true);
			} else if (object instanceof DownloadItemsScreen) {

				Resources.getResources().getPopUpScreen().showAlert(
						(DownloadItemsScreen) object, 5, "Info",
						"Selected category is not available. Please retry later.", true);
			}
			cancleRequest();

		}

	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;

	}

	/**
	 * Any caller that is not a DownloadItemsScreen is cast to DownloadSectionScreen. In either
	 * case this object then becomes the registered data listener.
	 */
	public void startProgressBar(Object obj) {
		
		if (obj instanceof DownloadItemsScreen) {
			Intent launchProgressActivity = new Intent((DownloadItemsScreen) obj,
					ProgressBarScreen.class);
			
			((DownloadItemsScreen) obj).showProgressBar(
				launchProgressActivity);
		}
		else{
			Intent launchProgressActivity = new Intent((DownloadSectionScreen) obj,
					ProgressBarScreen.class);
			
			((DownloadSectionScreen) obj).showProgressBar(
				launchProgressActivity);
		}

		Resources.getResources().setDatalistener(this);

	}
}
