/*
 * Reads a news payload from a server stream. The stream gives a count, then a header (id, title,
 * date) for every item, then an image flag and optional image bytes for every item. Items are
 * collected in vData and written to the local database. The requesting screen is then told to show
 * the news. startProgressBar registers this object with Resources as the data listener, and
 * cancleRequest shuts down the worker that setHTTPWorker stored.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.NewsListScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

/**
 * NewsList provides the news data. Its need to implement DataListener.
 * 
 */
public class NewsList implements DataListener {

	/**
	 * Static, so it is shared by every instance; it only ever rises to the highest id read, e.g.
	 * ids 12, 15, 9 leave it at 15, and the start value -1 is replaced by any non-negative id.
	 */
	public static int latest_News_Item_Id = -1;
	public HTTPWorker httpWorker = null;

	private boolean isRequestCanceled = false;

	private Vector<News> vData = null;

	private News news = null;

	private boolean firstEntry = true;
	public boolean isPainting = true;

	/**
	 * Every item read from the server is stored with this status.
	 */
	private final int UNREAD = 0;

	private DatabaseHandler database = null;

	public NewsList() {
	}

	public Vector<News> getVData() {
		return vData;
	}

	/**
	 * @see DataListener#cancleRequest()
	 */
	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			// Clears the worker's live flag and drops the reference, so a second call leaves the
			// worker alone.
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().getIRequestCode();
	}

	/**
	 * @see DataListener#dataArrived(Object, InputStream)
	 */
	@Override
	public void dataArrived(Object _class, InputStream is) {
		try {
			CommunicationUtil communicationUtil = new CommunicationUtil();
			// A non-zero count means news items follow; zero means the server sent an alert (type,
			// title, message) instead.
			final int dataCount = communicationUtil.readInt(is);
			if (dataCount != 0) {
				// On this path _class must be a Context; any other object throws here and ends in
				// the catch block's alert.
				database = new DatabaseHandler((Context) _class);
				// Read News items header data from server and add them to
				// temporary vector
				vData = new Vector<News>();
				// The stream puts every header before any image, so all headers are read first and
				// the image loop matches images to vData by index.
				for (int i = 0; i < dataCount; i++) {
					if (!isRequestCanceled) {
						news = new News();
						news.news_Item_ID = communicationUtil.readInt(is);
						if (latest_News_Item_Id < news.news_Item_ID) {
							latest_News_Item_Id = news.news_Item_ID;
						}
						news.news_Item_Status = UNREAD;
						news.news_Item_Title = communicationUtil.readString(is);
						news.news_Item_Date = communicationUtil.readString(is);
						vData.addElement(news);
						if (firstEntry) {
							firstEntry = false;
						} else if (isPainting) {
						}
					}
				}
				// Read News items Images data from server, attach them to the
				// news items and store the items in the database
				int imageCount = 0;
				// Rows are inserted only in the image loop, because each row needs its image
				// bytes; the database stays open across that whole loop.
				database.open();
				for (int i = 0; i < dataCount; i++) {
					if (!isRequestCanceled) {
						// A value of 1 means image bytes follow; any other value stores the row
						// with a null image and reads no bytes.
						int Image_Value = communicationUtil.readInt(is);
						imageCount++;
						news = vData.elementAt(i);
						if (Image_Value == 1) {
							byte[] imageByteArray = communicationUtil
									.readImageByteArray(is);
							// The decoded bitmap is kept only on the in-memory item, while the raw
							// bytes go to the database.
							vData.elementAt(i).news_Item_Image = BitmapFactory
									.decodeByteArray(imageByteArray, 0,
											imageByteArray.length);
							database.insertNewsItem(news.news_Item_ID,
									news.news_Item_Title,
									news.news_Item_Status,
									news.news_Item_Date, imageByteArray);
						} else {
							database.insertNewsItem(news.news_Item_ID,
									news.news_Item_Title,
									news.news_Item_Status,
									news.news_Item_Date, null);
						}
					}
				}
				database.updateExtrasNews();
				database.close();
				// The checks are independent, so an object that passes more than one is notified
				// by each; a NewsListScreen is finished before it shows the news.
				if (_class instanceof MainScreen) {
					((MainScreen) _class).showNetworkNews();
				}
				if (_class instanceof StadiumScreen) {
					((StadiumScreen) _class).showNetworkNews();
				}
				if (_class instanceof NewsListScreen) {
					((NewsListScreen) _class).manuallyFinish();
					((NewsListScreen) _class).showNetworkNews();
				}
				if (vData.size() == dataCount) {
				}
			} else {
				// Server Issues, process alert message from server
				int type = communicationUtil.readInt(is);
				String title = communicationUtil.readString(is);
				String message = communicationUtil.readString(is);
				if (_class instanceof MainScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert((MainScreen) _class, type, title,
									message, true);
				} else if (_class instanceof NewsListScreen || _class instanceof StadiumScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert((Context) _class, type, title,
									message, true);
				}
				cancleRequest();
			}
		} catch (Exception e) {
			// Any read, decode or database failure lands here and shows a fixed alert of type 5.
			if (_class instanceof MainScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((MainScreen) _class, 5,
								"Info", "News are not available. Please retry later.",
								true);
			} else if (_class instanceof NewsListScreen || _class instanceof StadiumScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((Context) _class, 5,
								"Info", "News are not available. Please retry later.",
								true);
			}
			cancleRequest();
			if (database != null) {
				database.updateExtrasNews();
			}
			// After a failure getVData returns null, not the items read so far.
			vData = null;
		}
	}

	/**
	 * @see DataListener#setHTTPWorker(HTTPWorker)
	 */
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * @see DataListener#startProgressBar(Object)
	 */
	@Override
	public void startProgressBar(Object _class) {
		// Only these three screen types start the progress screen and register this listener; any
		// other object does nothing.
		if (_class instanceof MainScreen) {
			final Intent i = new Intent((MainScreen) _class,
					ProgressBarScreen.class);
			((MainScreen) _class).showProgressBar(i);
			Resources.getResources().setDatalistener(this);
		}
		if (_class instanceof StadiumScreen) {
			final Intent i = new Intent((StadiumScreen) _class,
					ProgressBarScreen.class);
			((StadiumScreen) _class).showProgressBar(i);
			Resources.getResources().setDatalistener(this);
		}
		if (_class instanceof NewsListScreen) {
			final Intent i = new Intent((NewsListScreen) _class,
					ProgressBarScreen.class);
			((NewsListScreen) _class).showProgressBar(i);
			Resources.getResources().setDatalistener(this);
		}
	}
}
