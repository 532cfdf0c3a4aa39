/*
 * Runs a social messages screen: it lists messages from the shared MySocial model and offers a
 * text box with a send button. Send checks for a stored Facebook token and for Twitter data, asks
 * the user to log in where one is missing, and requires registration. It then passes the text to
 * postSocialComment, which needs a message tapped in the list first. Each updateArticleView also
 * shows any pending alert from the commentary or stadium model once, then resets it. As a
 * FacebookCallback, a login success sends a hidden profile request, and a failure shows an error
 * dialog, or a toast if the dialog fails.
 */
package com.rennevan.autumn.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FacebookLogin;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.CustomDialogClass;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.ArrayList;
import java.util.List;

public class OldSocialFragment extends Fragment implements FacebookCallback{

	/**
	 * Index 0 is the Facebook prompt and index 1 the Twitter prompt; once one is set, later sends
	 * skip that prompt and go on.
	 */
	private boolean[] isLoginAlertShown = new boolean[2];
	private ListView messagesList = null;
	private EditText msgEt = null;	
	private ImageButton sendBtn = null;
	private Suggestion selectedComment;
	/**
	 * Set only to true and never cleared, so a detected login counts for the rest of this
	 * instance's life.
	 */
	boolean isFbAvailable=false, isTwitterAvailable= false;	
	/**
	 * Cached so the layout is inflated once per instance and refilled on each onCreateView.
	 */
	View root = null;

