/*
 * Collects a phone number and proves it belongs to the user by texting it a generated code. On
 * create, a country list is read from an XML asset into two lists kept in the same order: Country
 * objects and their names for the spinner. The dial code field and the spinner update each other.
 * The Next button first shows a confirmation alert, and only sends when the static secondTry flag
 * is set. submitPhoneNumber then stores a new code, opens a progress screen and sends the SMS. A
 * timer raises an error after 100 seconds unless onResume cancels it first.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.receivers.SmsReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Screen where the user enters a phone number that is then verified with a code sent by SMS.
 */

public class PhoneVerificationActivity extends Activity implements MatchCenterListener {

    private EditText phoneNumber;
    private EditText countryCode;
    private Button nextButton;
    private boolean sendSmsSuccess;
    private Spinner countryName;
    /**
     * Filled by getCountries in the same order as countries, so spinner position i always names
     * countries.get(i).
     */
    List<String> spinnerCountries = new ArrayList<String>();
    /**
     * Static so other classes can read it; sendSMS sets it to "+" followed by the number with its
     * hyphen removed.
     */
    public static String sendingPhoneNumber = null;
    ImageButton menu_top_right;
    private boolean isMenuOpen;
    /**
     * Set only at the end of onCreate, after every view and listener is ready.
     */
    public static PhoneVerificationActivity instance;
    /**
     * Created only after a successful send and cancelled in onResume; stays null until the first
     * send.
     */
    private Timer registrationTimer = null;
    /**
     * While false, Next only shows the confirmation alert; when true, it sends the SMS straight
     * away.
     */
    public static boolean secondTry = false;
    private List<Country> countries = null;

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Registers this screen in static fields of other classes before the layout is built.
        ProfileInformationActivity.previousActivity = this;
        CCApplication.currentActicityContext = this;
        TextView headingText;
        TextView textDescription;
        setContentView(R.layout.phone_verification_activity);
        // A null shared Resources instance means the process was killed and restored, so the app
        // restarts and no view is touched.
        if (Resources.resources == null) {
            Utils.restartAppAfterProcessKilled(this);
            return;
        }

        headingText = (TextView) findViewById(R.id.headingText);
        textDescription = (TextView) findViewById(R.id.text_description);
        countryName = (Spinner) findViewById(R.id.country_name);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        countryCode = (EditText) findViewById(R.id.country_code);
        nextButton = (Button) findViewById(R.id.nextBtn);
        menu_top_right = (ImageButton) findViewById(R.id.menu_top_right_btn);


