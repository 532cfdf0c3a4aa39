package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.GroupMembersScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;

/**
 * Handles the reply to a group rename. On success it applies the new name to the current group,
 * the database and the screen.
 */
public class UpdateGroupInfo implements DataListener {
	private HTTPWorker httpWorker = null;

	/**********************************************************
	 * @fn dataArrived
	 * @brief This functions is get called when HTTP Worker process finsh.
	 *        On success it stores the updated group name and refreshes the
	 *        screen, then shows the alert sent by the server.
	 *
	 * @param tempObject (object of screen has made request)
	 * @param ins (InputStream)
	 *
	 * @return void
	 **********************************************************/
	@Override
	public void dataArrived(final Object tempObject, InputStream ins) {
		CommunicationUtil communicationUtil = new CommunicationUtil();
		try {
			// 1 means the rename was accepted. Either way an alert type, title and message follow
			// and are shown.
			if (communicationUtil.readInt(ins) == 1) {

				// With no current group, the database is not touched, but the screen still shows
				// the new name.
				if (Resources.getResources().getCurrentGroup() != null) {
					// The new name comes from Resources, not the response, so it must be set there
					// before the request is sent.
					Resources.getResources().getCurrentGroup().name = Resources.getResources().getUpdatedGroupName();
					// tempObject is used as a Context here and cast to GroupMembersScreen below,
					// so only that screen may start this request.
					DatabaseHandler db = new DatabaseHandler((Context) tempObject);
					db.open();
					db.updateGroup(Resources
									.getResources()
									.getCurrentGroup().id,
									Resources.getResources()
									.getCurrentGroup().name);
					// After closing, the label is changed through runOnUiThread so the view is
					// only touched on the UI thread.
					db.close();
				}

				((GroupMembersScreen) tempObject).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((GroupMembersScreen) tempObject)
										.updateGroupNam(Resources
												.getResources().getUpdatedGroupName());
							}
				});

			}
			int alertType = communicationUtil.readInt(ins);
			String alerTitle = communicationUtil.readString(ins);
			String alertMessage = communicationUtil.readString(ins);
			System.out.println(alertMessage);
			Resources
					.getResources()
					.getPopUpScreen()
					.showAlert((Context) tempObject, alertType,
							alerTitle, alertMessage, true);

		} catch (Exception e) {
			// A read error, or a caller that is not a GroupMembersScreen, ends here with a generic
			// alert.
			Resources
					.getResources()
					.getPopUpScreen()
					.showAlert((Context) tempObject,
							5,
							"Error",
							"Data not available.", true);
		}
	}

	/**********************************************************
	 * @fn setHTTPWorker
	 * @brief set httpWorker object; 
	 * @param hTTPWorker http worker
	 * @return void
	 **********************************************************/
	@Override
	public void setHTTPWorker(HTTPWorker hTTPWorker) {
		this.httpWorker = hTTPWorker;
	}

	@Override
	public void cancleRequest() {

	}

	/**********************************************************
	 * @fn startProgressBar
	 * @brief This functions is get called when start http worker process. 
	 *        Function display progress bar, set the observer listener (datalistener) to Resources.
	 * @param object (object of screen has made request)
	 * @return void
	 **********************************************************/
	@Override
	public void startProgressBar(Object object) {
		// The caller must be a GroupMembersScreen, or the cast throws before the listener is
		// registered.
		Intent progressBar = new Intent((GroupMembersScreen) object,
				(ProgressBarScreen.class));
		((GroupMembersScreen) object).showProgressBar(progressBar);
		Resources.getResources().setDatalistener(this);
	}

}
