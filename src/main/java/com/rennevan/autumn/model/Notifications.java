/*
 * Parses the server's paged notification list and routes the result to whichever screen made the
 * request. startProgressBar shows a progress screen on the calling activity and registers this
 * object as the Resources data listener, so the response reaches dataArrived. dataArrived reads a
 * flag with optional pavilion info, then a size that selects one of three paths: a page of
 * records, an empty list, or an error block. Page state (pageNumber, totalPages,
 * totalNotification, tempDataBuffer) stays on the instance for screens to read through the
 * getters, and the static countvar decides whether a loaded page moves the page number back or
 * forward. cancleRequest marks the worker as not live and clears the shared request code.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.CommentListScreen;
import com.rennevan.cricketcompanion.ui.CommentViewScreen;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.FullScoreCardTabView;
import com.rennevan.cricketcompanion.ui.LeaderBoardScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.NewsDetailScreen;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class Notifications implements DataListener {

	/**
	 * Shared by every instance. After a non-empty page arrives for a listed screen, 0 steps
	 * pageNumber back but never below 1, 1 steps it forward, and any other value, such as the
	 * initial -1, leaves it unchanged.
	 */
	public static int countvar = -1;
	public HTTPWorker httpWorker = null;
	/**
	 * Holds the user name of each record in the last non-empty page, in the same order as
	 * tempDataBuffer.
	 */
	String items[] = null;
	
	// holds tempDataBuffer
	private Vector<Suggestion> tempDataBuffer = null;;

	// holds current data size
	 private int currentDataSize = 0;

	// holds total pages
	private int totalPages = 0;

	// holds status
	private int status = 0;
	// holds page size
	private int pagesize = 7;
	// holds page no
	private int pageNumber = 1;

	/**
	 * Holds the most recently parsed record and is overwritten for each record.
	 */
	private Suggestion sugg = null;

	// To get seasonId
	private int seasonId=-1;
	/**
	 * Taken from a non-empty page's header; an empty response sets it to 0 for the screens named
	 * in that branch.
	 */
	private int totalNotification=0;
	/**
	 * The unseen count read from UserPreferences; the first this many records of a page are marked
	 * unread.
	 */
	private int totalNotificationCounter=0;
	
	/**
	 * -1 means no pavilion info is pending; set only when the response's leading flag is 1.
	 */
	private int pavilionNotificationType=-1;
	private String pavilionNotificationMessage;
	
	public byte limit = 7;
	
	public int getPavilionNotificationType(){
		return pavilionNotificationType;
	}
	
	public String getPavilionNotificationMessage(){
		return pavilionNotificationMessage;
	}
	
	/**
	 * Restores the no-info state of -1 and null that holds before any response with the flag set.
	 */
	public void resetPavilionInfo(){
		pavilionNotificationType=-1;
		pavilionNotificationMessage=null;
	}
	
	public int getSeasonId() {
		return seasonId;
	}

	public Vector<Suggestion> getTempBuffer() {
		return tempDataBuffer;
	}

	public int getCurrentDataSize() {
		return currentDataSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getStatus() {
		return status;
	}

	public int getPageSize() {
		return pagesize;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int number) {
		pageNumber = number;
	}

	public int getTotalNotification() {
		return totalNotification;
	}

	public void setTotalNotification(int totalNotification) {
		this.totalNotification = totalNotification;
	}
	


	/**
	 * Drops the worker after clearing its isLive flag, then sets the shared request code to 0;
	 * dataArrived also calls this when parsing fails.
	 */
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0l);
		

		
	}

	/**
	 * The stream is read strictly in sequence, so each read must match the server's field order;
	 * obj is the screen that made the request and picks the UI call in every branch.
	 */
	public void dataArrived(Object obj, InputStream istream) {
		try {

			CommunicationUtil commUtil = new CommunicationUtil();
			int hasData =0;

			 // Only the value 1 means a pavilion type and message follow; any other value skips
			 // straight to the size.
			 hasData=commUtil.readInt(istream);
			 //Pavilion Information
			if(hasData==1)
			{
				pavilionNotificationType =commUtil.readInt(istream);
				pavilionNotificationMessage=commUtil.readString(istream);
			}
			
			// A positive value is the record count, 0 means an empty list, and a negative value
			// means an error block of type, title and message follows.
			int dataSize = commUtil.readInt(istream);
			// obj is cast to Context here, so a non-Context caller throws and ends up in the catch
			// block.
			if (dataSize > 0) {
				
				// Getting the number of new notifications not yet seen
				totalNotificationCounter=UserPreferences.getPreferences().
												getCommentNotification((Context)obj);

				tempDataBuffer = new Vector<Suggestion>();
				
				// The header order is total notifications, then total pages, then the records.
				totalNotification = commUtil.readInt(istream);
				totalPages = commUtil.readInt(istream);
				Log.i("TOTAL PAGES", "" + totalPages);
				sugg = new Suggestion();
				items= new String[dataSize]; 
				// Each record has seven fields read in fixed order: three ints and then four
				// strings.
				for (int i = 0; i < dataSize; i++) {
					sugg = new Suggestion();
					sugg.setContentId(commUtil.readInt(istream));
					sugg.setSuggestionType(commUtil.readInt(istream));
					sugg.setParentCommentId(commUtil.readInt(istream));
					sugg.setUserName(commUtil.readString(istream));
					sugg.setCommentDetail(commUtil.readString(istream));
					sugg.setSuggestionDesc(commUtil.readString(istream));
					sugg.setPostedOn(commUtil.readString(istream));
					
					// Setting whether the notification is new (false) or old (true )
					if(i < totalNotificationCounter)
						sugg.setReadNotification(false);
					else
						sugg.setReadNotification(true);
					// For example, with an unseen count of 2 and 5 records, records 0 and 1 are
					// marked unread and records 2 to 4 read.
					items[i]=sugg.getUserName();
					tempDataBuffer.addElement(sugg);
					// Resetting the new notification counter to zero
					UserPreferences.getPreferences().setCommentNotification((Context)obj, 0);
				}
				// Calling UI if screen is StadiumScreen
				if (obj instanceof StadiumScreen) {
					// For example, pageNumber 3 with countvar 0 becomes 2 and with countvar 1
					// becomes 4, while pageNumber 1 with countvar 0 stays 1.
					if (countvar == 0) {
						if (pageNumber > 1) {
							pageNumber--;
						}
					} else if (countvar == 1) {
						pageNumber++;
					}
					((StadiumScreen) obj).showNotificationListScreen();
				}
				// Calling UI if screen is MainScreen
				if (obj instanceof MainScreen) {
					if (countvar == 0) {
						if (pageNumber > 1) {
							pageNumber--;
						}
					} else if (countvar == 1) {
						pageNumber++;
					}
					((MainScreen) obj).showNotificationListScreen();
					// The StadiumScreen branch above has no return, so the later instanceof checks
					// still run after it; this and the following branches return.
					return;
				}
				// Updating page number if screen is CommentListScreen
				if (obj instanceof CommentListScreen) {
					// For this screen only the page number changes; no UI method is called.
					if (countvar == 0) {
						if (pageNumber > 1) {
							pageNumber--;
						}
					} else if (countvar == 1) {
						pageNumber++;
					}
					return;
				}
				// Calling UI if screen is CommentViewScreen
				if (obj instanceof CommentViewScreen) {
					if (countvar == 0) {
						if (pageNumber > 1) {
							pageNumber--;
						}
					} else if (countvar == 1) {
						pageNumber++;
					}
					((CommentViewScreen) obj).showNotificationListScreen();
					return;
				}
				// Calling UI if screen is NotificationsScreen
				if (obj instanceof NotificationsScreen) {
					if (countvar == 0) {
						if (pageNumber > 1) {
							pageNumber--;
						}
					} else if (countvar == 1) {
						pageNumber++;
					}
					((NotificationsScreen) obj).updateView();
					
				}
				
			}
			else if(dataSize == 0){
				// The buffer and page number are kept; listed screens are asked to show their list
				// and the total drops to 0. A NotificationsScreen gets no call here.
				if (obj instanceof LeaderBoardScreen) {
					((LeaderBoardScreen)obj).showCommentListScreen();
					totalNotification = 0;
				}else if(obj instanceof NewsDetailScreen){
					((NewsDetailScreen)obj).showCommentListScreen();
					totalNotification = 0;
				}else if(obj instanceof LiveUpdateScreen){
					((LiveUpdateScreen)obj).showCommentListScreen();
					totalNotification = 0;
				}else if(obj instanceof CommentryScreen){
					((CommentryScreen)obj).showCommentListScreen();
					totalNotification = 0;
				}else if(obj instanceof FullScoreCardTabView){
					((FullScoreCardTabView)obj).showCommentListScreen();
					totalNotification = 0;
				}
				else if(obj instanceof MainScreen){
					((MainScreen)obj).showNotificationListScreen();
					totalNotification = 0;
				}
				else if(obj instanceof StadiumScreen){
					((StadiumScreen)obj).showNotificationListScreen();
					totalNotification = 0;
				}
				else if(obj instanceof CommentListScreen){
					totalNotification = 0;
				}else if(obj instanceof CommentViewScreen){
					((CommentViewScreen)obj).showNotificationListScreen();
					totalNotification = 0;
				}
			}
			else {
				// Error block: a notification type, a title and a message, read in that order and
				// shown as an alert on the calling screen.
				int ltNotificationType = 0;
				String errorMessage = null;
				String errorTitle = null;

				ltNotificationType = commUtil.readInt(istream);
				errorTitle = commUtil.readString(istream);
				errorMessage = commUtil.readString(istream);

				if (obj instanceof LeaderBoardScreen) {
					Resources.getResources().getPopUpScreen().showAlert((LeaderBoardScreen) obj, ltNotificationType, errorTitle, errorMessage, true);
				} else if (obj instanceof NewsDetailScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert((NewsDetailScreen) obj, ltNotificationType, errorTitle, errorMessage, true);

				} else if (obj instanceof LiveUpdateScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert((LiveUpdateScreen) obj, ltNotificationType, errorTitle, errorMessage, true);
				} else if (obj instanceof CommentryScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert((CommentryScreen) obj, ltNotificationType, errorTitle, errorMessage, true);
				} else if (obj instanceof FullScoreCardTabView) {
					Resources.getResources().getPopUpScreen()
							.showAlert((FullScoreCardTabView) obj, ltNotificationType, errorTitle, errorMessage, true);
				}else if (obj instanceof FullScoreCardTabView) {
					Resources.getResources().getPopUpScreen()
							.showAlert((FullScoreCardTabView) obj, ltNotificationType, errorTitle, errorMessage, true);
				}else if(obj instanceof MainScreen){
					Resources.getResources().getPopUpScreen()
					.showAlert((MainScreen)obj, ltNotificationType, errorTitle, errorMessage, true);
				}else if(obj instanceof StadiumScreen){
					Resources.getResources().getPopUpScreen()
					.showAlert((StadiumScreen)obj, ltNotificationType, errorTitle, errorMessage, true);
				}else if(obj instanceof CommentListScreen){
					Resources.getResources().getPopUpScreen()
					.showAlert((CommentListScreen)obj, ltNotificationType, errorTitle, errorMessage, true);
				}else if(obj instanceof CommentViewScreen){
					Resources.getResources().getPopUpScreen()
					.showAlert((CommentViewScreen)obj, ltNotificationType, errorTitle, errorMessage, true);
				}
				// The worker is dropped here but the shared request code is left as it was, unlike
				// in cancleRequest.
				if (httpWorker != null) {
					httpWorker.isLive = false;
					httpWorker = null;
				}

			}
		} catch (Exception e) {
			// Any exception, including a short stream or a failed cast, ends the request and shows
			// a fixed Info alert of type 5 on the calling screen.
			cancleRequest();

			if (obj instanceof LeaderBoardScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((LeaderBoardScreen) obj, 5, "Info",
								"Notifications are not available. Please retry later.", true);
			} else if (obj instanceof CommentryScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((CommentryScreen) obj, 5, "Info",
								"Notifications are not available. Please retry later.", true);
			} else if (obj instanceof FullScoreCardTabView) {
				Resources.getResources().getPopUpScreen()
						.showAlert((FullScoreCardTabView) obj, 5, "Info",
								"Notifications are not available. Please retry later.", true);
			} else if (obj instanceof NewsDetailScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((NewsDetailScreen) obj, 5, "Info",
								"Notifications are not available. Please retry later.", true);
			} else if (obj instanceof LiveUpdateScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((LiveUpdateScreen) obj, 5, "Info",
								"Notifications are not available. Please retry later.", true);
			}else if(obj instanceof MainScreen){
				Resources.getResources().getPopUpScreen().
			showAlert((MainScreen)obj, 5, "Info", "Notifications are not available. Please retry later.", true);
			}else if(obj instanceof StadiumScreen){
				Resources.getResources().getPopUpScreen().
			showAlert((StadiumScreen)obj, 5, "Info", "Notifications are not available. Please retry later.", true);
			}else if(obj instanceof CommentListScreen){
				Resources.getResources().getPopUpScreen().
			showAlert((CommentListScreen)obj, 5, "Info", "Notifications are not available. Please retry later.", true);
			}else if(obj instanceof CommentViewScreen){
				Resources.getResources().getPopUpScreen().
			showAlert((CommentViewScreen)obj, 5, "Info", "Notifications are not available. Please retry later.", true);
			}else if(obj instanceof NotificationsScreen){
				Resources.getResources().getPopUpScreen().
			showAlert((NotificationsScreen)obj, 5, "Info", "Notifications are not available. Please retry later.", true);
			}

			cancleRequest();
			// Clears the shared first-update flag kept on Resources.
			Resources.isFirstRequestUpdateDone = false;
			// Both calls only ask the JVM to collect garbage; neither forces it.
			System.gc();
			Runtime.getRuntime().gc();

		}

	}

	/**
	 * Stores the worker that cancleRequest and the error path later mark as not live.
	 */
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * Each branch builds an Intent for ProgressBarScreen on that screen, passes it to
	 * showProgressBar and registers this object as the data listener; other object types get
	 * neither.
	 */
	public void startProgressBar(Object obj) {

		if (obj instanceof LiveUpdateScreen) {
			Intent progressBarIntent = new Intent((LiveUpdateScreen) obj, ProgressBarScreen.class);
			((LiveUpdateScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof CommentryScreen) {
			Intent progressBarIntent = new Intent((CommentryScreen) obj, ProgressBarScreen.class);
			((CommentryScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof FullScoreCardTabView) {
			Intent progressBarIntent = new Intent((FullScoreCardTabView) obj, ProgressBarScreen.class);
			((FullScoreCardTabView) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof LeaderBoardScreen) {
			Intent progressBarIntent = new Intent((LeaderBoardScreen) obj, ProgressBarScreen.class);
			((LeaderBoardScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof NewsDetailScreen) {
			Intent progressBarIntent = new Intent((NewsDetailScreen) obj, ProgressBarScreen.class);
			((NewsDetailScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof MainScreen){
			Intent progressBarIntent = new Intent((MainScreen) obj, ProgressBarScreen.class);
			((MainScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof StadiumScreen){
			Intent progressBarIntent = new Intent((StadiumScreen) obj, ProgressBarScreen.class);
			((StadiumScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof CommentListScreen){
			// For this screen the intent is built but not passed on, so only the listener is
			// registered.
			Intent progressBarIntent = new Intent((CommentListScreen) obj, ProgressBarScreen.class);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof CommentViewScreen){
			Intent progressBarIntent = new Intent((CommentViewScreen) obj, ProgressBarScreen.class);
			((CommentViewScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof NotificationsScreen){
			Intent progressBarIntent = new Intent((NotificationsScreen) obj, ProgressBarScreen.class);
			((NotificationsScreen) obj).showProgressBar(progressBarIntent);
			Resources.getResources().setDatalistener(this);
		}

	}

}
