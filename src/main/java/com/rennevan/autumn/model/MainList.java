/*
 * Builds and refreshes the main menu and the match schedule from a server reply. getDrawingVector
 * lazily fills a default list of seven menu rows, plus any branding row saved in preferences.
 * dataArrived then reads, in a fixed order, the Facebook usage flag, the notification counter,
 * server menu rows that replace or insert into that list, the brand images, the schedule and the
 * promotional-ads flag, and finally asks MainScreen to redraw. startProgressBar registers this
 * object as the data listener, and cancleRequest drops the HTTPWorker, which also suppresses that
 * final redraw. The branding row's position carries over between runs through a
 * "title#location#screenType" preference string.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.ManuData;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MainList implements DataListener {

	/**
	 * Menu rows in display order, built lazily by getDrawingVector; each row's index is its menu
	 * location minus one.
	 */
	private Vector<ManuData> drawingData = null;
	/**
	 * Adds up the menu and brand item counts of every reply this object handles.
	 */
	int iMaxIndexLength = 0;
	private HTTPWorker httpWorker = null;
	/**
	 * Schedule matches grouped by tournament name, rebuilt on every processScheduleRequest call.
	 */
	private Hashtable<String, Vector<Matches>> seriesWiseVector = null;
	/**
	 * One display line per match, in the order the matches were received.
	 */
	private String[] items = null;
	private Vector<Matches> dateWiseMatchVector = null;
	private Matches matcheObj = null;
	private int seriesCount = 0;
	private String[] seriesNames = null;
	/**
	 * Matches to register as favourites; filled only while Resources.isFirstTimeSchedule is set.
	 */
	private Vector<Matches> selectedMatches = null;
	private int selectedMatchesSize = 0;
	private DatabaseHandler database=null;

	// To get drawing vector
	public Vector<ManuData> getDrawingVector() {

		// The vector must exist before loadDefualtManu runs, because that method adds straight
		// into drawingData. Later calls return the same instance.
		if (drawingData == null) {
			drawingData = new Vector<ManuData>();
			
				loadDefualtManu();
			 
		}

		return drawingData;
	}

	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		// Resetting the request code to 0 and nulling the worker also makes the isLive check at
		// the end of dataArrived fail, so a cancelled request never redraws MainScreen.
		Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object object, InputStream iStream) {
		try {
			CommunicationUtil commUtil = new CommunicationUtil();
			
			String usage = commUtil.readString(iStream);
			Resources.getResources().setFaceBookUsage(usage);
			// A usage value of "N", in any case, wipes the stored Facebook access token.
			if (Resources.getResources().getFaceBookUsage().equalsIgnoreCase("N")) {
				UserPreferences.getPreferences().setFbAccessToken(((Context) object), "");
			}
			String notificationCounter = commUtil.readString(iStream);
			Resources.getResources().setMainMenuNotificationCounter(notificationCounter);
					int isNewMenuAvaialble = commUtil.readInt(iStream);

					// Everything after this flag is read only when it is 1. Otherwise the brand,
					// schedule and ads sections are left unread and the screen is not redrawn.
					if (isNewMenuAvaialble == 1) {
						// The rows change on a copy, off the UI thread: the list keeps showing the
						// old vector until the repaint takes this one.
						drawingData = new Vector<ManuData>(getDrawingVector());
						// Each row is an id, a title (upper-cased), a next screen type and a
						// 1-based location, then two image flags, each followed by an image when
						// it is 1. A failed image read is ignored and the row keeps no image.
						int menuItemsSize = commUtil.readInt(iStream);
						iMaxIndexLength += menuItemsSize;
						for (int i = 0; i < menuItemsSize; i++) {

							ManuData manData = new ManuData();
							manData.setManuId(commUtil.readInt(iStream));
							String menuTitle = commUtil.readString(iStream);
							
							manData.setManuTitle(menuTitle.toUpperCase());
							manData.setNextScreenType(commUtil.readInt(iStream));
							manData.setManuLocation(commUtil.readInt(iStream));
							int imageAvailable = commUtil.readInt(iStream);

							if (imageAvailable == 1) {
								try {
									manData.setSelectedImage(commUtil
											.readImage(iStream));
								} catch (Exception e) {
								}

							}
							imageAvailable = commUtil.readInt(iStream);
							if (imageAvailable == 1) {
								try {
									manData.setUnselectedImage(commUtil
											.readImage(iStream));
								} catch (Exception e) {
								}
							}
							
							// Replace the menu at the location given by the server
							drawingData.setElementAt(manData,manData.getManuLocation() - 1);
						}
						// Brand rows are inserted rather than replacing existing rows, and any
						// branding row saved earlier is removed first by its stored location. For
						// example, a saved "OFFERS#8#3" removes index 7, then a row with location
						// 8 is inserted at index 7. The preference is then overwritten with the
						// new title, location and screen type.
						int isBrandMenuAvaialble = commUtil.readInt(iStream);
						if (isBrandMenuAvaialble == 1) {
							int menuBrandItemsSize = commUtil.readInt(iStream);
							iMaxIndexLength += menuBrandItemsSize;
							for (int i = 0; i < menuBrandItemsSize; i++) {

								ManuData manDataBrand = new ManuData();
								manDataBrand.setManuId(commUtil.readInt(iStream));
								String menuTitle = commUtil.readString(iStream);
								
								manDataBrand.setManuTitle(menuTitle.toUpperCase());
								manDataBrand.setNextScreenType(commUtil.readInt(iStream));
								manDataBrand.setManuLocation(commUtil.readInt(iStream));
								int imageAvailable = commUtil.readInt(iStream);
								if (imageAvailable == 1) {
									try {
										manDataBrand.setSelectedImage(commUtil
												.readImage(iStream));
									} catch (Exception e) {
									}

								}
								imageAvailable = commUtil.readInt(iStream);
								if (imageAvailable == 1) {
									try {
										manDataBrand.setUnselectedImage(commUtil
												.readImage(iStream));
									} catch (Exception e) {
									}
								}
								
								if(UserPreferences.getPreferences().getBrandingTabData((Context)object).length()>0){
									
									String prevManuData=UserPreferences.getPreferences().getBrandingTabData((Context)object).split("#")[1];
									int index_prev=Integer.parseInt(prevManuData);
									drawingData.remove(index_prev-1);
									drawingData.add(manDataBrand.getManuLocation() - 1,manDataBrand);
									}
								else{
									
									drawingData.add(manDataBrand.getManuLocation() - 1,manDataBrand);
								}
								
								UserPreferences.getPreferences().setBrandingTabData((Context)object
									, manDataBrand.getManuTitle()+"#"+manDataBrand.getManuLocation()+"#"+manDataBrand.getNextScreenType());
								
								
								
							}
						}else{
							
							// This reply has no brand row, so the saved one is removed from the
							// list and the preference is cleared, which stops loadDefualtManu from
							// restoring it.
							if(UserPreferences.getPreferences().getBrandingTabData((Context)object).length()>0){
								
								String prevManuData=UserPreferences.getPreferences().getBrandingTabData((Context)object).split("#")[1];
								int index_prev=Integer.parseInt(prevManuData);
								drawingData.remove(index_prev-1);
								UserPreferences.getPreferences().setBrandingTabData((Context)object, "");
								
								}
							
						}
						// Brand image load
						processBarandRequest(object, commUtil, iStream);

						//schedule data 
						 processScheduleRequest(object,iStream,commUtil);

						 // "Y" in any case turns promotional ads on; any other value turns them
						 // off.
						 String isShowAdBtn=commUtil.readString(iStream);
						 if(isShowAdBtn.equalsIgnoreCase("Y"))
							 Resources.getResources().setShowPromotionalAds(true);
						 else
							 Resources.getResources().setShowPromotionalAds(false);
							 
						 
						 // Redraws only while a worker is still attached and live, which
						 // cancleRequest prevents.
						 if (httpWorker != null && httpWorker.isLive){
							 if(object instanceof MainScreen){
								 ((MainScreen)object).updateViewMainScreen();
							 }
						 }
			}
		} catch (Exception e) {

			// Any parse failure abandons the rest of the reply and cancels the request without
			// redrawing.
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}// dataArrived

	
	// Used to Process Brand Request
		private void processBarandRequest(Object object, CommunicationUtil communicationUtil, InputStream datais) {
			
			try {
				
				// When the flag is 1, the stream holds an int, a first image and then a second
				// image. Only the bytes that writeImage produces after the second read are stored,
				// as branding splash row 1. Errors are swallowed, so the caller goes on to the
				// schedule.
				int isDataAvailable = communicationUtil.readInt(datais);
				if(isDataAvailable==1){
					communicationUtil.readInt(datais);
					communicationUtil.readImage(datais);
                    ByteArrayOutputStream SplashOutputImageStream = new ByteArrayOutputStream();  
                    communicationUtil.writeImage(SplashOutputImageStream);
                       SplashOutputImageStream.toByteArray();  
                       SplashOutputImageStream.flush(); 
					
					
					communicationUtil.readImage(datais);
                    ByteArrayOutputStream logoOutputImageStream = new ByteArrayOutputStream();  
                    communicationUtil.writeImage(logoOutputImageStream);
                       byte[] byArLogo = logoOutputImageStream.toByteArray();  
                       logoOutputImageStream.flush(); 
                       
                       // The handler is opened, written once and closed on every brand reply.
                       database=new DatabaseHandler((Context) object);
   					database.open();
   					database.insertBrandingSplash(1,byArLogo);
   					database.close();
					
				}
				
			} catch (Exception e) {
			}
			
		}
		public void processScheduleRequest(Object object,InputStream iStream,CommunicationUtil commUtil){
		
		// Both collections start empty on every call, so matches from an earlier reply are
		// dropped.
		seriesWiseVector = new Hashtable<String, Vector<Matches>>();
		selectedMatches = new Vector<Matches>();
		try {
			
			int totalMatches = commUtil.readInt(iStream);
			// The array is sized from the count even when the count is 0, giving an empty array;
			// in that case dateWiseMatchVector keeps its previous contents.
			items = new String[totalMatches];

			if (totalMatches > 0) {
				dateWiseMatchVector = null;
				dateWiseMatchVector = new Vector<Matches>();
				dateWiseMatchVector.removeAllElements();
				for (int i = 0; i < totalMatches; i++) {
					matcheObj = new Matches();
					matcheObj.matchId = commUtil.readInt(iStream);
					String sTime = commUtil.readString(iStream);
					// The alarm time arrives as a string and is parsed to a long; a non-numeric
					// value throws and lands in the catch below.
					matcheObj.alarmTime = Long.parseLong(sTime);
					
					
					matcheObj.date = commUtil.readString(iStream);
					matcheObj.teamA = commUtil.readString(iStream);
					matcheObj.teamB = commUtil.readString(iStream);
					matcheObj.matchNumber = commUtil.readString(iStream);
					// For example, date "12 Mar", teams "IND" and "AUS" and number "2nd ODI" give
					// "[12 Mar] - IND v AUS (2nd ODI)".
					matcheObj.line1Data = "[" + matcheObj.date + "] - "
							+ matcheObj.teamA + " v " + matcheObj.teamB + " ("
							+ matcheObj.matchNumber + ")";
					matcheObj.venue = commUtil.readString(iStream);
					matcheObj.tournamentName = commUtil.readString(iStream);
					// On a first-time schedule every match starts checked and is selected for
					// favourite registration.
					if (Resources.getResources().isFirstTimeSchedule) {
						matcheObj.isChecked = true;
						selectedMatches.addElement(matcheObj);
						selectedMatchesSize = selectedMatches.size();
					} 
					
					dateWiseMatchVector.addElement(matcheObj);
					items[i] = matcheObj.line1Data;
					
					// seriesCount grows only for the second and later match of a tournament, so it
					// counts the matches beyond the first in each series.
					if (!seriesWiseVector
							.containsKey(matcheObj.tournamentName)) {
						Vector<Matches> tempVector = new Vector<Matches>();
						tempVector.addElement(matcheObj);
						seriesWiseVector.put(matcheObj.tournamentName,
								tempVector);

					} else {
						Vector<Matches> seriesVector = seriesWiseVector
								.get(matcheObj.tournamentName);
						seriesVector.addElement(matcheObj);
						++seriesCount;
						seriesWiseVector.put(matcheObj.tournamentName,
								seriesVector);
					}
					// Rebuilt after every match. Names are filled back to front in Hashtable key
					// order, which is not the order in which tournaments arrived.
					seriesNames = new String[seriesWiseVector.size()];

					Enumeration<String> elementEnum = seriesWiseVector.keys();
					for (int m = 0; m < seriesNames.length; m++) {

						seriesNames[seriesNames.length - m - 1] = elementEnum
								.nextElement();
					}
					
					}
				
				
				System.gc();
				Runtime.getRuntime().gc();
				// Favourites are registered only when settings changed or this is the first
				// schedule, the first-time message flag is set, and at least one match was
				// selected.
				if (Resources.getResources().isSettingsChanged
						|| Resources.getResources().isFirstTimeSchedule) {
					if (Resources.getResources().isFirstTimeScheduleMsg) {
						if (selectedMatches.size() > 0) {
							schedulingMatches();
						}
					}
				}
			}
		} catch (Exception e) {


			 // On failure MainScreen is still redrawn with whatever was parsed, and then the
			 // request is cancelled.
			 if (object instanceof MainScreen){
				 ((MainScreen)object).updateViewMainScreen();
			 }
		cancleRequest();
						System.gc();
						Runtime.getRuntime().gc();
				}

		}
	
private void schedulingMatches() {

		// selectedMatchesSize is updated only on the first-time path, so its value can remain from
		// an earlier call. Registration errors are ignored.
		if (selectedMatchesSize > 0) {
			try {
				Resources.getResources().hiddenRegisterFavorites(
						selectedMatches);
				
			} catch (Exception e) {
				
			}
			

		}

	}
		// To add default menu
		public void loadDefualtManu() {
		
		// Seven fixed rows take indexes 0 to 6 in this order.
		ManuData currentMatches = new ManuData();
		currentMatches.setManuTitle("CURRENT MATCHES");
		drawingData.add(currentMatches);
		
		ManuData seriesTab = new ManuData();
		seriesTab.setManuTitle("SERIES");
		drawingData.add(seriesTab);
		
		ManuData recentMatches = new ManuData();
		recentMatches.setManuTitle("RECENT MATCHES");
		drawingData.add(recentMatches);
		
		ManuData notifications = new ManuData();
		notifications.setManuTitle("NOTIFICATIONS");
		drawingData.add(notifications);
		
		ManuData schedule = new ManuData();
		schedule.setManuTitle("SCHEDULE");
		drawingData.add(schedule);
		
		ManuData results = new ManuData();
		results.setManuTitle("RESULTS");
		drawingData.add(results);
		
		//added news tab details
		ManuData news = new ManuData();
		news.setManuTitle("NEWS");
		drawingData.add(news);
		//get last saved branding tab from preferences
		
		if(UserPreferences.getPreferences().getBrandingTabData((Context)CCApplication.currentActicityContext).length()>0){
			// A saved branding string "title#location#type" is restored here with its location
			// stored 0-based. For example, "OFFERS#8#3" gives location 7 and an insert at index 7,
			// whereas server rows keep the 1-based value. It reads through
			// CCApplication.currentActicityContext, which must already be set.
			String brandKey[]=UserPreferences.getPreferences().getBrandingTabData((Context)CCApplication.currentActicityContext).split("#");
			ManuData brandMenu=new ManuData();
			brandMenu.setManuTitle(brandKey[0]);
			brandMenu.setManuLocation(Integer.parseInt(brandKey[1])-1);
			brandMenu.setNextScreenType(Integer.parseInt(brandKey[2]));
			drawingData.add(brandMenu.getManuLocation(),brandMenu);
		}

	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	Intent intent = null;

	@Override
	public void startProgressBar(Object object) {
		// The Intent is built once from the first MainScreen and then reused. object must be a
		// MainScreen, or the cast throws.
		if (intent == null)
			intent = new Intent(((MainScreen) object), ProgressBarScreen.class);

		(((MainScreen) object)).showProgressBar(intent);
		Resources.getResources().setDatalistener(this);
	}
}
