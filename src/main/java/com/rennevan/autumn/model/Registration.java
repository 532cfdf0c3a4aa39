/*
 * Registration holds the registration or profile form values and handles the server's reply to
 * submitting them. Callers must call setValues before the reply arrives, because dataArrived saves
 * those stored fields, not response data, into UserPreferences. dataArrived reads a status int
 * through CommunicationUtil. On 1 it stores any returned user key, saves the profile, and then
 * either resends each pending action flagged on Resources or shows the server's alert. On any
 * other status it reads an alert record, plus extra data for some ids, and shows that alert.
 */
package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.QuizPollOption;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;

import java.io.InputStream;
import java.util.Vector;

public class Registration implements DataListener {
	/**
	 * Static, so it is shared by every instance; on success with no pending action, it is cast to
	 * Context for the alert instead of the screen passed to dataArrived, so it must hold a live
	 * screen by then.
	 */
	public static Object Parentobject = null;
	public static Object registationTypeObject = null;
	/**
	 * When true, the success branch reads no user key string, so the stream is read as if the
	 * alert id follows the status flag directly.
	 */
	public static boolean isUpdateProfile = false;
	public HTTPWorker httpWorker = null;
	private String userkey = null;

	private String nameString = null;
	private String ageString = null;
	private String genderString = null;
	private String phoneString = null;
	private String emailString = null;
	private String userName = null;
	private String password = null;
	private String isMarketingAlllowed = null;
	/**
	 * Filled only by a failure reply whose id is 29; items[i] always equals
	 * options.get(i).optionDescription.
	 */
	public String[] items = null;
	public Vector<QuizPollOption> options = null;

	public String[] getItems() {
		return items;
	}

	public Vector<QuizPollOption> getOptions() {
		return options;
	}

	public void setValues(String nameString, String ageString,
			String genderString, String phoneString, String emailString,
			String isMarketingAlllowed, String userName, String passwordString,
			String confirmPasswordString) {
		this.nameString = nameString;
		this.ageString = ageString;
		this.genderString = genderString;
		this.phoneString = phoneString;
		this.emailString = emailString;
		this.isMarketingAlllowed = isMarketingAlllowed;
		this.userName = userName;
		this.password = passwordString;
	}

	@Override
	public void cancleRequest() {
		// Setting isLive to false before dropping the reference matters because listeners such as
		// Result and RemovePavilionGroupUser check isLive before they touch a screen.
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().getIRequestCode();
	}

	/**
	 * The screen is cast to Context, so passing anything else throws ClassCastException.
	 */
	private void showAlertDialog(Object screen, int id, String errorType,
			String message) {
		Resources.getResources().getPopUpScreen()
				.showAlert((Context) screen, id, errorType, message, true);

	}

