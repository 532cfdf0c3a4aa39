/*
 * Handles the server's reply after a chat message is sent. It reads an acknowledgement and stamps
 * the locally stored message, found by its random code, with the server's message id and date. It
 * can then store a batch of further messages and reload the current group's conversation from the
 * database. The setters hold the message fields and the user and group lists, and the groupId they
 * set is the group that readMessages files every stored row under. dataArrived expects the caller
 * object to be a StadiumScreen that is also a Context; an exception there shows an error alert and
 * cancels the request.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SendMessage implements DataListener {
	/**
	 * groupId is not read from the stream: readMessages writes this value into every row it
	 * creates or updates.
	 */
	private int senderId, groupId, messageType, fileType;
	private String senderName, message, randomCode, fileName;
	/**
	 * Public so the request machinery can reach it; cancleRequest marks it not live and drops it.
	 */
	public HTTPWorker httpWorker = null;
	private List<PavilionUser> pavilionUsers = null;
	private List<PavilionGroup> pavilionGroups = null;
	Intent intent = null;

	/***************************************************************************
	 * To set the message data
	 */
	public void setMessageData(int senderId, int groupId, String senderName,
			String message, int messageType, String randomCode) {
		this.senderId = senderId;
		this.groupId = groupId;
		this.senderName = senderName;
		this.message = message;
		this.messageType = messageType;
		this.randomCode = randomCode;
	}

	/***************************************************************************
	 * To set the picture message data
	 */
	public void setPictureMessageData(int senderId, int groupId,
			String senderName, String message, int messageType,
			String randomCode, String fileName, int fileType) {
		this.senderId = senderId;
		this.groupId = groupId;
		this.senderName = senderName;
		this.randomCode = randomCode;
		this.messageType = messageType;
		this.fileName = fileName;
		this.fileType = fileType;
	}

	/***************************************************************************
	 * To set the PavilionUser data
	 */
	public void setPavilionUsers(List<PavilionUser> pavilionUsers) {
		// A null or empty list is ignored and the previously held list stays in place, so a getter
		// can still return an older list.
		if (pavilionUsers != null && !pavilionUsers.isEmpty())
			this.pavilionUsers = pavilionUsers;
	}

	/***************************************************************************
	 * To get the PavilionUser data
	 */
	public List<PavilionUser> getPavilionUsers() {
		return this.pavilionUsers;
	}

	/***************************************************************************
	 * To set the PavilionGroup data
	 */
	public void setPavilionGroups(List<PavilionGroup> pavilionGroups) {
		if (pavilionGroups != null && !pavilionGroups.isEmpty())
			this.pavilionGroups = pavilionGroups;
	}

	/***************************************************************************
	 * To get the PavilionGroup data
	 */
	public List<PavilionGroup> getPavilionGroups() {
		return this.pavilionGroups;
	}

	/***************************************************************************
	 * Cancle request
	 */
	public void cancleRequest() {
		// Clearing isLive is what other listeners check before acting on a reply, so a cancelled
		// worker's late data is not shown.
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

		// The shared request code is reset to 0 whether or not a worker was held.
		Resources.getResources().setIRequestCode(0);
	}

	/***************************************************************************
	 * Read response data
	 */
	public void dataArrived(Object object, InputStream is) {
		try {
			// If the caller is not a StadiumScreen this cast throws, and the catch below shows the
			// error alert instead.
			StadiumScreen mContext = (StadiumScreen) object;

			int noOfSections = 0;
			// creating object of CommunicationUtil to read data from input
			// stream
			CommunicationUtil commUtil = new CommunicationUtil();
			// Reply layout: a count, then, when it is positive, message id, date, random code, an
			// unused int and string, file type, and a query type.
			noOfSections = commUtil.readInt(is);

			// A zero or negative count ends handling silently: nothing more is read, no alert is
			// shown and the request is not cancelled.
			if (noOfSections > 0) {
				int messageid = commUtil.readInt(is);
				String messDate = commUtil.readString(is);
				String randomcode = commUtil.readString(is);
				// values sent by the server but not used here
				commUtil.readInt(is);
				commUtil.readString(is);
				int _fileType = commUtil.readInt(is);

				Log.e("random code", randomcode + "fie shareing " + _fileType
						+ "message type " + messageType);

				// update send message update in database
				PavilionDBHandler dbHandler = new DatabaseHandler(
						(Context) object);
				dbHandler.open();

				// The random code is the only key shared by the local row and this reply; with no
				// matching row nothing is updated, but the rest of the stream is still read.
				if (dbHandler.isMessageExistByRandomCode(randomcode)) {

					dbHandler.updateMessage(randomcode, messageid, messDate);
					Log.e("*********************", "send message update called"
							+ messDate);
				} else
					Log.e("*********************",
							"send message update not called");
				// Closed before reading on, because readMessages and updateMessages each open
				// their own handler.
				dbHandler.close();

				int query_type = commUtil.readInt(is);

				// Only query type 2 means a batch of messages follows; any other value ends
				// reading here.
				if (query_type == 2) {
					readMessages(is, mContext, commUtil);
				}

				// The conversation is reloaded only when a current group exists and its id is
				// positive.
				if (Resources.getResources().getCurrentGroup() != null)
					if (Resources.getResources().getCurrentGroup().id > 0)
						updateMessages(mContext, Resources.getResources()
								.getCurrentGroup().id);

			}
		} catch (Exception e) {
			// Alert type 5 with a fixed text; the request is then cancelled so the worker is no
			// longer live.
			Resources
					.getResources()
					.getPopUpScreen()
					.showAlert(
							(Context) object,
							5,
							"Error",
							"Message can not send , Please retry later.",
							true);

			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	/***************************************************************************
	 * Set the HTTP worker
	 */
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/***************************************************************************
	 * No progress bar is shown while sending a message
	 */
	public void startProgressBar(Object object) {

	}

	/************************************************************************************************************
	 * READ CHAT MESSAGES
	 *********************************************************************************************************/
	private void readMessages(InputStream is, StadiumScreen mContext,
			CommunicationUtil commUtils) {
		// Opened before the try and closed after it, so the handler is closed even when reading
		// stops partway.
		PavilionDBHandler dbHandler = new DatabaseHandler(mContext);
		dbHandler.open();
		try {

			int totalMessages = 0;
			totalMessages = commUtils.readInt(is);
			Log.e(" totalMessages  =", totalMessages + "");
			// Each message is read as sender id, sender name, message id, text, date and message
			// type, in that order.
			for (int i = 0; i < totalMessages; i++) {

				int senderid = commUtils.readInt(is);

				Log.e(" senderId  =", senderid + "");
				String sendername = commUtils.readString(is);
				Log.e(" senderName  =", sendername + "");
				int messageid = commUtils.readInt(is);

				Log.e(" messageId  =", messageid + "");
				String mesgText = commUtils.readString(is);
				Log.e(" mesgText  =", mesgText + "");
				String msgDate = commUtils.readString(is);
				Log.e(" msgDate  =", msgDate + "");
				int _messageType = commUtils.readInt(is);
				Log.e(" messageType  =", _messageType + "");

				String _fileName = null;
				int _fileType = 0;
				byte[] fileBytes = null;

				// Only message types 2 and 4 carry an attachment: a file name, a file type and the
				// file's bytes.
				if ((_messageType == 2) || (_messageType == 4)) {

					_fileName = commUtils.readString(is);

					Log.e(" fileName  =", _fileName + "");

					// The message id is appended so two attachments with the same name do not
					// overwrite each other, e.g. "photo.jpg" with id 57 is saved as
					// "photo.jpg_57".
					_fileName += "_" + messageid;

					_fileType = commUtils.readInt(is);
					Log.e(" type  =", _fileType + "");

					fileBytes = commUtils.readImageByteArray(is);

					Log.e(" fileBytes  =", fileBytes.length + "");

					File sdPath = new File(Utils.getRootDirectoryPath());
					sdPath.mkdirs();
					File sdFile = new File(sdPath, _fileName);

					// The separator is added so that a directory with the same prefix but a longer
					// name cannot pass the startsWith test.
					String basePath = sdPath.getCanonicalPath();
					if (!basePath.endsWith(File.separator))
						basePath += File.separator;
					// A name such as "../x" resolves outside the root and throws; the empty catch
					// then ends the loop, so later messages and the trailing id are not read.
					if (!sdFile.getCanonicalPath().startsWith(basePath))
						throw new IOException("Invalid file name: " + _fileName);

					FileOutputStream f = null;
					f = new FileOutputStream(sdFile);

					if (f != null) {
						f.write(fileBytes);
						f.flush();
						f.close();
					}

				}

				// The server message id decides between insert and update, so a repeated id
				// overwrites the stored row rather than adding one.
				if (!dbHandler.isMessageExist(messageid)) {

					dbHandler.createMessage(mesgText, senderid, sendername,
							msgDate, messageid, groupId, _messageType,
							_fileName, _fileType);

				} else {

					dbHandler.updateMessage(mesgText, senderid, sendername,
							msgDate, messageid, groupId, _messageType,
							_fileName, _fileType);

				}

				PavilionMessage mesg = new PavilionMessage(senderid, messageid,
						sendername, msgDate, mesgText, groupId, _messageType,
						_fileName, _fileType);
				System.out.print("");

			}
			// A trailing int follows the message list; it is only logged.
			int messageViewID = commUtils.readInt(is);
			Log.e(" messageViewID  =", messageViewID + "");
		} catch (Exception e) {
		}
		dbHandler.close();
	}

	/************************************************************************************************************
	 * update messages
	 *********************************************************************************************************/
	private void updateMessages(Context mContext, int selectedId) {
		// The group's conversations are first set to null and then refilled from the database, so
		// the screen's copy matches the stored rows after this reply.
		PavilionDBHandler dbHandler = new DatabaseHandler(mContext);
		dbHandler.open();

		((StadiumScreen) mContext).getAllGroupsDetails().get(selectedId)
				.setConversations(null);
		((StadiumScreen) mContext)
				.getAllGroupsDetails()
				.get(selectedId)
				.setConversations(
						dbHandler.getGroupMessages(selectedId));

		Log.e("",
				"Called ***************************  "
						+ selectedId
						+ "===="
						+ ((StadiumScreen) mContext)
								.getAllGroupsDetails().get(selectedId)
								.getConversations().size()
						+ " *****************");
		dbHandler.close();

	}
}
