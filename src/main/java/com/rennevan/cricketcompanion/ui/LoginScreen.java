/*
 * Shows a sign-in form whose heading and visible buttons depend on two "Y"/"N" flags and an int
 * read from the launching intent's extras. Tapping the login button first checks that both fields
 * hold text. It then either requests uploaded contacts for that id, or sends the name, password
 * and Facebook flag to the sign-in call, passing this activity as the callback target. The
 * forgot-password button puts this activity in a static field before opening its screen. Focus
 * changes bold the label of whichever field is active.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.ForgetPassword;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;

public class LoginScreen extends Activity implements View.OnClickListener
,View.OnFocusChangeListener {

	private TextView headingTitle = null;
	private TextView loginNameTextView =null;
	private TextView loginPassTextView =null;
	private EditText userName = null;
	private EditText password = null;
	private ImageButton loginButton =null;
	private ImageButton forgetPassButton =null;

	/**
	 * Compared case-insensitively with "Y"; any other value, including null from a missing extra,
	 * selects the plain sign-in path.
	 */
	private String facebookLoginParameter="N";
	private String pavilionLoginParameter="N";
	/**
	 * Id sent with the pavilion contacts request; getInt gives 0 when the extra is absent.
	 */
	private int tid=0;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		this.setContentView(R.layout.login_screen);

		facebookLoginParameter=this.getIntent().getExtras().getString("ISFB_LOGIN");
		pavilionLoginParameter=this.getIntent().getExtras().getString("IS_PAVILION_LOGIN");
		tid=this.getIntent().getExtras().getInt("tid");

		headingTitle = (TextView)findViewById(R.id.headingText);
		headingTitle.setTypeface(Utils.getCustomFont(this));

		loginNameTextView = (TextView)findViewById(R.id.logine_screen_nameheading);
		loginPassTextView = (TextView)findViewById(R.id.login_screen_passheading);

		userName = (EditText)findViewById(R.id.login_screen_name);
		password = (EditText)findViewById(R.id.login_screen_pass);

		loginButton = (ImageButton)findViewById(R.id.loginbtn_loginscreen);
		forgetPassButton = (ImageButton)findViewById(R.id.forgetpassbtn_loginscreen);

		loginButton.setOnClickListener(this);
		forgetPassButton.setOnClickListener(this);
		userName.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);

		loginNameTextView.setTypeface(Resources.getResources().getCustomTextFont());
		loginPassTextView.setTypeface(Resources.getResources().getCustomTextFont());

		// Facebook mode takes precedence over pavilion mode: the name label becomes "Email:" and
		// password recovery is hidden, while pavilion mode only hides recovery.
		if("Y".equalsIgnoreCase(facebookLoginParameter))
		{
			headingTitle.setText("FACEBOOK LOG IN");
			loginNameTextView.setText("Email:");
			forgetPassButton.setVisibility(View.GONE);
		}
		else
		{
			if("Y".equalsIgnoreCase(pavilionLoginParameter))
			{
				forgetPassButton.setVisibility(View.GONE);
			}
			headingTitle.setText("SIGN IN");
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public void manuallyFinish() {
		super.finish();
		this.finish();
	}

	private void getDataFromNetwork(){
		// The name is trimmed before the check but the password is not, so a name of only spaces
		// is refused while a password of only spaces is sent.
		if (userName.getText().toString().trim().equals("") || password.getText().toString().equals("")){
			Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Empty fields are not allowed", true);
		}
		else{
			// Pavilion mode uses the typed fields only for the empty check and requests uploaded
			// contacts with tid instead.
			if("Y".equalsIgnoreCase(pavilionLoginParameter))
			{
				NetManager.getUploadedContacts(this, this,Resources.getResources().getPavilionContacts(),tid);
			}
			else
			{
				NetManager.signInUser(this, this,Resources.getResources().getLogin(),userName.getText().toString(),password.getText().toString(),facebookLoginParameter);
			}

		}
	}
	public void backToMainScreen()
	{
		finish();
	}

	public void showProgressBar(final Intent progressBarscreen){
		startActivity(progressBarscreen);
	}

	public void arrowLeftClick(View v) {
		super.finish();
		finish();
	}
	public void arrowRightClick(View v) {
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton){
			getDataFromNetwork();
		}
		else if (v == forgetPassButton){
			// This activity is stored in a static field of ForgetPassword before the recovery
			// screen is started.
			ForgetPassword.signInObject = this;
			Intent iForgetPass = new Intent(this,ForgetPasswordScreen.class);
			startActivity(iForgetPass);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled; losing focus leaves both labels unchanged until the other
		// field gains focus and swaps the bold and normal styles.
		if (v == userName){
			if (hasFocus){
				loginNameTextView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
				loginPassTextView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		if (v == password){
			if (hasFocus){
				loginNameTextView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				loginPassTextView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			}
		}
	}
}