        menu_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideMenu();
            }
        });

        headingText.setTypeface(Utils.getRobotoFont(this));
        textDescription.setTypeface(Utils.getRobotoFont(this));
        nextButton.setTypeface(Utils.getRobotoFont(this));

        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();


            // Namespaces are turned off and no encoding is given, so the parser works out the
            // encoding from the stream.
            InputStream in_s = getApplicationContext().getAssets()
                    .open("country_codes.xml");

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            countries = getCountries(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Each item is a name from spinnerCountries, so selecting position i maps directly to
        // countries.get(i) in CountriesListener.
        if (!countries.isEmpty()) {
            String[] arr = spinnerCountries.toArray(new String[spinnerCountries
                    .size()]);
            ArrayAdapter<String> countriesAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_textview, arr);
            countryName.setAdapter(countriesAdapter);
            countryName.setOnItemSelectedListener(new CountriesListener());
        }

        // Kept final so the later network country lookup can use it.
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(android.content.Context.TELEPHONY_SERVICE);

        countryCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Country selectedCountry = null;
                int position = 0;
                // Selects the first country whose dial code equals the typed text. Partial or
                // empty text selects nothing, so the typed text is left as it is.
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).phoneCode.equals(s.toString())) {
                        selectedCountry = countries.get(i);
                        position = i;
                        break;
                    }
                }

                // Only an exact match moves the spinner; typing "9" then "91" moves it only once
                // "91" matches an entry.
                if (selectedCountry != null) {
                    countryName.setSelection(position);
                }
                System.out.println(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println(s);
            }
        });

        // The network country ISO code is upper-cased and used as the name of a string resource
        // holding the dial code, for example "in" becomes "IN". Setting the text then fires the
        // watcher above, which selects that country.
        if (!Utils.isNullOrEmptyString(telephonyManager.getNetworkCountryIso())) {
            String dialingCode = this
                    .getResources()
                    .getString(
                            Utils.getIdOfResource(telephonyManager
                                    .getNetworkCountryIso().toUpperCase(), "string", this));
            countryCode.setText(dialingCode);
        }

        // Once the first validation has been completed, the button is relabelled, since this
        // screen is then reached to change an existing number.
        if (SettingsPreferencesUtills.getSettingsPreferences()
                .getPhoneValidationFirstTimeComplete(this)) {
            nextButton.setText("Ok");
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; otherwise the "Please fill all fields" alert is
                // shown instead.
                if (phoneNumber.getText().toString().length() > 0
                        && countryCode.getText().toString().length() > 0) {
                    if (phoneNumber.getText().toString().length() > 0
                            && countryCode.getText().toString().length() > 0) {

                        // On the first try the number is shown for confirmation as " + 91 -
                        // 9876543210" using popup id 32, and nothing is sent yet.
                        if (!secondTry)
                            Resources
                                    .getResources()
                                    .getPopUpScreen()
                                    .showAlert(PhoneVerificationActivity.this, 32,
                                            "Contact Verification",
                                            " + " + countryCode.getText().toString() + " - " + phoneNumber.getText().toString(), true);
                        else {
                            // Sends, then registers this screen with the SMS receiver as the
                            // screen to come back to.
                            submitPhoneNumber();
                            SmsReceiver.previousScreen = PhoneVerificationActivity.this;
                        }
                    } else {
                        Resources
                                .getResources()
                                .getPopUpScreen()
                                .showAlert(
                                        PhoneVerificationActivity.this, 5, "Error",
                                        "Please enter a valid phone number.", true);

                    }
                } else {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert(PhoneVerificationActivity.this, 5, "Error",
                                    "Please fill all fields.", true);
                }
            }
        });

        instance = this;
    }

    /**
     * Picks the icon from the state before the toggle: a closed menu gets the selected icon
     * because showCustomMenuItemDiaog is about to open it.
     */
    private void showHideMenu() {
        if (!isMenuOpen)
            menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_left_selected));
        else
            menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
        showCustomMenuItemDiaog();
    }

    /**
     * Copies the chosen country's dial code into the code field. That fires the text watcher,
     * which finds the same entry again.
     */
    class CountriesListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View view, int position,
                                   long id) {
            countryCode.setText(countries.get(position).phoneCode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }

    /**
     * Walks the parser events until END_DOCUMENT. A "country" start tag builds a Country from
     * attributes 0, 1 and 2, read by position as code, dial code and name, so the asset's
     * attribute order must follow that. The matching end tag appends the country to the result and
     * its name to spinnerCountries. currentCountry is not reset, but end tags of other elements
     * fail the name check, so nothing is added twice. A document with no country tags gives an
     * empty list.
     */
    private List<Country> getCountries(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<Country> countries = new ArrayList<Country>();
        int eventType = parser.getEventType();

        Country currentCountry = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("country")) {
                        currentCountry = new Country(parser.getAttributeValue(0),
                                parser.getAttributeValue(1),
                                parser.getAttributeValue(2));

                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("country")
                            && currentCountry != null) {
                        countries.add(currentCountry);
                        spinnerCountries.add(currentCountry.name);
                    }
            }

            eventType = parser.next();
        }

        return countries;
    }

    /**
     * The constructor takes code, then phoneCode, then name, which is not the order the fields are
     * declared in.
     */
    class Country {
        public String phoneCode;
        public String code;
        public String name;

        public Country(String code, String phoneCode, String name) {
            this.code = code;
            this.phoneCode = phoneCode;
            this.name = name;
        }
    }

    /**
     * The menu key toggles the custom menu; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showHideMenu();
            // the custom menu is shown instead of the default key handling
            bResult = false;
        } else {
            bResult = super.onKeyDown(keyCode, event);
        }

        return bResult;
    }

    /**
     * Expects "code-number", for example "91-9876543210" becomes "+919876543210", and stores it in
     * sendingPhoneNumber even if the send later fails. The text is split into SMS-sized parts,
     * with one sent-intent per part so both lists passed to sendMultipartTextMessage have the same
     * length. Any exception shows a toast and makes the result false.
     */
    private boolean sendSMS(String phoneNumber, String message) {
        sendingPhoneNumber = "+" + phoneNumber.replace("-", "");
        sendSmsSuccess = true;
        SmsManager sms = SmsManager.getDefault();
        try {
            ArrayList<String> messages = sms.divideMessage(message);
            ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < messages.size(); i++) {
                Intent sentIntent = new Intent();
                PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                        sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                listOfIntents.add(pi);
            }
            sms.sendMultipartTextMessage(sendingPhoneNumber, null, messages,
                    listOfIntents, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Resources
                    .getResources()
                    .getPopUpScreen()
                    .showToastMessage(Resources.getResources().getProgresBar(),
                            "exception occurred!" + ex.getMessage());
            sendSmsSuccess = false;
        }

        return sendSmsSuccess;
    }

    /**
     * The new code is saved in user preferences before the SMS goes out, and it is the only
     * content after the fixed text.
     */
    public void submitPhoneNumber() {
        StringBuffer message = new StringBuffer();
        String phone;
        message.append("Please provide the following code in CricketCompanion to complete the verification process. \n\n");
        String code = Utils.getVerificationCode();
        UserPreferences.getPreferences().setVerificationNumber(this, code);
        message.append(code);

        // A leading zero is dropped before the country code is added, for example code "91" and
        // "09876543210" give "91-9876543210"; without a zero the number is used as typed.
        if (phoneNumber.getText().toString().startsWith("0"))
            phone = countryCode.getText().toString() + "-"
                    + phoneNumber.getText().toString().substring(1);
        else
            phone = countryCode.getText().toString() + "-"
                    + phoneNumber.getText();

        // The progress screen starts before the send, so it is already open whatever sendSMS
        // returns.
        Intent progressBar = new Intent(this, RegistrationProgressScreen.class);
        startActivity(progressBar);
        if (sendSMS(phone, message.toString())) {

            // After 100000 ms, which is 100 seconds, the error alert appears unless the received
            // flag has been set by then. onResume cancels this timer when the screen comes back.
            registrationTimer = new Timer();
            registrationTimer.schedule(new TimerTask() {
                public void run() {
                    if (!Resources.IS_SMS_NOTIFICATION_RECEIVED) {
                        Resources
                                .getResources()
                                .getPopUpScreen()
                                .showAlert(
                                        PhoneVerificationActivity.this,
                                        5,
                                        "Error",
                                        "SMS verification could not be completed due to some problem. Please try again later!",
                                        true);
                    }
                }
            }, 100000L);
            // The phone number and the "number entered" setting are stored only when sendSMS
            // reports success.
            UserPreferences.getPreferences().setPhone(this, phone);
            SettingsPreferencesUtills.getSettingsPreferences()
                    .setPhoneNumberEntered(this, true);

        } else {
            Resources
                    .getResources()
                    .getPopUpScreen()
                    .showAlert(
                            this,
                            5,
                            "Error",
                            "SMS verification could not be completed due to some problem. Please try again later!",
                            true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the screen returns after a send, the timeout is cancelled and the received flag is
        // cleared for the next attempt.
        if (registrationTimer != null) {
            try {
                registrationTimer.cancel();
                Resources.IS_SMS_NOTIFICATION_RECEIVED = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Part of MatchCenterListener; it simply starts the given screen, and logs that it did.
     */
    @Override
    public void showProgressBar(Intent intent) {
        Log.i("mainScreen", "show progressbar");
        startActivity(intent);
    }

    // show progressbar
    public void showProgressBarScreen(Intent intent) {
        startActivity(intent);
    }

    /**
     * Ends the analytics session opened in onStart, so each start is paired with a stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public void arrowLeftClick(View view) {
        super.finish();
        finish();
    }

    /**
     * Registers this screen with the live update and stadium screens. The stadium screen is reused
     * and its live match view repainted if it already exists, otherwise it is started. This screen
     * then closes.
     */
    @Override
    public void showMatchCenter() {
        LiveUpdateScreen.object = this;
        StadiumScreen.object = this;
        if (StadiumScreen.stadiumScreen == null) {
            Intent intent = new Intent(this, StadiumScreen.class);
            startActivity(intent);
        } else
            StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
        finish();

    }

    /**
     * Called from other screens to close this one; the log line marks that it was closed this way.
     */
    public void finishActivityManual() {
        Log.i(" **PhoneNumberValidationScreen", "manuall Finish called");
        super.finish();
        finish();
    }

    /**
     * Toggles the overlay menu list and flips isMenuOpen; each opening builds a new adapter from
     * the phone verification menu items.
     */
    public void showCustomMenuItemDiaog() {
        if (isMenuOpen) {
            ((ListView) findViewById(R.id.mainscreen_menu))
                    .setVisibility(View.GONE);
            isMenuOpen = false;
        } else {
            isMenuOpen = true;
            final MainItemsAdapter adapter = new MainItemsAdapter(this,
                    getResources().getStringArray(
                            R.array.phone_verification_menuitems));
            final ListView lv = ((ListView) findViewById(R.id.mainscreen_menu));
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(adapter);

            lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View row,
                                           int position, long id) {
                    // The selected row gets the highlighted background and white label, and every
                    // other visible child's label is set back to black.
                    row.setBackgroundResource(R.drawable.tab_top);
                    TextView textView = (TextView) row
                            .findViewById(R.id.menu_adapter_label);
                    textView.setTextColor(getResources().getColor(
                            R.color.text_color_white));
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (i != position) {
                            View view = parent.getChildAt(i).findViewById(
                                    R.id.main_screen_id);

                            TextView textView1 = (TextView) view
                                    .findViewById(R.id.menu_adapter_label);
                            textView1.setTextColor(getResources().getColor(
                                    R.color.text_color_black));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                    // Any click closes the menu and resets the icon and the open flag before the
                    // item is handled.
                    menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
                    lv.setVisibility(View.GONE);
                    isMenuOpen = false;
                    switch (i) {

                        // The first item clears the fresh-launch setting, opens the info wizard
                        // and closes this screen; other positions only close the menu.
                        case 0: {
                            SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(PhoneVerificationActivity.this, false);
                            Intent intent = new Intent(PhoneVerificationActivity.this, InfoWizardActivity.class);
                            startActivity(intent);

                            finish();
                        }

                        break;
                    }
                }
            });
        }
    }
}
