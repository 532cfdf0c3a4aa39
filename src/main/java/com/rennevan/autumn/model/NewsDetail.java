/*
 * Parses one news story reply, fills this object's fields, caches a separate copy in Resources
 * under the current news item id, and opens the news detail screen on either a NewsListScreen or
 * NewsDetailScreen caller. startProgressBar shows ProgressBarScreen and registers this object as
 * the data listener before the reply comes. The static jobocde decides whether the reply carries
 * an image section, so the stream layout depends on it. A failed read or a zero availability flag
 * ends in an alert instead of the screen.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.NewsDetailScreen;
import com.rennevan.cricketcompanion.ui.NewsListScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;

public class NewsDetail implements DataListener {
	/**
	 * Public and static, so any code can change it; at 37 dataArrived expects an image flag after
	 * the text fields, at any other value it reads none and sets isShortStory.
	 */
	public static int jobocde = 37;
	
	public HTTPWorker httpWorker = null;
	private boolean isNewsImage=true;
	private String newsHeadLine = null;
	private String newsSource = null;
	private String publishDateTime = null;
	private String newsDiscription = null;
	private String newsCommentsCounter = null;
	private String[] newsdata = null;

	private int imageWidth = 0;
	private int imageHeight = 0;

	public boolean isShortStory = true;

	/**
	 * @return the isNewsImage
	 */
	public boolean isNewsImage() {
		return isNewsImage;
	}

	/**
	 * @return the newsHeadLine
	 */
	public String getNewsHeadLine() {
		return newsHeadLine;
	}

	/**
	 * @return the newsSource
	 */
	public String getNewsSource() {
		return newsSource;
	}

	/**
	 * @return the publishDateTime
	 */
	public String getPublishDateTime() {
		return publishDateTime;
	}

	/**
	 * @return the newsDiscription
	 */
	public String getNewsDiscription() {
		return newsDiscription;
	}

	/**
	 * @return the newsCommentsCounter
	 */
	public String getNewsCommentsCounter() {
		return newsCommentsCounter;
	}

	/**
	 * @return the newsdata
	 */
	public String[] getNewsdata() {
		return newsdata;
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * @return the newsImage
	 */
	public Bitmap getNewsImage() {
		return newsImage;
	}

	private Bitmap newsImage = null;

	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode((Long)0l);
	}

	@Override
	public void dataArrived(Object object, InputStream in) {
		isNewsImage=true;
		Context context;
		
		// Any caller that is not a NewsListScreen is treated as a NewsDetailScreen; this choice
		// decides where alerts go.
		if(object instanceof NewsListScreen) context=(NewsListScreen)object;
		else context=(NewsDetailScreen)object;
		
		CommunicationUtil cUtil = null;
		try {
			cUtil = new CommunicationUtil();
			int ifDataAvailable = cUtil.readInt(in);
			// A 0 flag is followed by alert type, title and message; any other value by the story.
			if (ifDataAvailable == 0) {
				int alertType=cUtil.readInt(in);
				String title=cUtil.readString(in);
				String details=cUtil.readString(in);
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert(context, alertType,
								title, details, true);
			} else {
				newsHeadLine = cUtil.readString(in);
				publishDateTime = cUtil.readString(in);
				newsSource = cUtil.readString(in);
				newsDiscription = cUtil.readString(in);
				// Every '=' becomes ':', e.g. "Score=120" turns into "Score:120".
				newsDiscription = newsDiscription.replace('=', ':');
				newsCommentsCounter = cUtil.readString(in);
				

				// A fresh object rather than this instance is cached, so later replies overwrite
				// this object's fields without changing the cached entry.
				NewsDetail newsDetail = new NewsDetail();

				
				newsDetail.newsHeadLine = newsHeadLine;
				newsDetail.publishDateTime = publishDateTime;
				newsDetail.newsSource = newsSource;
				newsDetail.newsDiscription = newsDiscription;
				newsDetail.newsCommentsCounter = newsCommentsCounter;

				if (jobocde == 37) {
					int hasImageAvailable = cUtil.readInt(in);
					if (hasImageAvailable == 1) {
						// Width and height are taken from the decoded bitmap and copied to the
						// cached entry.
						newsImage = cUtil.readImage(in);
						imageWidth = newsImage.getWidth();
						imageHeight = newsImage.getHeight();

						newsDetail.newsImage = newsImage;
						newsDetail.imageWidth = imageWidth;
						newsDetail.imageHeight = imageHeight;
					} else {
						// Without an image the cached copy keeps its default null image and 0
						// size.
						newsImage = null;
					}

				} else {

					isShortStory = true;
					newsDetail.isShortStory = true;
					newsImage = null;
				}

				// Cached before the screen is asked to open, so the entry is in place when it
				// shows.
				Resources
						.getResources()
						.setHashMapValues(
								Resources.getResources().getNews().news_Item_ID,
								newsDetail);
				if (httpWorker != null) {
					if (httpWorker.isLive) {

						if(object instanceof NewsListScreen){
							
						NewsListScreen listScreen = (NewsListScreen) object;
						listScreen.showNewsDetailScreen();
						
						} 
						else {
						
						NewsDetailScreen detailScreen = (NewsDetailScreen) object;
						detailScreen.showNewsDetailScreen();
					}
						// cancleRequest runs again below; the second call finds no worker and only
						// resets the request code to 0 once more.
						cancleRequest();
					}

				}

			}
			cancleRequest();
		} catch (Exception e) {
			// On any failure the request is cancelled and an alert of type 5 goes to the chosen
			// context.
			cancleRequest();
			e.printStackTrace();
			Resources
			.getResources()
			.getPopUpScreen()
			.showAlert(context, 5,
					"Info", "News details are not available. Please retry later.", true);
		}

	}

	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker = worker;

	}

	@Override
	public void startProgressBar(Object object) {
		// Both branches start ProgressBarScreen from the caller and register this object as the
		// Resources data listener; only the cast differs.
		if(object instanceof NewsListScreen){
			Intent intent = new Intent((NewsListScreen)object, ProgressBarScreen.class);
			((NewsListScreen)object).showProgressBar(intent);
		
		Resources.getResources().setDatalistener(this);
		}else{
			Intent intent = new Intent((NewsDetailScreen)object, ProgressBarScreen.class);
			((NewsDetailScreen)object).showProgressBar(intent);
		
		Resources.getResources().setDatalistener(this);
		}	
	}
}