	public Suggestion getselectedComment(){
		return selectedComment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if( root == null){
			root = inflater.inflate(R.layout.social_fragment_screen, null);
		}
		updateArticleView(root);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		onDestroyView();		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		onDestroy();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		onDetach();
	}
	/**
	 * Response code 3 picks the commentary model's alert, and anything else picks the stadium
	 * model's. An alertType of -1 means nothing is pending, and resetting to -1 with empty texts
	 * keeps the same alert from showing again.
	 */
	public void updateArticleView(View root){
		setMessages(root);
		if(Resources.getResources().getStadium().responseCode == 3 ){
			if(Resources.getResources().getCommentary().alertType!=-1){
				int alertType=Resources.getResources().getCommentary().alertType;
				String alertTitle=Resources.getResources().getCommentary().alertTitle;
				String alertBody=Resources.getResources().getCommentary().alertBody;
				Resources.getResources().getPopUpScreen().showAlert(getActivity(), alertType, alertTitle, alertBody, true);
				Resources.getResources().getCommentary().alertType=-1;
				Resources.getResources().getCommentary().alertTitle="";
				Resources.getResources().getCommentary().alertBody="";
			}
		}else{
			if(Resources.getResources().getStadium().alertType!=-1){
				int alertType=Resources.getResources().getStadium().alertType;
				String alertTitle=Resources.getResources().getStadium().alertTitle;
				String alertBody=Resources.getResources().getStadium().alertBody;
				Resources.getResources().getPopUpScreen().showAlert(getActivity(), alertType, alertTitle, alertBody, true);
				Resources.getResources().getStadium().alertType=-1;
				Resources.getResources().getStadium().alertTitle="";
				Resources.getResources().getStadium().alertBody="";
			}
		}
	}
	private void setMessages(View root){
		messagesList = (ListView)root.findViewById(R.id.msgs_list);
		TextView noSocialMessages = null;
		msgEt = (EditText)root.findViewById(R.id.msg_box);
		sendBtn = (ImageButton)root.findViewById(R.id.msg_send_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input does nothing; whitespace-only input passes here and is rejected
				// further down.
				if(msgEt.getText().toString().length()>0){
					if(!Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(getActivity())))
						isFbAvailable = true;
					if(Resources.hasTwitterData(getActivity()))
						isTwitterAvailable= true;

					// Both logged in goes on. Neither logged in shows the combined login dialog
					// every time and stops. If one network is missing, its prompt is shown once
					// and this tap stops. Example: Facebook token present and no Twitter data
					// gives the Twitter prompt first, which sets isLoginAlertShown[1]; the next
					// tap goes on to the registration check.
					if(isFbAvailable && isTwitterAvailable){}	
					else if(!isFbAvailable && !isTwitterAvailable){						
						loginMessage();
						return;
					}else if(!isTwitterAvailable){
						if(!isLoginAlertShown[1]){
							twitterLoginMessage();
							return;
						}
					}else if(!isFbAvailable){
						if(!isLoginAlertShown[0]){
							facebookLoginMessage();
							return;
						}
					}
					if(!Resources.getResources().isUserRegistered(getActivity())){
						// The activity is stored in this static field before the type-24
						// registration alert is shown.
						CustomDialogClass.parentObject =  getActivity();
						Resources.getResources().getPopUpScreen().showAlert(getActivity(), 24, "Registration", "Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?", true);
					}else{
						String message = msgEt.getText().toString();
						// Text of only spaces is dropped here, and the box keeps its contents.
						if(message.trim().length()>0){
							sendMsg();
						}
					}
				}
			}
		});
		List<Suggestion> messages = Resources.getResources().getMySocial().getMessages();
		// A null list leaves the list without a click listener, so no message can be selected.
		if(messages!=null){
			if(noSocialMessages!=null)
				noSocialMessages.setVisibility(View.GONE);
			messagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position is looked up in a fresh getMessages() result, so this assumes
					// the list's rows match that list's order; every tap also resets the chosen
					// message's replies to an empty list.
					selectedComment = Resources.getResources().getMySocial().getMessages().get(position);
					selectedComment.setReplies(new ArrayList<>());
				}
			});

		}else if(noSocialMessages!=null)
			noSocialMessages.setVisibility(View.VISIBLE);
	}

	public void showReplies(){
		// Needs selectedComment to be non-null. The message's description is the dialog text, and
		// the replies list view is embedded below it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("Replies");
		alertDialog.setMessage(selectedComment.getSuggestionDesc());

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.replies_listview, null);
		ListView view1 = (ListView)view.findViewById(R.id.replies_list);
		alertDialog.setView(view);
		// AlertDialog buttons dismiss the dialog by themselves, so the empty listener just closes
		// it.
		alertDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {				
			}
		});
		alertDialog.show();
	}
	/**
	 * Both login buttons act only when the host is a StadiumScreen, which startFBLogin receives as
	 * both of its arguments.
	 */
	private void loginMessage(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setTitle("Message").setMessage("You need to login to both or any of the following social media.");
		alertDialogBuilder.setPositiveButton("Facebook", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				if(getActivity() instanceof StadiumScreen){
					FacebookLogin mFacebookLogin = new FacebookLogin();
					mFacebookLogin.startFBLogin((StadiumScreen)getActivity(), (StadiumScreen)getActivity());
				}
			}
		});
		alertDialogBuilder.setNeutralButton("Twitter", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(getActivity() instanceof StadiumScreen){
					((StadiumScreen)getActivity()).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							((StadiumScreen)getActivity()).twitterOauthLogin();
						}
					});
				}				
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {					
			}
		});
		
		alertDialogBuilder.show();
	}
	private void facebookLoginMessage(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Message").setMessage("You are not login to facebook. Your messages will not be posted on facebook wall. Would you like to login to facebook?");
		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				if(getActivity() instanceof StadiumScreen){
					FacebookLogin mFacebookLogin = new FacebookLogin();
					mFacebookLogin.startFBLogin((StadiumScreen)getActivity(), (StadiumScreen)getActivity());
				}
			}
		});
		alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {					
			}
		});		
		alertDialogBuilder.show();
		// The flag is set as soon as the dialog is shown, whatever the user answers.
		isLoginAlertShown[0] = true;
	}
	private void twitterLoginMessage(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Message").setMessage("You are not login to Twitter. Your messages will not be posted on Twitter. Would you like to login to Twitter?");
		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				if(getActivity() instanceof StadiumScreen){
					((StadiumScreen)getActivity()).runOnUiThread(new Runnable() {  
						@Override   
						public void run() {
							((StadiumScreen)getActivity()).twitterOauthLogin();  
						}
					}); 
				}
			}
		});
		alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {					
			}
		});
		
		alertDialogBuilder.show();  
		// Set after showing, as with Facebook, so a later send goes on without asking again.
		isLoginAlertShown[1] = true;
		
	}
	private void sendMsg(){
		postSocialComment(msgEt.getText().toString());
		// The box is cleared whatever postSocialComment did with the text.
		msgEt.setText("");
	}
	private void postSocialComment(String message){
		// With a message selected, this casts the host to StadiumScreen and clears its
		// isProgressBarShown flag. With none selected, it shows info alert type 5.
		if(selectedComment!=null){
			((StadiumScreen)getActivity()).isProgressBarShown = false;
		}else{
			Resources.getResources().getPopUpScreen().showAlert(getActivity(), 5, "Info", "Please select any message and then post a reply on it.", true);
		}		
	}
	@Override
	public void onSuccess() {	
		// On login success, sends a hidden Facebook request with the profile-update data held in
		// Resources.
		NetManager.sendFBHiddenRequest(getActivity(), getActivity(), Resources.getResources().getFbUpdateProfile());
	}
	@Override
	public void onFail(String msg) {
		// Failures are shown only while the current activity context is a StadiumScreen; if the
		// dialog throws, the same message appears as a long toast instead.
		if(CCApplication.currentActicityContext instanceof StadiumScreen){
			try{
				showFBALert(msg);				
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(CCApplication.currentActicityContext, msg, Toast.LENGTH_LONG).show();
			}				
		}		
	}
	private void showFBALert(String msg){
		new AlertDialog.Builder(getActivity())
		.setTitle("Error")
		.setMessage(msg)
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {			
			}
		})
		.show();
	}
}