	@Override
	public void dataArrived(Object registationTypeObject, InputStream is) {
		try {
			CommunicationUtil cUtil = new CommunicationUtil();
			int responseStatusFlag = cUtil.readInt(is);
			if (responseStatusFlag == 1) {
				if (!isUpdateProfile) {
					userkey = cUtil.readString(is);
					// A null or empty key is not stored, so any key saved earlier stays in
					// settings.
					if (userkey != null && !userkey.equals("")) {
						SettingsPreferencesUtills.getSettingsPreferences()
								.setUserKey((Context) registationTypeObject,
										userkey);

					}
				}

				int id = cUtil.readInt(is);
				String errorType = cUtil.readString(is);
				String message = cUtil.readString(is);

				// These values come from the last setValues call; the response itself carries only
				// the key and the alert.
				UserPreferences.getPreferences().setDisplayName(
						(Context) registationTypeObject, nameString);
				UserPreferences.getPreferences().setAGE(
						(Context) registationTypeObject, ageString);
				UserPreferences.getPreferences().setPhone(
						(Context) registationTypeObject, phoneString);
				UserPreferences.getPreferences().setEmail(
						(Context) registationTypeObject, emailString);
				UserPreferences.getPreferences().setGender(
						(Context) registationTypeObject, genderString);
				UserPreferences.getPreferences().setPreferencesUserName(
						(Context) registationTypeObject, userName);
				UserPreferences.getPreferences().setPreferencesPassword(
						(Context) registationTypeObject, password);
				// Only an exact "Y" is saved as "Y"; any other value, such as "y" or "yes", is
				// saved as "N".
				if (isMarketingAlllowed.equals("Y")) {
					UserPreferences.getPreferences().setMarketingAllow(
							(Context) registationTypeObject, "Y");
				} else {

					UserPreferences.getPreferences().setMarketingAllow(
							(Context) registationTypeObject, "N");
				}
				// While any of the three flags is set, the server's alert is skipped and each
				// flagged action is sent again instead; two or three flagged actions are all sent
				// in this order.
				if (Resources.getResources().addCommentsFlage
						|| Resources.getResources().feedBackFlage
						|| Resources.getResources().replyFlag) {

					if (Resources.getResources().addCommentsFlage) {

						Resources.getResources().addCommentsFlage = false;
						Resources.getResources().getProgresBar()
								.finishActivityManual();
						Resources.getResources().sendAddCommentRequest(
								Resources.getResources()
										.getCommentRequestObject(), "N");
					}
					if (Resources.getResources().feedBackFlage) {
						Resources.getResources().getProgresBar()
								.finishActivityManual();
						Resources.getResources().sendSuggestion(
								Resources.getResources().getFeedBackData());
					}
					if (Resources.getResources().replyFlag) {
						Resources.getResources().replyFlag = false;
						Resources.getResources().getProgresBar()
								.finishActivityManual();
						Object obj = Resources.getResources()
								.getQuizOrignateClassObj();
						Resources.getResources().sendQuizOrPollReply(obj);
					}
				} else {
					Resources.getResources().getProgresBar()
							.finishActivityManual();
					showAlertDialog(Parentobject, id, errorType, message);
				}
				if (httpWorker != null) {
					httpWorker.isLive = false;
					httpWorker = null;
				}
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			} else {
				int id = cUtil.readInt(is);
				String errorType = cUtil.readString(is);
				String message = cUtil.readString(is);
				// For id 29 a count follows, then that many strings; with count 3 the options get
				// ids 1, 2 and 3, and only the first is checked.
				if (id == 29) {
					int usernames = cUtil.readInt(is);

					options = new Vector<QuizPollOption>();
					items = new String[usernames];
					for (int i = 0; i < usernames; i++) {

						QuizPollOption quizPollOption = new QuizPollOption();
						quizPollOption.optionId = i + 1;
						quizPollOption.optionDescription = cUtil.readString(is);

						System.out.println(quizPollOption.optionDescription);

						if (options == null) {
							options = new Vector<QuizPollOption>();
						}
						if (i == 0) {
							quizPollOption.isChecked = true;
						}
						items[i] = quizPollOption.optionDescription;
						options.addElement(quizPollOption);

					}

				}

				else if (id == 12) {
					// Ids 12 and 22 each carry one more string after the message, which must be
					// read here to consume the record.
					Resources.updateAppURL = cUtil.readString(is);
				} else if (id == 22) {
					Resources.getResources().setWap_Url(cUtil.readString(is));
				}
				// The progress bar may not exist on this path, so it is closed only after a null
				// check.
				if (Resources.getResources().getProgresBar() != null)
					Resources.getResources().getProgresBar()
							.finishActivityManual();
				showAlertDialog(registationTypeObject, id, errorType, message);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}

		} catch (Exception e) {
			// Any read or cast failure closes the progress bar and cancels the request without
			// showing an alert.
			if (Resources.getResources().getProgresBar() != null)
				Resources.getResources().getProgresBar().finishActivityManual();
			cancleRequest();
		}

	}

	@Override
	public void startProgressBar(Object registationTypeObject) {

	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {

		this.httpWorker = httpWorker;
	}
}
