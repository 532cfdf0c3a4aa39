/*
 * Shows the saved phone number and waits about two minutes for a four-digit verification code. A
 * worker thread drives a 120-step progress bar, while a Timer whose ticks run on the UI thread
 * drives a minutes:seconds countdown. When the countdown runs out, the Timer is cancelled, the
 * verification label starts blinking and an alert asks for manual entry. onNextBtn compares the
 * typed digits with the code kept in UserPreferences; on a match it marks the phone as entered and
 * opens the profile screen. During onCreate the instance stores itself in Resources and in a
 * static SmsReceiver field.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.receivers.SmsReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class RegistrationProgressScreen extends Activity {

	private ProgressBar progressBar;
	public TextView countDownTime;
	/**
	 * Progress step shared by the worker thread and any caller of setmProgressStatus; it runs from
	 * 1 to 120 and is then reset to 0, and the loop stops when it holds 0 or at least 120.
	 */
	private int mProgressStatus = 1;
	private Handler mHandler = new Handler();
	public static Object parentClass;
	/**
	 * Countdown state, changed only by the Timer task on the UI thread; 1 minute and 59 seconds
	 * gives a first displayed value of "1:59".
	 */
	public int seconds = 59, minutes = 1;
	private TextView digitOne, digitTwo, digitThree, digitfour, verificationTextLable;
	private ImageView cancelBtn;
	/**
	 * Set by finishActivityManual before it finishes, so onStop can tell a user-requested exit
	 * from other stops.
	 */
	boolean isManually = false;
	public int getmProgressStatus() {
		return mProgressStatus;
	}

	public void setmProgressStatus(int mProgressStatus) {
		this.mProgressStatus = mProgressStatus;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Resources.getResources().setRegistrationProgresBar(this);

		setContentView(R.layout.registration_progress_dailog);

		// Keeps the display on while the countdown and progress bar run.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SmsReceiver.verificationScreen = this;
		TextView tv = (TextView) findViewById(R.id.number);
		// Shows the saved phone number so the user can check it; the edit-phone button closes this
		// screen.
		tv.setText(UserPreferences.getPreferences().getPhone(this));

		tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
		tv.setTypeface(Resources.getResources().getCustomFont());

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		countDownTime =(TextView) findViewById(R.id.progressbarTime);
		digitOne = (TextView) findViewById(R.id.digitOne);		
		digitTwo = (TextView) findViewById(R.id.digitTwo);		
		digitThree = (TextView) findViewById(R.id.digitThree);
		digitfour = (TextView) findViewById(R.id.digitFour);
		verificationTextLable = (TextView)findViewById(R.id.verificationCodTextLable);
		cancelBtn = (ImageView)findViewById(R.id.editPhone);

		// The edit-phone image acts as cancel and closes this screen through finishActivityManual.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivityManual();
			}
		});

		// The countdown starts before the progress thread; both tick every 1000 ms but run
		// independently of each other.
		timer();	

		// Advances the progress bar once per second until it reaches 120.
		new Thread(new Runnable() {
			public void run() {

				// Starting from 1, the loop runs 119 times; the pass that reaches 120 resets the
				// value to 0, which fails the next check and ends the loop.
				while ( mProgressStatus < 120 && mProgressStatus!=0) {
					setmProgressStatus(++mProgressStatus);
					progressBar.setProgress(mProgressStatus);
					
					try {
						Thread.sleep(1000);

					}

					catch (InterruptedException e) {
						e.printStackTrace();
					}

					// mHandler was created as a field on the main thread, so this posts the same
					// value to that thread after each sleep.
					mHandler.post(new Runnable() {
						public void run() {

							progressBar.setProgress(mProgressStatus);
						}
					});
					if(mProgressStatus == 120)
						setmProgressStatus(0);
				}
			}
		}).start();
	}	

	// Toggles the verification label's visibility every second.
	private void blink() {
	    // The Handler binds to the calling thread's Looper. blink() is first called from the main
	    // thread, and each repeat is posted back to that same thread. It stops once the screen
	    // finishes.
	    final Handler handler = new Handler();
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            int timeToBlink = 1000; //in milliseconds
	            long l=timeToBlink;
	            try{Thread.sleep(l);}catch (Exception e) {}
	            handler.post(new Runnable() {
	                @Override
	                public void run() {
	                	if(verificationTextLable.getVisibility()==View.VISIBLE){
	                		verificationTextLable.setVisibility(View.INVISIBLE);
	                	}
	                	else{
	                		verificationTextLable.setVisibility(View.VISIBLE);
	                	}
	                	if (!isFinishing())
	                		blink();
	                }
	            });
	        }
	    }).start();
	}


			/**
			 * Handles the next button. The empty-field alert appears only when all four boxes are
			 * empty; if only some are filled, those are joined and checked, so "1" and "2" in two
			 * boxes are compared as the string "12".
			 */
			public void onNextBtn(View view){

				if(digitOne.getText().length() <= 0 && digitTwo.getText().length() <= 0
						&& digitThree.getText().length() <= 0 && digitfour.getText().length() <= 0){
					Resources.getResources().getPopUpScreen().showAlert(this, 5,
                           "Info", "Empty fields not allowed.", true);
				}
				else{
					String vericationNumer = digitOne.getText().toString()+
					digitTwo.getText().toString()+digitThree.getText().toString()+digitfour.getText().toString();

				String sendVerificationNumber = UserPreferences.
				getPreferences().getVerificationNumber(this);

				// On a match, the stored code is overwritten with "-1" and the phone-entered
				// setting is saved. The profile screen then starts as a new task, and both
				// SmsReceiver.previousScreen and this screen are finished, so previousScreen must
				// be non-null here.
				if(vericationNumer.equals(sendVerificationNumber)){
					UserPreferences.getPreferences().setVerificationNumber(this, "-1");
					SettingsPreferencesUtills.getSettingsPreferences().setPhoneNumberEntered(this,true);	
					
					Intent _intent = new Intent(this, ProfileInformationActivity.class);
					_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(_intent);
					SmsReceiver.previousScreen.finish();
					finish();
				}
				
				else{
					Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", 
							"Incorrect verification Code", true);
				}
			  }
			}


	/**
	 * Closes the screen at the user's request; isManually is set first so that onStop, which runs
	 * later, skips its log line.
	 */
	public void finishActivityManual(){
		isManually = true;
		Log.i(" **progress bar ", "manuall Finish called");
		super.finish();
		this.finish();
	}
	

	@Override
	protected void onStart() {
		super.onStart();

		Log.i("Progress Bar", "On Start.");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ProgressBar", "On Resume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isManually) {
			Log.i("PROG BAR", "On Stop*************");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer's background thread so no further ticks touch the views; Timer.cancel
		// may be called again after the task has already cancelled it at -1 minutes.
		t.cancel();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses return without reaching the superclass, so Activity's default back handling
		// is skipped; the user leaves through the edit-phone button instead.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * This Timer's background thread runs the countdown. It is cancelled when the countdown
	 * reaches -1 minutes, or when the screen is destroyed.
	 */
	Timer t = new Timer( );

    // Counts down once per second; when time runs out, starts blinking and asks for manual entry.
    private void timer() {

        // Fixed-rate schedule: the first run is immediate (delay 0), then one every 1000 ms; each
        // run moves to the UI thread because it changes countDownTime.
        t.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        RegistrationProgressScreen.this.runOnUiThread(new Runnable() {
                            public void run() {
                            	// Trace from 1:59: each tick shows the current value and then
                            	// decrements seconds. When seconds hits 0, the display shows
                            	// minutes:0, seconds resets to 60 and minutes drops, so "1:1"
                            	// becomes "1:0" and the next tick shows "0:60". After "0:0",
                            	// minutes is -1, so the 120th tick, counting the immediate first
                            	// one, takes the else branch.
                            	if(minutes != -1){
                            		countDownTime.setText(String.valueOf(minutes)+":"+String.valueOf(seconds));
                            			seconds--;
                                		if(seconds == 0){
                                			countDownTime.setText(minutes+":"+seconds);
                                				seconds = 60;
                                				minutes--;
			                                }
                          			}
                           else{
                        	   		// Cancelling from inside the task stops further ticks; blink()
                        	   		// is called here on the UI thread, so its Handler binds to the
                        	   		// main Looper.
                        	   		t.cancel();
                        	   		blink();
                        	            							// The alert is posted through mHandler rather than
                        	            							// shown inline, so it runs after the current tick
                        	            							// finishes.
                        	            							mHandler.post(new Runnable() {
                        	            						
                        	        		@Override
                        	        		public void run() {
                        	        		    Resources.getResources().getPopUpScreen().showAlert(RegistrationProgressScreen.this, 5,
                                                 "Info", "Auto SMS verification failed.Please enter manual 4 digit code.", true);
                        	        		}
                        	        	});  	

                           }                	
                                      }
                                 });
                              }
                            }, 0, 1000);
                		 }

}
