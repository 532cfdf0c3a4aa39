/*
 * Turns a server alert response into alert fields and an optional list of quiz or poll options,
 * then shows the alert through the shared pop-up screen. dataArrived reads a leading int. A
 * non-zero value brings a full record: type, match id, alert id, title, body, then either three
 * extended-profile strings or a counted option list. A zero value brings only type, title and
 * body. getQuizVector and getQuizItem expose the options parsed by the most recent call.
 * cancleRequest and stopRequest detach the current HTTPWorker, and only cancleRequest also resets
 * the shared request code.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.QuizPollOption;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.CricketGeniusMenuScreen;
import com.rennevan.cricketcompanion.ui.CustomDialogClass;
import com.rennevan.cricketcompanion.ui.MatchInfoScreen;
import com.rennevan.cricketcompanion.ui.PopUpScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class PopUp implements DataListener {
	/**
	 * Set through setHTTPWorker. cancleRequest and stopRequest clear its isLive flag before
	 * dropping the reference.
	 */
	public HTTPWorker httpWorker = null;

	public int alertId = 0;
	public int matchId = 0;
	private String alertTitle = "";
	private String alertBody = "";
	public final byte ALERT_TYPE_NONE = -1;
	/**
	 * Starts at ALERT_TYPE_NONE (-1). Both response branches overwrite it with the type read from
	 * the stream.
	 */
	public int active_Alert = ALERT_TYPE_NONE;
	/**
	 * These three values are filled only for alert type 26. Other responses leave whatever an
	 * earlier call stored.
	 */
	private String extendedProfItemType;
	private String extendedProfItemDes;
	private String extendedProfItemId;

	public String getExtendedProfItemType() {
		return extendedProfItemType;
	}

	public void setExtendedProfItemType(String extendedProfItemType) {
		this.extendedProfItemType = extendedProfItemType;
	}

	public String getExtendedProfItemDes() {
		return extendedProfItemDes;
	}

	public void setExtendedProfItemDes(String extendedProfItemDes) {
		this.extendedProfItemDes = extendedProfItemDes;
	}

	public String getExtendedProfItemId() {
		return extendedProfItemId;
	}

	public void setExtendedProfItemId(String extendedProfItemId) {
		this.extendedProfItemId = extendedProfItemId;
	}

	public int pollID = 0;
	public int quizID = 0;
	public int OPTIONS_COUNT = 0;
	/**
	 * Reset to null at the start of every dataArrived and created only when the first option is
	 * read. It stays null for type 26, for a count of 0, or when the short zero-flag record
	 * arrives.
	 */
	public Vector<QuizPollOption> options = null;
	public QuizPollOption quizPollOption = null;
	/**
	 * Holds option descriptions by the same index as options, e.g. with 3 options item[2] equals
	 * options.get(2).optionDescription.
	 */
	private String[] item = null;

	public Vector<QuizPollOption> getQuizVector() {
		return options;
	}

	public String[] getQuizItem() {
		return item;
	}

	/**
	 * isLive is the flag that other listeners in this package check before acting on a reply. The
	 * shared request code is then set back to 0.
	 */
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	/**
	 * Does the same as cancleRequest but leaves the shared request code unchanged.
	 */
	public void stopRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
	}

	@Override
	public void dataArrived(Object obj, InputStream iStream) {
		try {
			options = null;
			CommunicationUtil commUtil = new CommunicationUtil();
			// The flag chooses the record layout. Fields are read strictly in sequence, so adding
			// or moving one read shifts every later value.
			int dataAvaiable = commUtil.readInt(iStream);
			if (dataAvaiable != 0) {
				active_Alert = commUtil.readInt(iStream);
				matchId = commUtil.readInt(iStream);
				alertId = commUtil.readInt(iStream);
				alertTitle = commUtil.readString(iStream);
				alertBody = commUtil.readString(iStream);
				Log.e("&&&&&&&&&&&&&& matchId &&&&&&&&&&&&&", " " + matchId);

				if (active_Alert == 26) {
					// Alert 26 carries an extended profile item instead of options
					extendedProfItemType = commUtil.readString(iStream);
					extendedProfItemDes = commUtil.readString(iStream);
					extendedProfItemId = commUtil.readString(iStream);

					// For type 26 nothing is shown while the menu is open. The method returns
					// before any option parsing.
					if (!CCApplication.isMenuOpened) {
						CustomDialogClass.parentObject = CCApplication.currentActicityContext;
						Resources
								.getResources()
								.getPopUpScreen()
								.showAlert(CCApplication.currentActicityContext,
										active_Alert, alertTitle, alertBody, true);
					}
					return;
				}

				// Each option is an int id followed by a description string. A count of 0 gives an
				// empty item array and leaves options null.
				OPTIONS_COUNT = commUtil.readInt(iStream);
				item = new String[OPTIONS_COUNT];

				for (int i = 0; i < OPTIONS_COUNT; i++) {
					quizPollOption = new QuizPollOption();
					quizPollOption.optionId = commUtil.readInt(iStream);
					quizPollOption.optionDescription = commUtil
							.readString(iStream);
					item[i] = quizPollOption.optionDescription;
					if (options == null)
						options = new Vector<QuizPollOption>();
					// Only index 0 is set checked here, giving the list an initial selection.
					if (i == 0)
						quizPollOption.isChecked = true;
					options.addElement(quizPollOption);
				}
				// A pending general question takes priority and always uses the current activity
				// context. Type 31 uses the caller. Every other type is dropped while the menu is
				// open.
				if (Resources.getResources().isGeneraQuestionAvailable()) {
					CustomDialogClass.parentObject = CCApplication.currentActicityContext;
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert(CCApplication.currentActicityContext,
									active_Alert, alertTitle, alertBody, true);
				} else if (active_Alert == 31) {
					CustomDialogClass.parentObject = (Context) obj;
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert((Context) obj, active_Alert, alertTitle,
									alertBody, true);
				} else {
					if (!CCApplication.isMenuOpened) {
						Log.i("ALERT Title111" + alertTitle, "<><ALERT ID111><>"
								+ alertId);
						// Three screen types show the alert on themselves. Any other caller still
						// becomes parentObject, but the alert is shown on the current activity
						// context.
						if (obj instanceof StadiumScreen) {
							CustomDialogClass.parentObject = obj;
							Resources
									.getResources()
									.getPopUpScreen()
									.showAlert((Context) obj, active_Alert,
											alertTitle, alertBody, true);
						} else if (obj instanceof CommentryScreen) {
							CustomDialogClass.parentObject = obj;
							Resources
									.getResources()
									.getPopUpScreen()
									.showAlert((CommentryScreen) obj,
											active_Alert, alertTitle, alertBody,
											true);
						} else if (obj instanceof CricketGeniusMenuScreen) {
							CustomDialogClass.parentObject = obj;
							Resources
									.getResources()
									.getPopUpScreen()
									.showAlert(
											(CricketGeniusMenuScreen) obj,
											active_Alert, alertTitle, alertBody,
											true);
						} else {
							CustomDialogClass.parentObject = obj;
							Resources
									.getResources()
									.getPopUpScreen()
									.showAlert(CCApplication.currentActicityContext,
											active_Alert, alertTitle, alertBody,
											true);
						}
					}
				}
			} else {
				// The short record has no ids or options, so the earlier match id, alert id and
				// option data are kept. Type 23 also raises the shared registrationAlert flag.
				active_Alert = commUtil.readInt(iStream);
				if (active_Alert == 23) {
					Resources.registrationAlert = true;
				}
				alertTitle = commUtil.readString(iStream);
				alertBody = commUtil.readString(iStream);

				// The alert appears only for these three screen types. Any other caller parses the
				// record but shows nothing.
				if (obj instanceof StadiumScreen) {

					Resources.getResources().getPopUpScreen()
							.showAlert((Context) obj, active_Alert, alertTitle, alertBody, true);
				} else if (obj instanceof CommentryScreen) {
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert((CommentryScreen) obj, active_Alert,
									alertTitle, alertBody, true);
				} else if (obj instanceof CricketGeniusMenuScreen) {
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert((CricketGeniusMenuScreen) obj,
									active_Alert, alertTitle, alertBody, true);
				}
			}
		} catch (Exception e) {
			// Any exception while reading or showing lands here, including a failed cast. A fixed
			// type 5 error alert is shown only to these four screen types.
			if (obj instanceof StadiumScreen) {

				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert(
								(StadiumScreen) obj,
								5,
								"Error",
								"Alert not availiable,please  try later", true);
			} else if (obj instanceof CommentryScreen) {
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert(
								(CommentryScreen) obj,
								5,
								"Error",
								"Alert not availiable,please  try later", true);
			} else if (obj instanceof MatchInfoScreen) {
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert(
								(MatchInfoScreen) obj,
								5,
								"Error",
								"Alert not availiable,please  try later", true);
			} else if (obj instanceof CricketGeniusMenuScreen) {
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert(
								(CricketGeniusMenuScreen) obj,
								5,
								"Error",
								"Alert not availiable,please  try later", true);
			}
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		httpWorker = worker;
	}

	/**
	 * This listener opens no progress screen.
	 */
	@Override
	public void startProgressBar(Object obj) {
	}

}
