/*
 * Parses a sectioned binary reply for group chat sync, stores friends, messages and groups in the
 * local database, then refreshes the stadium screen from it. dataArrived reads a leading section
 * code: 1 reads friends, then expects code 2 for messages and an optional code 3 for groups; 2
 * starts at messages; 3 reads groups only. Each reader opens its own database handle and closes
 * it. Messages are saved under the group id given to setData, so setData has to be called before
 * data arrives. After parsing, cached groups, members and messages are reloaded and the pavilion
 * fragment is repainted on the UI thread.
 */
package com.rennevan.autumn.model;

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
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupMessages implements DataListener{

	/**
	 * Supplied through setHTTPWorker; cancleRequest and stopHttpWorker set its isLive flag to
	 * false and drop the reference.
	 */
	public HTTPWorker httpWorker = null;
	Intent intent = null;
	/**
	 * Group id that readMessages attaches to every stored message; stays 0 until setData is
	 * called.
	 */
	private int groupId=0;
	
	public ReceiveGroupMessages(){
		
	}
	public void setData(int iGroupId) {
		groupId = iGroupId;
	}

	@Override
	public void cancleRequest() {
		if(httpWorker!=null){
			httpWorker.isLive = false;
			httpWorker = null;
		}
		// Unlike stopHttpWorker, cancelling also resets the shared request code in the Resources
		// singleton to 0.
		Resources.getResources().setIRequestCode(0);
		
	}

	@Override
	public void dataArrived(Object object, InputStream inputStream) {
		
		// The cast is outside the try, so an object that is not a StadiumScreen throws
		// ClassCastException to the caller instead of reaching the catch below.
		StadiumScreen context = (StadiumScreen) object;
		try{
			
			CommunicationUtil commUtils = new CommunicationUtil();
			
			// Section code that picks where parsing starts: 1 = friends, 2 = messages, 3 = groups;
			// any other value skips straight to the refresh steps.
			int DataAvailabe = commUtils.readInt(inputStream);
			
			Log.e("DataAvailabe =", ""+DataAvailabe);
			if (DataAvailabe == 1) {
				readFriend(inputStream, context, commUtils);
				int readMesgs = commUtils.readInt(inputStream);
				// If the code after the friend section is not 2, the method returns at once, so
				// groups are not read and neither the refresh nor the repaint runs.
				if (readMesgs != 2) {
					return;
				} else {
					readMessages(inputStream, context, commUtils);
					int groupsRead = commUtils.readInt(inputStream);
					if (groupsRead == 3) {
						readGroups(inputStream, context, commUtils);
					}
				}
			} else if (DataAvailabe == 2) {
				readMessages(inputStream, context, commUtils);
				int GroupsRead = commUtils.readInt(inputStream);
				if (GroupsRead == 3) {
					readGroups(inputStream, context, commUtils);
				}
			} else if (DataAvailabe == 3) {
				readGroups(inputStream, context, commUtils);
			}
			// Runs after any section path that did not return early, including an unknown section
			// code with nothing read.
			Utils.updateGroups(context);
			
			// Members and messages are reloaded only when a current group with a positive id is
			// selected.
			if (Resources.getResources().getCurrentGroup() != null && Resources.getResources().getCurrentGroup().id > 0) {
				Utils.updateMembers(context, Resources.getResources().getCurrentGroup().id);
				Utils.updateMessages(context, Resources.getResources().getCurrentGroup().id);
			} 
			
			// Posted through runOnUiThread so the repaint happens on the main thread whichever
			// thread delivered the data.
			context.runOnUiThread(new Runnable() {
	            public void run() {
	            	context.repaintPavillonFragment();
	            }
	        });
			 
		}catch (Exception e) {
			// Any failure, whether a parse error, a database error or the RuntimeException
			// rethrown by readMessages, ends up here: a marker is logged, GC is requested and no
			// refresh or repaint takes place.
			Log.e("", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	/**
	 * Reads a group count, then for each group, in fixed order: id, type, name, unread count, last
	 * activity time and a member flag, followed by the member list if the flag is 1. The reads
	 * have to match the stream layout exactly, or every later field is misaligned.
	 */
	private void readGroups(InputStream inputStream, StadiumScreen context, CommunicationUtil commUtils) {
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		int groupId;
		int groupType;
		int unreadMegCount;
		int PrevTotalMesg;
		int memberPresent;
		String groupName;
		String lastActivitytime;
		ArrayList<PavilionUser> pavUserParticepents = null;
		try {
			int totalGroups = commUtils.readInt(inputStream);
			Log.e("totalGroups =", ""+totalGroups);
			for (int x = 0; x < totalGroups; x++) {
				groupId = commUtils.readInt(inputStream);
				Log.e("groupId =", ""+groupId);
				groupType = commUtils.readInt(inputStream);
				Log.e("groupType",""+ groupType);
				groupName = commUtils.readString(inputStream);
				// The user's own pavilion group is always shown under the default pavilion name,
				// whatever name the server sends.
				if (UserPreferences.getPreferences().getPavillionId(context) == groupId) {
					groupName = Constants.DEFAULT_PAVILION_GROUP_NAME;
				}
				Log.e("groupName",""+ groupName);
				unreadMegCount = commUtils.readInt(inputStream);
				Log.e("unreadMegCount",""+ unreadMegCount);
				
				PrevTotalMesg = db.getTotalGroupMessagesCount(groupId);
				Log.e("PrevTotalMesg",""+ PrevTotalMesg);
				
				// The stored unread count is the server figure minus the messages already held
				// locally; for example, 10 from the server with 7 stored locally gives 3.
				unreadMegCount = unreadMegCount - PrevTotalMesg;
				lastActivitytime = commUtils.readString(inputStream);
				Log.e("lastActivitytime",""+ lastActivitytime);
				memberPresent = commUtils.readInt(inputStream);
				Log.e("memberPresent",""+ memberPresent);
				// Each member is id, name and an image flag, followed by image bytes only when the
				// flag is 1.
				if(memberPresent == 1){
					pavUserParticepents = new ArrayList<PavilionUser>();
					int memberSize = commUtils.readInt(inputStream);
					Log.e("memberSize",""+ memberSize);
					for (int m = 0; m < memberSize; m++) {
						PavilionUser pavUser = new PavilionUser();
						pavUser.id = commUtils.readInt(inputStream);
						Log.e("friend.id =", ""+pavUser.id);
						pavUser.name = commUtils.readString(inputStream);
						Log.e(" friend.name  =", ""+pavUser.name);
						int imageAvailble = commUtils.readInt(inputStream);
						Log.e(" imageAvailble  =", ""+imageAvailble);
						if(imageAvailble == 1){
							byte [] imageByte = commUtils.readImageByteArray(inputStream);
							Log.e(" imageByte  =", ""+imageByte.length);
							pavUser.friendImage=imageByte;
						}
						pavUserParticepents.add(pavUser);		
					}
				}
				
				// For a type 1 group with at least two members, the name becomes the other
				// member's: if the first member's id equals the user key, for example "42" with
				// members [42, 57], member 57's name is used; otherwise the first member's name is
				// used.
				if(memberPresent == 1 && groupType == 1 && pavUserParticepents.size()>1){
					if(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context).equals(pavUserParticepents.get(0).id+""))
						groupName =				  pavUserParticepents.get(1).name;
					else
						groupName =					 pavUserParticepents.get(0).name;
				}
				
				// Covers a server name that is empty, and a type 1 name taken from a member who
				// has no name.
				if(Utils.isNullOrEmptyString(groupName)){
					groupName = Constants.DEFAULT_GROUP_NAME;
				}
				
				// New groups are inserted; for existing one-to-one groups the stored name is left
				// as it is, because that update call takes no name.
				if (!db.isGroupExist(groupId)) {
					db.createGroup(groupId, groupType, groupName, unreadMegCount,
						lastActivitytime);
				} else {
					if (groupType == Constants.GROUP_TYPE_ONE_2ONE) {
						db.updateGroup(groupId, groupType, unreadMegCount, lastActivitytime);
					}else{
						db.updateGroup(groupId, groupType, unreadMegCount, lastActivitytime , groupName);
					}	
				}
				// A group already cached in the screen's map gets its type, id, name and unread
				// count overwritten in place.
				if (context.getAllGroupsDetails().get(groupId) != null && context.getAllGroupsDetails().get(groupId) != null) {
					PavilionGroup grp = (PavilionGroup) context.getAllGroupsDetails().get(groupId);
					grp.type = groupType;
					grp.id = groupId;
					grp.name = groupName;
					grp.unReadMessages =unreadMegCount;
			 	}else{
			 		PavilionGroup group = new PavilionGroup(groupType, groupId, groupName);
			 		group.unReadMessages = unreadMegCount;
			 	}
			}
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a message count, then per message: sender id, sender name, message id, text, date and
	 * type; types 2 and 4 also carry an attachment flag and, if it is 1, a file name, a type and
	 * file bytes. One more int follows the whole list.
	 */
	private void readMessages(InputStream inputStream, StadiumScreen context,
			CommunicationUtil commUtils) {
		String mesgText;
		String msgDate;
		int messageId;
		int senderId;
		int messageType;
		int messageViewID;
		String imgName = null;
		byte[] fileBytes; 
		int type = 0;
		String senderName;
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		try {
			/*
			 * Read number of messages
			 */

			int totalMesgs = commUtils.readInt(inputStream);
			Log.e(" totalMessages  =", totalMesgs+"");
			for (int y = 0; y < totalMesgs; y++) {

				senderId = commUtils.readInt(inputStream);
				Log.e(" senderId  =", senderId+"");
				senderName = commUtils.readString(inputStream);
				Log.e(" senderName  =", senderName+"");
				messageId = commUtils.readInt(inputStream);
				Log.e(" messageId  =", messageId+"");
				mesgText = commUtils.readString(inputStream);
				Log.e(" mesgText  =", mesgText+"");
				msgDate = commUtils.readString(inputStream);
				Log.e(" msgDate  =", msgDate+"");
				messageType = commUtils.readInt(inputStream);
				Log.e(" messageType  =", messageType+"");
				type = 0;
				// Reset for each message so a message without an attachment does not carry over
				// the previous message's file name or type.
				imgName = null;
				 
				if(messageType == 2 || messageType == 4){
					int imageAvailable = commUtils.readInt(inputStream);
					if(imageAvailable == 1){
						imgName = commUtils.readString(inputStream);
						// The message id is appended to keep file names unique; for example,
						// "photo.jpg" on message 55 is saved as "photo.jpg_55".
						imgName = imgName+"_"+messageId+"";
						Log.e(" fileName  =", imgName+"");
						type  = commUtils.readInt(inputStream);
						Log.e(" type  =", type+"");
						fileBytes = commUtils.readImageByteArray(inputStream);
						Log.e(" fileBytes  =", fileBytes.length+"");
						File sdCardRoot = new File(Utils.getRootDirectoryPath());
						sdCardRoot.mkdirs();

						File file = new File(sdCardRoot, imgName);
						// The file is written only when its resolved path stays under the root
						// directory and no file exists there yet; in every case the bytes have
						// already been consumed from the stream, so parsing stays aligned.
						if(isInsideDirectory(sdCardRoot, file) && !file.exists()){
						
							FileOutputStream out = new FileOutputStream(file);
							if (out != null) {
								out.write(fileBytes);
								out.flush();
								out.close();
							}
						}
					}
				}
				// Upsert keyed on message id, so a message sent again updates the stored row
				// instead of adding a duplicate.
				boolean isMesgExist=db.isMessageExist(messageId);
				if(!isMesgExist)
					db.createMessage(mesgText, senderId, senderName, msgDate, messageId, groupId, messageType, imgName,type);
				else
					db.updateMessage(mesgText, senderId, senderName, msgDate, messageId, groupId,messageType, imgName,type);
			
			new PavilionMessage(senderId,  messageId, senderName, msgDate, mesgText, groupId, messageType, imgName,type);
			 System.out.print("");
			}
				// Trailing int after the message list; it has to be read so the next section code
				// starts at the right place.
				messageViewID = commUtils.readInt(inputStream);
			
		 
			
			Log.e(" messageViewID  =", messageViewID+"");
		} catch (Exception e) {
			// Closes the handle and rethrows, so dataArrived's catch skips the group section and
			// the refresh.
			e.printStackTrace();
			db.close();
			throw new RuntimeException(e);
		}
		db.close();
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator is
	 * appended so that a sibling such as "/data/app2/x" does not pass as being inside "/data/app".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Reads a group id and a friend count, then per friend an id, a name, an image flag and
	 * optional image bytes. Each friend is inserted or updated as an unblocked friend and linked
	 * to the group if not already linked. A one-to-one group with exactly two listed members is
	 * then renamed after the member who is not the user. Exceptions are swallowed and the handle
	 * is closed afterwards.
	 */
	private void readFriend(InputStream inputStream, StadiumScreen context,
			CommunicationUtil commUtils) {
		PavilionDBHandler db = new DatabaseHandler(context);
		PavilionUser pavUser;
		db.open();
		try {
			/*
			 * Read group id and number of friends
			 */

			int groupIds = commUtils.readInt(inputStream);
			Log.e("groupId =", ""+groupIds);
			
			int frndsSize = commUtils.readInt(inputStream);
			Log.e("friendSize =", ""+frndsSize);
			List<PavilionUser> participents = new ArrayList<PavilionUser>();
			PavilionGroup nGroup = db.getGroupInfo(groupIds);
			ArrayList<PavilionUser> partices =  new ArrayList<PavilionUser>();
			
			for (int y = 0; y < frndsSize; y++) {

				int friendId = commUtils.readInt(inputStream);
				
				Log.e("friendId =", ""+friendId);
				String friendName = commUtils
						.readString(inputStream);
				Log.e("friendName =", ""+friendName);
				int imageAvailabe = commUtils.readInt(inputStream);
				
				Log.e("imageAvailabe =", ""+imageAvailabe);
				byte[] frinedImage = null;

				if (imageAvailabe == 1) {

					frinedImage = commUtils.readImageByteArray(inputStream);
					Log.e("frinedImage =", ""+frinedImage.length);

				}
				
				// An existing friend record is reused, but its name, group and image are
				// overwritten with the server values; the image becomes null when no image was
				// sent.
				pavUser =  db.hasFriend(friendId);
				if(pavUser == null){
					pavUser = new PavilionUser();
					pavUser.id = friendId;
					pavUser.name = friendName;
					pavUser.groupId = groupIds;
					pavUser.friendImage = frinedImage;
					participents.add(pavUser);
				}else{
					pavUser.name = friendName;
					pavUser.groupId = groupIds;
					pavUser.friendImage = frinedImage;
					participents.add(pavUser);
				}
				
				
				if (!db.isFriendExist(pavUser.id)) {
					db.insertPavilionFriend(pavUser.id,
							pavUser.name, pavUser.friendImage, Constants.FRIEND_TYPE,
							Constants.UNBLOCK_USER_DATABASE);
				} else {
					db.updatePavilionFriend(pavUser.id,
							pavUser.name, pavUser.friendImage, Constants.FRIEND_TYPE,
							Constants.UNBLOCK_USER_DATABASE);
				}
				
				// The group link is added only once, so a friend listed again is not duplicated in
				// the group.
				if(!db.isFriendExistInGroup(pavUser.id, groupIds)){
					db.addFriendToGroup(pavUser.groupId, pavUser.id);
				}
				
				partices.add(pavUser);
			}
			

			StringBuffer greoup_name = new StringBuffer();
		
			if(nGroup.type == Constants.GROUP_TYPE_ONE_2ONE && partices.size() == 2){
				
				if(SettingsPreferencesUtills.getSettingsPreferences()
					.getUserKey(context).equals(partices.get(0).id+"")){
					
					greoup_name.append(partices.get(1).name);
					
				}else{
					
					greoup_name.append(partices.get(0).name);
				}
				db.updateGroup(groupIds, greoup_name.toString());				
			}
		} catch (Exception e) {
		}
		db.close();
	}
	@Override
	public void startProgressBar(Object object) {
		
	}
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;		
	}
	
	/**
	 * Same worker shutdown as cancleRequest, but the shared request code is left unchanged.
	 */
	public void stopHttpWorker() {
		if(httpWorker!=null){
			httpWorker.isLive = false;
			httpWorker = null;
		}		
	}

}
