/*
 * Reads a user name or email address, checks it locally and passes it to NetManager.forgetPassword
 * with a search type. The radio group's listener sets isUserName, and getDataFromNetwork reads
 * that flag when the send button is pressed. Input that fails a check shows an info popup instead
 * of starting a request.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;

/**
 * Screen to request a forgotten password by user name or email address.
 *
 */
public class ForgetPasswordScreen extends Activity implements View.OnClickListener {
	private TextView name = null;
	private ImageButton sendForgetPassSendMenuButton;
	/**
	 * Starts true, so a send before any radio change is treated as a user name (type 1).
	 */
	boolean isUserName = true;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.forget_password);
		TextView headingTitle = (TextView)findViewById(R.id.headingText);
		headingTitle.setTypeface(Utils.getCustomFont(this));



		RadioGroup isUerName  = (RadioGroup) findViewById(R.id.default_forget_radio_group);
		name = (TextView)  findViewById(R.id.forget_screen_name);
		sendForgetPassSendMenuButton = (ImageButton) findViewById(R.id.sendbutton_forgetpassword_screen);
		// setting click listeners
		sendForgetPassSendMenuButton.setOnClickListener(this);

		isUerName.setOnCheckedChangeListener(new DefualtView());




	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void manuallyFinish() {
		super.finish();
		finish(); 		
	}



	private void getDataFromNetwork(){
		// Rejects empty or all-space text; for example "  " trims to length 0 and shows the
		// empty-field popup.
		if(!name.getText().toString().equals("") && name.getText().toString().trim().length() > 0){ 


			// 1 = user name, 2 = email address
			int sType = 0;
			if(isUserName){
				sType = 1;
			} else {
				sType =2;
			}

			// In email mode the format is checked with Utils.isValidEmailId before any request is
			// made.
			if(!isUserName){
				if(!Utils.isValidEmailId(name.getText().toString())){
					Resources.getResources().getPopUpScreen().showAlert(ForgetPasswordScreen.this, 5, "Info", "Email address is not valid.", true);
				} else {
				NetManager.forgetPassword(
						this, 
						this, 
						Resources.getResources().getForgetPassword(),
						sType,
						name.getText().toString());
				}
			} else {
				if(name.getText().toString().trim().length() > 0){
				NetManager.forgetPassword(
						this, 
						this, 
						Resources.getResources().getForgetPassword(),
						sType,
						name.getText().toString());
				} else{
					Resources.getResources().getPopUpScreen().showAlert(ForgetPasswordScreen.this, 5, "Info", "User Name is not valid.", true);
					
				}
			}

		} 
		else {
			Resources.getResources().getPopUpScreen().showAlert(ForgetPasswordScreen.this, 5, "Info", "Empty fields are not allowed", true);
		}
	}

	public void backToMainScreen(){
		finish();
	}

	public void showProgressBar(Intent intent)
	{
		startActivity(intent);
	}

	public void arrowLeftClick(View view) {
		super.finish(); //close this screen
		finish(); 		
	}

	@Override
	public void onClick(View  view) {
		getDataFromNetwork();
	}

	public void arrowRightClick(View view) {
	}


	/**
	 * Any checked id other than user_name_radio switches to email mode, so a send then uses type 2
	 * and email validation.
	 */
	class DefualtView implements RadioGroup.OnCheckedChangeListener{
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(R.id.user_name_radio == checkedId){
				isUserName = true;
			} else {
				isUserName = false;
			}
		}
	}


}
