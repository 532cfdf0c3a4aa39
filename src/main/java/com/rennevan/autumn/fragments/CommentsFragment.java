/*
 * Shows the comments of the current match as a list of Suggestion items read from the shared
 * comment list's temporary buffer, and lets the user post a comment, page through more comments,
 * open highlights or add a commenter to Pavilion. onCreateView inflates the layout once and calls
 * updateCommentsView. That method either replaces the adapter's data or, while isLoading is set,
 * merges the buffer into it, then derives the from and to ids from the first and last items.
 * Posting uses from, scrolling to the end uses to, and repaintNewBtn uses from again. Each of
 * these sets isLoading first, so the next update is merged rather than replaced.
 */
package com.rennevan.autumn.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.Comment;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.CommentListAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CustomDialogClass;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

public class CommentsFragment extends ListFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Static, set to the hosting activity on every onCreateView, so code outside the fragment can
	 * reach it.
	 */
	public static Object parentObject = null;
	private Vector<Suggestion> commentDataBuffer = null;
	private CommentListAdapter adapter = null;
	private EditText addCommentFiled = null;
	private ImageButton addCommentBtn = null;
	private View root = null;
	private ImageView emptyAlert = null;
	private ListView lv = null;

	/**
	 * Set before each network request and cleared only after appendNewItemsExistingList merges a
	 * non-empty buffer; onScroll will not start another page while it is set.
	 */
	private boolean isLoading = false;

	public View onCreateView ( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState ) {
		if (Resources.resources != null) {
			// The view is inflated only on the first call and reused after that, so the list and
			// its adapter survive repeated onCreateView calls.
			if (root == null) {
				root = inflater.inflate(R.layout.comments_relative_layout, container,false);
				lv = (ListView) root.findViewById(android.R.id.list);
			}
			CommentsFragment.parentObject = getActivity();
			updateCommentsView(root);
		}
		return root;
	}

	public void onPause () {
		super.onPause();
		onDestroyView();
	}

	public void onDestroyView () {
		super.onDestroyView();
	}

	public void onDestroy () {
		super.onDestroy();
		onDetach();
	}

	/**
	 * Listeners are attached only if onCreateView already found the list, which needs
	 * Resources.resources to be non-null.
	 */
	public void onStart () {
		super.onStart();
		if (lv != null) {
			lv.setOnItemSelectedListener(this);
			lv.setOnScrollListener(this);
			lv.setScrollContainer(true);
		}
	}

	public void updateCommentsView ( View view ) {
		final RelativeLayout relLay = (RelativeLayout) view.findViewById(R.id.relLay);
		relLay.setBackgroundResource(0);

		// The buffer holds the latest batch of comments, not necessarily the whole list shown.
		commentDataBuffer = Resources.getResources().getCommentList().getTempBuffer();
		emptyAlert = (ImageView) view.findViewById(R.id.emtpyMsg);
		addCommentFiled = (EditText) view.findViewById(R.id.msg_box);

		addCommentBtn = (ImageButton) view.findViewById(R.id.msg_send_btn);
		addCommentBtn.setOnClickListener(this);

		if (commentDataBuffer != null) {
			lv = (ListView) view.findViewById(android.R.id.list);

			lv.setOnItemClickListener(this);

			// When idle, the batch replaces what the adapter shows; while loading, it is appended,
			// so fetched pages accumulate.
			if (!isLoading) {
				if (adapter != null) {
					adapter.setVector(commentDataBuffer);
					adapter.notifyDataSetChanged();
				}
				else {
					adapter = new CommentListAdapter(getActivity(),commentDataBuffer);
					lv.setAdapter(adapter);
				}
			}
			else {
				appendNewItemsExistingList();
			}

			// from takes the first item's id and to the last item's id; with ids 120, 118, 95,
			// from is 120 and to is 95. A single item gives both its id, and an empty list gives 0
			// for both, which also stops onScroll paging.
			if (adapter.getVector().size() == 0) {
				to = 0;
				from = 0;
			}
			else if (adapter.getVector().size() == 1) {
				to = adapter.getVector().get(0).getSuggestionId(); 
				from = adapter.getVector().get(0).getSuggestionId();
			}
			else {
				to = adapter.getVector().get(adapter.getVector().size() - 1).getSuggestionId();
				from = adapter.getVector().get(0).getSuggestionId();
			}

			if (adapter.getVector().size() > 0) {
				emptyAlert.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
			else {
				lv.setVisibility(View.GONE);
				emptyAlert.setVisibility(View.VISIBLE);
			}
		}
		else {
			// A null buffer hides the list and shows the empty image.
			emptyAlert = (ImageView) view.findViewById(R.id.emtpyMsg);
			lv.setVisibility(View.GONE);
			emptyAlert.setVisibility(View.VISIBLE);
		}

		// Status -2 marks a pending alert; resetting it to 0 first makes the alert show only once.
		if (Resources.getResources().getCommentList().status == -2) {
			Resources.getResources().getCommentList().status = 0;
			Resources.getResources().getPopUpScreen().showAlert(getActivity(),Resources.getResources().getCommentList().alertType,Resources.getResources().getCommentList().alertTitle ,Resources.getResources().getCommentList().alertBody ,true);
		}
	}

	private int to,from;
	public int getFrom () {
		return from;
	}

	/**
	 * Unregistered users, meaning those with an empty stored email, get the registration prompt.
	 * Otherwise the trimmed text must be 1 to 140 characters long, so 141 characters trigger the
	 * limit alert and blank input triggers the empty-field alert.
	 */
	public void onClick ( View v ) {
		if ( UserPreferences.getPreferences().getEmail(getActivity()).equals("")) {
			CustomDialogClass.parentObject = getActivity();
			Resources.getResources().getPopUpScreen().showAlert(getActivity(),24,"Registration","Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",true);
		}else if(!addCommentFiled.getText().toString().trim().equals("")&&addCommentFiled.getText().toString().trim().length()>0){
			if(addCommentFiled.getText().toString().trim().length()>140){
				Resources.getResources().getPopUpScreen().showAlert(getActivity(),5,"Info","Max character limit is 140",true);
			}else{
				Comment comment = new Comment();
				comment.sType = "2";
				// The comment is tied to the current match by its id, turned into a string.
				comment.cid = new StringBuilder().append(RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]).toString();
				comment.object = getActivity();
				comment.text = addCommentFiled.getText().toString().trim();
				// The field is cleared and isLoading set before sending, so the refresh that
				// follows merges into the existing list.
				addCommentFiled.setText("");
				isLoading = true;
				Utils.hideKeyBoard(getActivity());
				NetManager.sendSuggestion(getActivity(), getActivity(),Resources.getResources().getCommentList(), comment.text,comment.cid,comment.sType, from);

			}
		}else
			Resources.getResources().getPopUpScreen().showAlert(getActivity(),5,"Info","Empty field not allowed" ,true);
	}

	public void onItemSelected ( AdapterView<?> parent, View row, int position, long id ) {
		if ( adapter.getItemViewType(position) == 0 ) {
			row.setBackgroundResource(R.drawable.list_item_selected);
			TextView senderName = (TextView) row.findViewById(R.id.sender_name);
			senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
			senderName.setTypeface(Resources.getResources().getCustomTextFont());

			TextView senderLatestTime = (TextView) row.findViewById(R.id.sender_latesttime);
			senderLatestTime.setTextColor(getResources().getColor(R.color.text_color_listitems));
			senderLatestTime.setTypeface(Resources.getResources().getCustomTextFont());

			// Converts the adapter position into a child index among the visible rows; position 12
			// with row 10 first on screen gives child 2.
			int diplayPosition = position - parent.getFirstVisiblePosition();

			// Reset the style of every other visible row
			for (int count = 0; count < parent.getChildCount(); count++) {
				if (count != diplayPosition) {
					View view = parent.getChildAt(count).findViewById(R.id.recent_match_id);
					view.setBackgroundResource(R.drawable.list_item_unselected);
					TextView senderName1 = (TextView) view.findViewById(R.id.sender_name);
					senderName1.setTextColor(getResources().getColor(R.color.text_color_listitems));
					senderName1.setTypeface(Resources.getResources().getCustomTextFont());

					TextView senderLatestTime1 = (TextView) view.findViewById(R.id.sender_latesttime);
					senderLatestTime1.setTextColor(getResources().getColor(R.color.text_color_listitems));
					senderLatestTime1.setTypeface(Resources.getResources().getCustomTextFont());

				}
			}
		}
	}

	public void onNothingSelected ( AdapterView<?> arg0 ) {
	}

	public void onScroll ( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
		// Fires when the last row is visible, for example first 5 plus 6 visible equals a total of
		// 11. It also needs a non-empty list, a last id above 1 and no request already running.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0 && to > 1 && !isLoading) {
			isLoading = true;
			loadMoreDAta();
		}
	}

	public void onScrollStateChanged ( AbsListView view, int scrollState ) {
	}

	/**
	 * Asks for comments starting at from, with -1 in the other bound, but only when lciMap has an
	 * entry for the current match and from is positive and below that entry. For example, from 40
	 * with an entry of 45 sends the request, and from 45 does not.
	 */
	public void repaintNewBtn ( View view) {
		int matchid= RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]; 
		Log.e("****************  from **********************", from+"");
		if(RunratePanel.lciMap.get(matchid)!=null)
		{
			if(from>0 && from<RunratePanel.lciMap.get(matchid))
			{
				isLoading = true; 
				NetManager.getCommentsList(getActivity(), getActivity(), Resources.getResources().getCommentList(), new StringBuilder().append(RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]).toString(), "2" , from , -1);
			}
		}
	}

	/**
	 * Pages from the last shown id to, passing -1 for the from bound.
	 */
	private void loadMoreDAta () {
		NetManager.getCommentsList(getActivity(), getActivity(), Resources.getResources().getCommentList(), new StringBuilder().append(RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]).toString(), "2" , -1 , to);
	}

	private void appendNewItemsExistingList () {
		// The merge runs on the UI thread because it changes the adapter's data and calls
		// notifyDataSetChanged.
		getActivity().runOnUiThread(new Runnable() {
			public void run () {
				if (commentDataBuffer != null && commentDataBuffer.size() > 0) {
					if (adapter != null && adapter.getCount() > 0) {
						for (Suggestion score : commentDataBuffer) {
							adapter.getVector().add(score);
						}
					} else {
						adapter = new CommentListAdapter(getActivity(), commentDataBuffer);
						lv.setAdapter(adapter);
					}
					// The HashSet drops duplicates as judged by Suggestion's equals and hashCode
					// but loses order, so the sort that follows rebuilds the order using
					// Suggestion as a reversed Comparator.
					adapter.setVector(removeDuplicate(adapter.getVector()));
					Collections.sort(adapter.getVector(),Collections.reverseOrder(new Suggestion()));
					if(adapter!=null)
						adapter.notifyDataSetChanged();
					else{
						adapter = new CommentListAdapter(getActivity(),commentDataBuffer);
						setListAdapter(adapter);
					}
					isLoading = false;
				}

			}

		});
	}

	/**
	 * Changes the given vector in place and returns that same vector, with its order left as the
	 * HashSet iterates it.
	 */
	public Vector<Suggestion> removeDuplicate ( Vector<Suggestion> arlList ) {
		HashSet<Suggestion> h = new HashSet<Suggestion>(arlList);
		arlList.clear();
		arlList.addAll(h);
		return arlList;
	}

	private void inviteFriend ( final AdapterView<?> adopter,final int position ) {
		if ( UserPreferences.getPreferences().getEmail(getActivity()).equals("")) {
			CustomDialogClass.parentObject = getActivity();
			Resources.getResources().getPopUpScreen().showAlert(getActivity(),24,Constants.DEFAULT_ERROR_REGISTRATION_TITLE,Constants.DEFAULT_ERROR_REGISTRATION_BODY,true);
		} else {
			Suggestion data = (Suggestion) adopter.getItemAtPosition(position);

			// Tapping your own comment does nothing: the item's user id, as a string, is compared
			// with the stored user key.
			if(!new StringBuilder().append(data.getUserId()).toString().equals(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(getActivity()))){
			// The database is opened only for this lookup and closed right after it, before any
			// dialog is shown.
			dbHandler = new DatabaseHandler(getActivity());
			dbHandler.open();
			boolean isFriendExit = dbHandler.isFriendExistInGroup(data.getUserId(),UserPreferences.getPreferences().getPavillionId(getActivity()));
			dbHandler.close();
			if(!isFriendExit){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Are you sure you want to add this user to My Pavilion?")
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface dialog, int id) {
					// The item is read again at click time, and the AddUserToPavilion resource is
					// filled in before the request so the response handler can use those details.
					Suggestion data = (Suggestion) adopter.getItemAtPosition(position);
					Resources.getResources().getAddUserToPavilion().setUserId(data.getUserId());
					Resources.getResources().getAddUserToPavilion().setUserName(data.getUserName());
					Resources.getResources().getAddUserToPavilion().setUserImage(data.getUserImageArray());
					NetManager.addUserToPavilion(getActivity(),
								getActivity(), Resources.getResources().getAddUserToPavilion(),SettingsPreferencesUtills.getSettingsPreferences().getUserKey(getActivity()),data.getUserId());
	
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
				});
				builder.show();
			}
			else
				Resources.getResources().getPopUpScreen().showAlert(getActivity(),5,"Info","This user is already in your friend list.",true);
			}
		}
	}

	private void openHighlights () {
		// Requests the highlights screen for the current match, with both trailing arguments 0.
		NetManager.getMatchHighLightsScreen(getActivity(), getActivity(),Resources.getResources().getMatchHeighlights(),RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch],0,0);
	}
	/**
	 * Used only inside inviteFriend and replaced on each call.
	 */
	private DatabaseHandler dbHandler;
	public void onItemClick ( AdapterView<?> adopter, View arg1, int position,long arg3 ) {
		Log.e("********* count *********",new StringBuilder().append(position).toString());
		Suggestion data = (Suggestion) adopter.getItemAtPosition(position);
		// Comment type 8 opens the match highlights
		if(data.getCommentType()!=8){
			// Every comment type other than 8 goes to the add-to-Pavilion flow.
			inviteFriend(adopter, position);
		}else
			openHighlights();
		
	}
}
