/*
 * Shows the live score card of the current match, taking its data from the shared stadium object
 * in Resources, and opens the match menu that leads to the other match screens. onCreate binds
 * every view and fills it once. Later refreshes come through updateView, which posts a message to
 * the inner RefreshHandler so that repaintLiveScoreScreen runs on the main thread and rereads the
 * card. Static back-references on the target screen classes and in Resources tie this activity to
 * its child screens, and most menu actions cancel the stadium's current request before starting
 * their own. The back key and the left arrow clear this shared state and, unless the app was
 * launched from a notification, request the live matches list.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.AdsInfo;
import com.rennevan.autumn.bo.LiveScoreCard;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.utils.LiveScoreAdsHandler;

import java.text.SimpleDateFormat;

/**
 * Shows the live score card of the current match and the match menu.
 */

public class LiveUpdateScreen extends MainSimpleActivity implements View.OnClickListener{

    /*
     * Starts the Flurry session.
     */
    @Override
    protected void onStart() {
        // Paired with FlurryAgent.onEndSession in onStop, so each start of this screen opens one
        // analytics session and each stop closes it.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        super.onStart();
    }

    /**
     * Refreshes the screen from the stadium's current score card. The card is read again because
     * the stadium may have replaced it since the last paint. The view fields used by
     * settingViewValues are bound only in onCreate, and only when the card was non-null there, so
     * a repaint needs that first paint to have happened.
     */
    public void repaintLiveScoreScreen()
    {
        Log.i("Repainted Now....","Live Score Screen");
        liveScoreCard = Resources.getResources().getStadium().getLiveScoreCard();

        /*
         * handling alert box populating.
         */
        if(Resources.getResources().getStadium().alertType  != -1)
        {
            // An alertType of -1 means the stadium has no pending alert. Otherwise its type, title
            // and body are copied into this screen's fields and passed to showAlert, which shows
            // nothing while the menu dialog is open.
            alertType = Resources.getResources().getStadium().alertType;
            alertTitle =Resources.getResources().getStadium().alertTitle;
            alertBody  = Resources.getResources().getStadium().alertBody;
            showAlert(alertType, alertTitle ,alertBody);
        }
        else
        {
            // With no pending alert the fields are reset, so text from an earlier alert is not
            // carried into a later repaint.
            alertType = -1;
            alertTitle = "";
            alertBody = "";
        }
        // Clears the commentary progress-bar flag on each repaint. The commentary paths (the
        // ticker touch and menu position 4) and the exits set it back to true.
        Resources.getResources().setCommentryProgressBar(false);
        // The button label carries the comment count, so it is rewritten on every repaint. For
        // example, a counter of 12 gives "User Comments: (12)".
        commentsViewButton.setText("User Comments: ("+liveScoreCard.currentMatchCommentsCounter+")");
        View row=null;

        if(row == null)
        {
            LayoutInflater livescoreinflater = getLayoutInflater();
            row = livescoreinflater.inflate(R.layout.liveupdate_screen, null);
        }


        // Writes the freshly read card into the views bound in onCreate; this is the step that
        // changes what the user sees.
        settingViewValues();

        row.invalidate();
        // The ad strip is refreshed on every repaint as well, so a different ad from the handler
        // can replace the current one.
        handleLiveScoreAds();

    }

    /**
     * Name of the private preferences file that showSquadScreen and showGraphListScreen write the
     * team names into. Any screen that reads those names has to open the same file name.
     */
    public static String MY_PREFS = "MY_PREFS";
    static Object object =null;
    /**
     * Read in onKeyDown and arrowLeftClick, where it is cast to Context for
     * NetManager.getLiveMatchesList. Nothing in this class assigns it, so it holds whatever the
     * rest of the program stored there.
     */
    public static Object contextObject =null;
    /**
     * The menu dialog currently shown. It is replaced on each showCustomMenuItemDiaog call and
     * dismissed after any item click or a closing key.
     */
    private AlertDialog alertDialog;
    /**
     * Counts menu key events while the menu dialog is open. The dialog closes when the count
     * reaches 2, after which it is reset to 0.
     */
    private int dialogCounter = 0;
    /**
     * Drawable resource ids indexed by the code from GetFlageCode. It is used for a team flag only
     * when no downloaded bitmap exists for that team's short name.
     */
    private int[] flagArray = null;

    /**
     * Pending alert copied from the stadium; -1 with an empty title and body means none. These
     * values are also passed to the popup in onCreate when no score card is available.
     */
    int alertType =-1;
    String alertTitle="";
    String alertBody="";
    @Override
    protected void onStop() {


        // Stopping clears the screen's shared hooks: the analytics session, the ProgressBarScreen
        // back-reference and the stadium activity.
        super.onStop();
        // ends the Flurry session
                    FlurryAgent.onEndSession(this);

        // Dropping the static back-reference means ProgressBarScreen no longer holds on to this
        // stopped activity; onCreate sets it again.
        ProgressBarScreen.parentClass = null;

        // Tells the stadium that its live screen has stopped. Returning to this screen runs
        // onResume, not onCreate, so stopActivity is not undone anywhere in this class.
        Resources.getResources().getStadium().stopActivity();


        Resources.getResources().isAppLacunchedFromNotification();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the popup's outstanding request is stopped and its dialog is dismissed, so
        // neither outlives this activity.
        Resources.getResources().getPopup().stopRequest();
        Resources.getResources().getPopUpScreen().manuallDissmissDailoge();


    }

    @Override
    protected void onResume() {


        super.onResume();


        // Updated on every resume, not only in onCreate, so code that reads currentActicityContext
        // refers to the screen now in front.
        CCApplication.currentActicityContext = this;
        // isHomePressed is set by the last menu entry, position 12. While it stays set, this
        // screen finishes itself as soon as it comes back to the front.
        if(CCApplication.isHomePressed)
        {
            finish();


        }


    }


    /**
     * Queues an immediate repaint rather than painting directly. The handler was built during
     * activity construction on the main thread, so the repaint runs there even when updateView is
     * called from a network thread.
     */
    public  void updateView()
    {
        mRedrawHandler.sleep(0);
    }

    /**
     * Alerts are not shown while the menu dialog is open, because CCApplication.isMenuOpened is
     * true then. The fields still keep the alert, but nothing here shows it again later.
     */
    public void showAlert(int type , String title , String body)
    {
        if(CCApplication.isMenuOpened == false)
            Resources.getResources().getPopUpScreen().showAlert(this, type, title , body, true);

    }


    /**
     * These view references stay null until onCreate finds a score card and binds them.
     */
    private TextView score =null,over=null,strikrate=null,commentry=null;
    private ImageView battingteamflag = null, bowlingteamflag = null;
    private TextView battingteamname = null, bowlingteamname = null, bowlone = null, bowltwo = null , bowlthree = null, bowlfour = null,
            bowlfive = null, bowlsix = null;
    private ImageView ccAdsImage = null;
    private ImageView ccAdsSeperator = null;

    private TextView	 batplayer1name = null,
            batplayer1score = null,
            batplayer1ball = null,
            batplayer1four = null,
            batplayer1six = null,
            batplayer2name = null,
            batplayer2score = null,
            batplayer2ball = null,
            batplayer2four = null,
            batplayer2six = null,
            bowlplayer1name = null,
            bowlplayer1over = null,
            bowlplayer1maiden = null,
            bowlplayer1run = null,
            bowlplayer1wicket = null,
            bowlplayer2name = null,
            bowlplayer2over = null,
            bowlplayer2maiden = null,
            bowlplayer2run = null,
            bowlplayer2wicket = null,
            reqrunrate = null;

    private 	Button liveUpdateMenuButton=null;
    private		Button commentsViewButton =null;
    private TextView headingText = null;
    long	m_dwSplashTime	  =	1000;
    boolean	m_bPaused	      =	false;
    boolean m_bSplashActive   =	true;
    /**
     * Coalesces refresh requests: see RefreshHandler.sleep.
     */
    private RefreshHandler mRedrawHandler = new RefreshHandler();
    /**
     * Each intent stays non-null while its screen counts as open, so the matching show method
     * refreshes that screen or does nothing instead of starting a second copy. The remove methods
     * reset them to null.
     */
    Intent commentryIntent = null, matchHighlightIntent = null, liveIntent = null,
            commentListScreen = null;

    /**
     * Builds the full screen only when the stadium already holds a score card. Without one, no
     * view is bound and only the popup alert is shown.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set first, so that any code which reads the current activity during the rest of creation
        // already sees this screen.
        CCApplication.currentActicityContext = this;

        liveScoreCard = Resources.getResources().getStadium().getLiveScoreCard();
        // Loaded before the flags are drawn, because the fallback flag images index into this
        // array.
        flagArray = Resources.getResources().setFlagArray();

        // Everything inside this branch depends on a non-null card: it sets the layout, binds the
        // views and fills them.
        if(liveScoreCard!=null)
        {
            setContentView(R.layout.liveupdate_screen);

            // Lets ProgressBarScreen call back into this screen; the back key, arrowLeftClick and
            // onStop clear it.
            ProgressBarScreen.parentClass = this;
            Resources.getResources().setCommentryProgressBar(false);


            headingText = (TextView) findViewById(R.id.headingText);
            headingText.setTypeface(Resources.getResources().getCustomFont());


            liveUpdateMenuButton =(Button)findViewById(R.id.menubutton_liveupdate_screen);
            commentsViewButton   =(Button)findViewById(R.id.liveupdate_commentsview_btn);
            liveUpdateMenuButton.setOnClickListener(this);
            commentsViewButton.setOnClickListener(this);

            score = (TextView) findViewById(R.id.liveupdate_score);
            over = (TextView) findViewById(R.id.liveupdate_over);
            strikrate = (TextView) findViewById(R.id.liveupdate_strikerate);
            commentry = (TextView) findViewById(R.id.liveupdate_commentry);
            // Selecting the ticker starts its marquee scroll, which runs only while the view is
            // selected.
            commentry.setSelected(true);

            // Touching the ticker runs the same setup as menu position 4, less its request (a touch
            // comes as several events). Keep the two in sync.
            // Returning false leaves the touch to the view's own handling.
            commentry.setOnTouchListener(new android.view.View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    Resources.getResources().setWagonWheelPanel(true);
                    CommentryScreen.liveScreenParent = LiveUpdateScreen.this;
                    CommentryScreen.contextObject = LiveUpdateScreen.this;
                    CommentryScreen.partent = LiveUpdateScreen.this;
                    // The stadium's live request is cancelled so it does not run alongside the
                    // commentary load, just as in menu position 4.
                    Resources.getResources().getStadium().cancleRequest();
                    Resources.getResources().setCommentryProgressBar(true);

                    return false;
                }
            });

            battingteamflag = (ImageView) findViewById(R.id.liveupdate_battingflag);
            bowlingteamflag = (ImageView) findViewById(R.id.liveupdate_bowlingflag);

            battingteamname = (TextView) findViewById(R.id.liveupdate_battingname);
            bowlingteamname = (TextView) findViewById(R.id.liveupdate_bowlinggname);

            bowlone = (TextView) findViewById(R.id.liveupdate_ballone);
            bowltwo = (TextView) findViewById(R.id.liveupdate_balltwo);
            bowlthree = (TextView) findViewById(R.id.liveupdate_ballthree);
            bowlfour = (TextView) findViewById(R.id.liveupdate_ballfour);
            bowlfive = (TextView) findViewById(R.id.liveupdate_ballfive);
            bowlsix = (TextView) findViewById(R.id.liveupdate_ballsix);

            ccAdsImage = (ImageView) findViewById(R.id.cc_ads_view);
            ccAdsSeperator = (ImageView) findViewById(R.id.cc_ads_sepretor);

            // The ad strip is set up here because its views were bound just above, and it is set
            // up again on each repaint.
            handleLiveScoreAds();


        	/* Marquee text views only scroll while they are selected */
            bowlone.setSelected(true);
            bowltwo.setSelected(true);
            bowlthree.setSelected(true);
            bowlfour.setSelected(true);
            bowlfive.setSelected(true);
            bowlsix.setSelected(true);


            batplayer1name = (TextView)findViewById(R.id.liveupdate_batplayername);
            batplayer1score = (TextView)findViewById(R.id.liveupdate_batplayerscore);
            batplayer1ball = (TextView)findViewById(R.id.liveupdate_batplayerball);
            batplayer1four = (TextView)findViewById(R.id.liveupdate_batplayerfour);
            batplayer1six = (TextView)findViewById(R.id.liveupdate_batplayersix);
            batplayer2name = (TextView)findViewById(R.id.liveupdate_batplayer2name);
            batplayer2score = (TextView)findViewById(R.id.liveupdate_batplayer2score);
            batplayer2ball = (TextView)findViewById(R.id.liveupdate_batplayer2ball);
            batplayer2four = (TextView)findViewById(R.id.liveupdate_batplayer2four);
            batplayer2six = (TextView)findViewById(R.id.liveupdate_batplayer2six);
            bowlplayer1name = (TextView)findViewById(R.id.liveupdate_bowlplayername);
            bowlplayer1over = (TextView)findViewById(R.id.liveupdate_bowlplayerover);
            bowlplayer1maiden = (TextView)findViewById(R.id.liveupdate_bowlplayerballmaiden);
            bowlplayer1run	=	(TextView)findViewById(R.id.liveupdate_bowlplayerrun);
            bowlplayer1wicket = (TextView)findViewById(R.id.liveupdate_bowlplayerwicket);
            bowlplayer2name = (TextView)findViewById(R.id.liveupdate_bowlplayer2name);
            bowlplayer2over = (TextView)findViewById(R.id.liveupdate_bowlplayer2over);
            bowlplayer2maiden = (TextView)findViewById(R.id.liveupdate_bowlplayer2maiden);
            bowlplayer2run = (TextView)findViewById(R.id.liveupdate_bowlplayer2run);
            bowlplayer2wicket = (TextView)findViewById(R.id.liveupdate_bowlplayer2wicket);
            reqrunrate = (TextView)findViewById(R.id.liveupdate_req_strikerate);

            // This first fill copies settingViewValues, except that settingViewValues also makes
            // second-row views visible again. A change to either block has to be made in both.
            score.setText(liveScoreCard.battingTeamHeading);
            over.setText(liveScoreCard.currentInningsOvers);
            // In match type 1, once the bowling team has a non-empty score, the bowling team
            // heading takes the run-rate slot. For example, a bowlingTeamScore of "" leaves the
            // current run rate showing. In every other match type the run rate is always shown.
            if(Resources.getResources().getCurrentMatchType() == 1)
            {
                if(liveScoreCard.bowlingTeamScore != null && !liveScoreCard.bowlingTeamScore.equals(""))
                    strikrate.setText(liveScoreCard.bowlingTeamHeading);
                else
                {
                    strikrate.setText(liveScoreCard.CurrentInningsRunRate);
                }
            }
            else
            {
                strikrate.setText(liveScoreCard.CurrentInningsRunRate);
            }

            reqrunrate.setText(liveScoreCard.CurrentInningsReqRunRate);
            commentry.setText(Resources.getResources().getLiveUpdateScreenTicker());
            // A flag comes from the downloaded bitmaps keyed by team short name when one exists.
            // Otherwise the bundled drawable at flagArray[GetFlageCode(shortName)] is used.
            if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(liveScoreCard.battingTeamShortName) != null)
            {
                battingteamflag.setImageBitmap((Bitmap) Resources.getResources().getCountryFlags().get(liveScoreCard.battingTeamShortName));
            }
            else
            {
                battingteamflag.setImageResource(flagArray[Resources.getResources().GetFlageCode(liveScoreCard.battingTeamShortName)]);
            }

            if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(liveScoreCard.bowlingTeamShortName) != null)
            {
                bowlingteamflag.setImageBitmap((Bitmap) Resources.getResources().getCountryFlags().get(liveScoreCard.bowlingTeamShortName));
            }
            else
            {
                bowlingteamflag.setImageResource(flagArray[Resources.getResources().GetFlageCode(liveScoreCard.bowlingTeamShortName)]);
            }

            battingteamname.setText(liveScoreCard.battingTeamShortName);
            bowlingteamname.setText(liveScoreCard.bowlingTeamShortName);

            commentsViewButton.setText("User Comments: ("+liveScoreCard.currentMatchCommentsCounter+")");

            // Fills the recent-ball slots: see setBallByBall for how the entries map to slots.
            setBallByBall();

            // Only one or two batters are handled. With one, the second row is hidden. With none
            // or more than two, the rows keep their layout defaults.
            if(liveScoreCard.batter.length == 2 )
            {

                batplayer1name.setText(liveScoreCard.batter[0].name);
                batplayer1score.setText(liveScoreCard.batter[0].runs);
                batplayer1ball.setText(liveScoreCard.batter[0].balls);
                batplayer1four.setText(liveScoreCard.batter[0].fours);
                batplayer1six.setText(liveScoreCard.batter[0].sixes);

                batplayer2name.setText(liveScoreCard.batter[1].name);
                batplayer2score.setText(liveScoreCard.batter[1].runs);
                batplayer2ball.setText(liveScoreCard.batter[1].balls);
                batplayer2four.setText(liveScoreCard.batter[1].fours);
                batplayer2six.setText(liveScoreCard.batter[1].sixes);
            }
            else if (liveScoreCard.batter.length == 1)
            {
                batplayer1name.setText(liveScoreCard.batter[0].name);
                batplayer1score.setText(liveScoreCard.batter[0].runs);
                batplayer1ball.setText(liveScoreCard.batter[0].balls);
                batplayer1four.setText(liveScoreCard.batter[0].fours);
                batplayer1six.setText(liveScoreCard.batter[0].sixes);

                batplayer2name.setVisibility(View.GONE);
                batplayer2score.setVisibility(View.GONE);
                batplayer2ball.setVisibility(View.GONE);
                batplayer2four.setVisibility(View.GONE);
                batplayer2six.setVisibility(View.GONE);
            }
            // The bowler rows follow the same rule: two fill both rows, one hides the second row,
            // and any other count leaves both rows untouched.
            if(liveScoreCard.bowler.length == 2)
            {
                bowlplayer1name.setText(liveScoreCard.bowler[0].name);
                bowlplayer1over.setText(liveScoreCard.bowler[0].overs);
                bowlplayer1maiden.setText(liveScoreCard.bowler[0].maiden);
                bowlplayer1run.setText(liveScoreCard.bowler[0].runs);
                bowlplayer1wicket.setText(liveScoreCard.bowler[0].wickets);

                bowlplayer2name.setText(liveScoreCard.bowler[1].name);
                bowlplayer2over.setText(liveScoreCard.bowler[1].overs);
                bowlplayer2maiden.setText(liveScoreCard.bowler[1].maiden);
                bowlplayer2run.setText(liveScoreCard.bowler[1].runs);
                bowlplayer2wicket.setText(liveScoreCard.bowler[1].wickets);
            }
            else if(liveScoreCard.bowler.length  == 1)
            {
                bowlplayer1name.setText(liveScoreCard.bowler[0].name);
                bowlplayer1over.setText(liveScoreCard.bowler[0].overs);
                bowlplayer1maiden.setText(liveScoreCard.bowler[0].maiden);
                bowlplayer1run.setText(liveScoreCard.bowler[0].runs);
                bowlplayer1wicket.setText(liveScoreCard.bowler[0].wickets);

                bowlplayer2name.setVisibility(View.GONE);
                bowlplayer2over.setVisibility(View.GONE);
                bowlplayer2maiden.setVisibility(View.GONE);
                bowlplayer2run.setVisibility(View.GONE);
                bowlplayer2wicket.setVisibility(View.GONE);
            }
        }
        else
        {
            // With no score card this shows the current alert fields, which still hold their
            // initial -1 and empty strings at this point because the stadium check comes later.
            Resources.getResources().getPopUpScreen().showAlert(this, alertType, alertTitle , alertBody, false);
        }
        // Registers this instance as the shared live screen, which showLiveUpdateScreen refreshes
        // through updateView.
        Resources.getResources().liveUpdateScreen =this;
        // The same pending-alert check as in repaintLiveScoreScreen, made here so an alert that is
        // already waiting appears on first display.
        if(Resources.getResources().getStadium().alertType  != -1)
        {
            alertType = Resources.getResources().getStadium().alertType;
            alertTitle =Resources.getResources().getStadium().alertTitle;
            alertBody  = Resources.getResources().getStadium().alertBody;
            showAlert(alertType, alertTitle ,alertBody);
        }
        else
        {
            alertType = -1;
            alertTitle = "";
            alertBody = "";
        }
        // Points the shared HTTP worker at this activity as its context.
        HTTPWorker.context = LiveUpdateScreen.this;

    }

    /**
     * Shows the next ad when LiveScoreAdsHandler has any, and hides the image and separator
     * otherwise. The shown ad's id is saved in user preferences, and a touch on the image opens
     * the ad's action URL in a browser and increments the global click counter.
     */
    private void handleLiveScoreAds() {

        if(LiveScoreAdsHandler.getAdHandler().getAdCounterSize() > 0)
        {

            final AdsInfo adsInfo = LiveScoreAdsHandler.getAdHandler().getAdData();
            ccAdsImage.setImageBitmap(adsInfo.adImage);
            ccAdsImage.setVisibility(View.VISIBLE);
            ccAdsSeperator.setVisibility(View.VISIBLE);
            UserPreferences.getPreferences().setLiveAdId(this,adsInfo.adId);
            // Copied to a final local so the touch listener below can capture it; the listener
            // keeps the URL of the ad shown at that time.
            final String adActionURL = adsInfo.adActionURL;

            ccAdsImage.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    Uri uriUrl = Uri.parse(adActionURL);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    // ACTION_VIEW with the parsed URL leaves the choice of handling app to the
                    // system.
                    startActivity(launchBrowser);

                    CCApplication.liveAdClick++;
                    Log.i("LIVE AD CLICK COUNT>>>",CCApplication.liveAdClick+"");
                    // Returning false leaves the touch to the image view's own handling after the
                    // browser is launched.
                    return false;
                }
            });
        }
        else
        {
            // With no ads both the image and its separator are removed from the layout, so they
            // take no space.
            ccAdsImage.setVisibility(View.GONE);
            ccAdsSeperator.setVisibility(View.GONE);
        }
    }

    /**
     * Writes every field of the current card into the bound views. Unlike the first fill in
     * onCreate, it makes the second batter and bowler rows visible again when two entries arrive,
     * so a row hidden during a one-entry update comes back.
     */
    private void settingViewValues() {
        score.setText(liveScoreCard.battingTeamHeading);
        over.setText(liveScoreCard.currentInningsOvers);
        if(Resources.getResources().getCurrentMatchType() == 1)
        {
            if(liveScoreCard.bowlingTeamScore != null && !liveScoreCard.bowlingTeamScore.equals(""))
                strikrate.setText(liveScoreCard.bowlingTeamHeading);
            else
            {
                strikrate.setText(liveScoreCard.CurrentInningsRunRate);
            }
        }
        else
        {
            strikrate.setText(liveScoreCard.CurrentInningsRunRate);
        }

        reqrunrate.setText(liveScoreCard.CurrentInningsReqRunRate);
        commentry.setText(Resources.getResources().getLiveUpdateScreenTicker());
        if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(liveScoreCard.battingTeamShortName) != null)
        {
            battingteamflag.setImageBitmap((Bitmap) Resources.getResources().getCountryFlags().get(liveScoreCard.battingTeamShortName));
        }
        else
        {
            battingteamflag.setImageResource(flagArray[Resources.getResources().GetFlageCode(liveScoreCard.battingTeamShortName)]);
        }

        if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(liveScoreCard.bowlingTeamShortName) != null)
        {
            bowlingteamflag.setImageBitmap((Bitmap) Resources.getResources().getCountryFlags().get(liveScoreCard.bowlingTeamShortName));
        }
        else
        {
            bowlingteamflag.setImageResource(flagArray[Resources.getResources().GetFlageCode(liveScoreCard.bowlingTeamShortName)]);
        }

        battingteamname.setText(liveScoreCard.battingTeamShortName);
        bowlingteamname.setText(liveScoreCard.bowlingTeamShortName);

        // Called before the player rows, just as in onCreate. It first hides all six ball slots.
        setBallByBall();

        // Any other batter count leaves the rows as the previous update left them.
        if(liveScoreCard.batter.length == 2 )
        {

            batplayer1name.setText(liveScoreCard.batter[0].name);
            batplayer1score.setText(liveScoreCard.batter[0].runs);
            batplayer1ball.setText(liveScoreCard.batter[0].balls);
            batplayer1four.setText(liveScoreCard.batter[0].fours);
            batplayer1six.setText(liveScoreCard.batter[0].sixes);

            batplayer2name.setText(liveScoreCard.batter[1].name);
            batplayer2score.setText(liveScoreCard.batter[1].runs);
            batplayer2ball.setText(liveScoreCard.batter[1].balls);
            batplayer2four.setText(liveScoreCard.batter[1].fours);
            batplayer2six.setText(liveScoreCard.batter[1].sixes);

            batplayer2name.setVisibility(View.VISIBLE);
            batplayer2score.setVisibility(View.VISIBLE);
            batplayer2ball.setVisibility(View.VISIBLE);
            batplayer2four.setVisibility(View.VISIBLE);
            batplayer2six.setVisibility(View.VISIBLE);
        }
        else if (liveScoreCard.batter.length == 1)
        {
            batplayer1name.setText(liveScoreCard.batter[0].name);
            batplayer1score.setText(liveScoreCard.batter[0].runs);
            batplayer1ball.setText(liveScoreCard.batter[0].balls);
            batplayer1four.setText(liveScoreCard.batter[0].fours);
            batplayer1six.setText(liveScoreCard.batter[0].sixes);

            batplayer2name.setVisibility(View.GONE);
            batplayer2score.setVisibility(View.GONE);
            batplayer2ball.setVisibility(View.GONE);
            batplayer2four.setVisibility(View.GONE);
            batplayer2six.setVisibility(View.GONE);
        }
        if(liveScoreCard.bowler.length == 2)
        {
            bowlplayer1name.setText(liveScoreCard.bowler[0].name);
            bowlplayer1over.setText(liveScoreCard.bowler[0].overs);
            bowlplayer1maiden.setText(liveScoreCard.bowler[0].maiden);
            bowlplayer1run.setText(liveScoreCard.bowler[0].runs);
            bowlplayer1wicket.setText(liveScoreCard.bowler[0].wickets);

            bowlplayer2name.setText(liveScoreCard.bowler[1].name);
            bowlplayer2over.setText(liveScoreCard.bowler[1].overs);
            bowlplayer2maiden.setText(liveScoreCard.bowler[1].maiden);
            bowlplayer2run.setText(liveScoreCard.bowler[1].runs);
            bowlplayer2wicket.setText(liveScoreCard.bowler[1].wickets);

            bowlplayer2name.setVisibility(View.VISIBLE);
            bowlplayer2over.setVisibility(View.VISIBLE);
            bowlplayer2maiden.setVisibility(View.VISIBLE);
            bowlplayer2run.setVisibility(View.VISIBLE);
            bowlplayer2wicket.setVisibility(View.VISIBLE);
        }
        else if(liveScoreCard.bowler.length  == 1)
        {
            bowlplayer1name.setText(liveScoreCard.bowler[0].name);
            bowlplayer1over.setText(liveScoreCard.bowler[0].overs);
            bowlplayer1maiden.setText(liveScoreCard.bowler[0].maiden);
            bowlplayer1run.setText(liveScoreCard.bowler[0].runs);
            bowlplayer1wicket.setText(liveScoreCard.bowler[0].wickets);

            bowlplayer2name.setVisibility(View.GONE);
            bowlplayer2over.setVisibility(View.GONE);
            bowlplayer2maiden.setVisibility(View.GONE);
            bowlplayer2run.setVisibility(View.GONE);
            bowlplayer2wicket.setVisibility(View.GONE);
        }


    }


    /**
     * Asks the current matches list to refresh through its static instance, and does nothing when
     * the app was launched from a notification.
     */
    public void repaintCurrentMatchesList()
    {
        if(Resources.getResources().isAppLacunchedFromNotification() == false)
            CurrentMatchesScreen.currentMatchesScreen.updateView();
    }


    /**
     * Every message, whatever its content, triggers one full repaint on the thread that owns this
     * handler, the main thread.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            repaintLiveScoreScreen();


        }

        /**
         * Removes any pending message with code 0 before queuing a new one, so several refresh
         * calls made before the looper runs give one repaint. For example, three updateView calls
         * in a row lead to a single repaintLiveScoreScreen.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };

    /**
     * The back key, on its first press only (repeat count 0, not auto-repeat), clears this
     * screen's shared state and, unless the app was launched from a notification, asks for the
     * live matches list. The key is then passed to the superclass, which handles back as well. The
     * menu key opens the custom menu dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {


            // The stadium's live request is cancelled first so it does not keep updating this
            // screen while the user leaves.
            Resources.getResources().getStadium().cancleRequest();
            ProgressBarScreen.parentClass =null;
            Resources.getResources().getStadium().isFirstRequestDone =false;
            Resources.getResources().setCommentryProgressBar(true);
            CommentryScreen.liveScreenParent =null;
            // The 3000 argument is passed through to NetManager unchanged.
            if(Resources.getResources().isAppLacunchedFromNotification() == false)
                NetManager.getLiveMatchesList((Context) contextObject, this, Resources.getResources().getCurrentMatches(),3000);
        }
        if( keyCode == KeyEvent.KEYCODE_MENU) {
            // Opened from the key rather than the button, so dialogCounter keeps its current
            // value, 0 after a normal close, and more menu key events are needed before the dialog
            // closes.
            showCustomMenuItemDiaog();


        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The card currently shown. It is replaced in onCreate and on each repaint, and the menu's
     * show methods read team names from it.
     */
    private LiveScoreCard liveScoreCard = null;

    /**
     * Hides all six ball slots and then shows one slot for each entry, for one to six entries.
     * With zero or more than six entries, every slot stays hidden.
     */
    private void setBallByBall() {
        bowlone.setVisibility(View.GONE);
        bowltwo.setVisibility(View.GONE);
        bowlthree.setVisibility(View.GONE);
        bowlfour.setVisibility(View.GONE);
        bowlfive.setVisibility(View.GONE);
        bowlsix.setVisibility(View.GONE);
        if(liveScoreCard.ballByBall.length == 1)
        {
            bowlone.setText(liveScoreCard.ballByBall[0]);
            bowlone.setVisibility(View.VISIBLE);

        }
        else if (liveScoreCard.ballByBall.length == 2)
        {
            // Up to three entries are shown in reverse array order. For example, with two entries
            // slot one shows [1] and slot two shows [0].
            bowlone.setText(liveScoreCard.ballByBall[1]);
            bowlone.setVisibility(View.VISIBLE);
            bowltwo.setText(liveScoreCard.ballByBall[0]);
            bowltwo.setVisibility(View.VISIBLE);
        }
        else if(liveScoreCard.ballByBall.length == 3)
        {
            bowlone.setText(liveScoreCard.ballByBall[2]);
            bowlone.setVisibility(View.VISIBLE);
            bowltwo.setText(liveScoreCard.ballByBall[1]);
            bowltwo.setVisibility(View.VISIBLE);
            bowlthree.setText(liveScoreCard.ballByBall[0]);
            bowlthree.setVisibility(View.VISIBLE);
        }

        else if(liveScoreCard.ballByBall.length == 4)
        {
            // From four entries on, the first three slots still take [2], [1] and [0], and slots
            // four to six take [3], [4] and [5] in order. With five entries, for example, the
            // slots read [2], [1], [0], [3], [4].
            bowlone.setText(liveScoreCard.ballByBall[2]);
            bowlone.setVisibility(View.VISIBLE);
            bowltwo.setText(liveScoreCard.ballByBall[1]);
            bowltwo.setVisibility(View.VISIBLE);
            bowlthree.setText(liveScoreCard.ballByBall[0]);
            bowlthree.setVisibility(View.VISIBLE);
            bowlfour.setText(liveScoreCard.ballByBall[3]);
            bowlfour.setVisibility(View.VISIBLE);
        }
        else if(liveScoreCard.ballByBall.length == 5)
        {
            bowlone.setText(liveScoreCard.ballByBall[2]);
            bowlone.setVisibility(View.VISIBLE);
            bowltwo.setText(liveScoreCard.ballByBall[1]);
            bowltwo.setVisibility(View.VISIBLE);
            bowlthree.setText(liveScoreCard.ballByBall[0]);
            bowlthree.setVisibility(View.VISIBLE);
            bowlfour.setText(liveScoreCard.ballByBall[3]);
            bowlfour.setVisibility(View.VISIBLE);
            bowlfive.setText(liveScoreCard.ballByBall[4]);
            bowlfive.setVisibility(View.VISIBLE);
        }

        else if(liveScoreCard.ballByBall.length == 6)
        {
            bowlone.setText(liveScoreCard.ballByBall[2]);
            bowlone.setVisibility(View.VISIBLE);
            bowltwo.setText(liveScoreCard.ballByBall[1]);
            bowltwo.setVisibility(View.VISIBLE);
            bowlthree.setText(liveScoreCard.ballByBall[0]);
            bowlthree.setVisibility(View.VISIBLE);
            bowlfour.setText(liveScoreCard.ballByBall[3]);
            bowlfour.setVisibility(View.VISIBLE);
            bowlfive.setText(liveScoreCard.ballByBall[4]);
            bowlfive.setVisibility(View.VISIBLE);
            bowlsix.setText(liveScoreCard.ballByBall[5]);
            bowlsix.setVisibility(View.VISIBLE);
        }

    }
    public void showFullScoreCardScreen()
    {
        Intent fullScoreCardIntent = new Intent(this,FullScoreCardTabView.class);
        startActivity(fullScoreCardIntent);
    }
    /**
     * Saves the team full and short names under keys taken from string resources, then opens the
     * squad list. commit() writes synchronously, so the values are stored before the new screen
     * starts.
     */
    public void showSquadScreen() {
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getResources().getString(R.string.batting_team_name), liveScoreCard.battingTeamFullName);
        editor.putString(getResources().getString(R.string.bowling_team_name), liveScoreCard.bowlingTeamFullName);
        editor.putString(getResources().getString(R.string.batting_short_team_name), liveScoreCard.battingTeamShortName);
        editor.putString(getResources().getString(R.string.bowling_short_team_name), liveScoreCard.bowlingTeamShortName);
        editor.commit();
        // Turns off the wagon wheel request flag, then cancels the live request before leaving.
        Resources.getResources().setWagonWheelRequest(false);
           Resources.getResources().getStadium().cancleRequest();

        Intent  squadintent = new Intent (this, SquadListScreen.class);
        startActivity(squadintent);

    }

    /**
     * Stores the same four team-name entries as showSquadScreen, then opens the graph list.
     */
    public void showGraphListScreen() {
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getResources().getString(R.string.batting_team_name), liveScoreCard.battingTeamFullName);
        editor.putString(getResources().getString(R.string.bowling_team_name), liveScoreCard.bowlingTeamFullName);
        editor.putString(getResources().getString(R.string.batting_short_team_name), liveScoreCard.battingTeamShortName);
        editor.putString(getResources().getString(R.string.bowling_short_team_name), liveScoreCard.bowlingTeamShortName);
        editor.commit();

           Resources.getResources().getStadium().cancleRequest();
        Intent graphsintent = new Intent (this, GraphListScreen.class);
        startActivity(graphsintent);
    }

    /**
     * Starts the commentary screen the first time. While commentryIntent is still set, later calls
     * refresh the open screen through its static instance instead. removeCommentryIntent resets
     * this, so the next call starts the screen again.
     */
    public void showCommentryScreen() {

        CommentryScreen.object =this;
        if(commentryIntent == null)
        {
            commentryIntent = new Intent (this, CommentryScreen.class);
            startActivity(commentryIntent);
        }
        else
        {
            // This relies on CommentryScreen.commmentryScreen pointing at the open screen whenever
            // commentryIntent is non-null.
            CommentryScreen.commmentryScreen.updateView();
        }

    }


    public void removeCommentryIntent() {
        commentryIntent = null;
    }


    public void showPieChartViewScreen() {
        Intent piechartintent = new Intent (this, MatchPulseScreen.class);
        startActivity(piechartintent);
    }

    public void showMatchInfoScreen() {
        Intent matachInfoIntent = new Intent(this,MatchInfoScreen.class);
        startActivity(matachInfoIntent );

    }

    /**
     * Starts the highlights screen only when matchHighlightIntent is null; until removeIntent
     * clears it, further calls only update the static parent reference.
     */
    public void showMatchHeighLightesScreen() {
        MatchHighlightsScreen.object =this;
        if(matchHighlightIntent == null)
        {
            matchHighlightIntent = new Intent(this,MatchHighlightsScreen.class);
            startActivity(matchHighlightIntent);
        }
    }

    public void removeIntent() {
        matchHighlightIntent = null;

    }
    public void showCommentListScreen()
    {


    }
    public void removeCommentList()
    {
        commentListScreen = null;
    }

    public void launchSendMatchStatusScreen()
    {
        Intent intent = new Intent(this,TellAFriendScreen.class);
        // FROM_SCREEN=false is passed to TellAFriendScreen so it knows this screen opened it.
        intent.putExtra("FROM_SCREEN", false);
        startActivity(intent);
    }


    public void showSendMatchStatusScreen() {
    }

    /**
     * Starts whatever intent the caller built; this screen adds nothing to it.
     */
    public void showProgressBar(Intent intent) {
        startActivity(intent);

    }

    /**
     * Sends the match status as a text message through the default SmsManager. No sent or delivery
     * intents are given, so the result is not reported back here. The platform needs the SEND_SMS
     * permission for this call.
     */
    public void sendSMS(String number, String matchStatus) {

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(number, null, matchStatus, null, null);


    }
    /**
     * The left arrow in the layout does the same cleanup as the back key: it clears the
     * back-references, turns the commentary progress bar on and cancels the live request. Unless
     * the app came from a notification, it also requests the live matches list before finishing.
     */
    public void arrowLeftClick(View view) {
        ProgressBarScreen.parentClass = null;
        Resources.getResources().setCommentryProgressBar(true);
        CommentryScreen.liveScreenParent =null;
        Resources.getResources().getStadium().cancleRequest();
        if(Resources.getResources().isAppLacunchedFromNotification() == false)
            NetManager.getLiveMatchesList((Context) contextObject, this, Resources.getResources().getCurrentMatches(),3000);
        // Reset after the list request, just before the screen finishes.
        Resources.getResources().getStadium().isFirstRequestDone =false;
        super.finish();
        finish();
    }
    public void arrowRightClick(View view) {
    }

    /**
     * Starts a new live update screen the first time. After that it refreshes the instance
     * registered in Resources, if there is one.
     */
    public void showLiveUpdateScreen() {
        if(liveIntent == null)
        {
            liveIntent = new Intent(this,LiveUpdateScreen.class);
            startActivity(liveIntent);
        }
        else
        {
            if(Resources.getResources().liveUpdateScreen != null)
                Resources.getResources().liveUpdateScreen.updateView();
        }

    }

    public void recallCommmenryNetworkRequest()
    {
    }

    /**
     * Only the menu button is handled here. The comments button is registered with this listener
     * but has no branch.
     */
    @Override
    public void onClick(View view) {
        if(view == liveUpdateMenuButton)
        {
            // Opening from the button starts the counter at 1, so one further menu key event in
            // the dialog reaches 2 and closes it.
            dialogCounter = 1;
            showCustomMenuItemDiaog();
        }


    }
    /**
     * Builds and shows the match menu as a list in an AlertDialog. isMenuOpened is set first so
     * showAlert stays silent while the menu is up. The list positions follow the order of the
     * livescorecard_menuitems array, and positions without a case, such as 0, 5 and 9, only close
     * the menu.
     */
    private void showCustomMenuItemDiaog()
    {
        CCApplication.isMenuOpened = true;
        MainItemsAdapter menuItemsAdapter = new MainItemsAdapter(this,getResources().getStringArray(R.array.livescorecard_menuitems));
        View occasionsDialogView = LayoutInflater.from(this)
                .inflate(R.layout.menuitem_dialog_view, null);

        ListView lv = (ListView) occasionsDialogView.findViewById(android.R.id.list);
        lv.setAdapter(menuItemsAdapter);
        lv.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> listView, View view, int position, long id) {

                // The selected row is drawn with the selected background and white text, and every
                // other visible row is reset, so only one row looks highlighted.
                view.setBackgroundResource(R.drawable.menu_selected);
                TextView selectedText = (TextView)view.findViewById(R.id.menu_adapter_label);
                selectedText.setTextColor(getResources().getColor(R.color.text_color_white));
                // getChildAt takes indexes of visible children, not adapter positions. For
                // example, position 7 with first visible position 3 is child 4.
                int diplayPosition = position - listView.getFirstVisiblePosition();

                // highlight the selected row and reset every other visible row
                for(int i=0;i<listView.getChildCount();i++)
                {
                    if(i != diplayPosition)
                    {

                        // Every row view needs a child with id main_screen_id that contains
                        // menu_adapter_label, or these lookups find no view.
                        View unSelectedView = listView.getChildAt(i).findViewById(R.id.main_screen_id);
                        TextView unSelectedText = (TextView)unSelectedView.findViewById(R.id.menu_adapter_label);
                        unSelectedView.setBackgroundResource(R.drawable.menu_unselected);
                        unSelectedText.setTextColor(getResources().getColor(R.color.text_color_black));
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> listView) {

            }
        });

        lv.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> listView, View view, int position, long id)
                    {
                        // A click repeats the highlight step from onItemSelected, so the row looks
                        // selected while its action starts.
                        view.setBackgroundResource(R.drawable.menu_selected);
                        TextView selectedText = (TextView)view.findViewById(R.id.menu_adapter_label);
                        selectedText.setTextColor(getResources().getColor(R.color.text_color_white));
                        int diplayPosition = position - listView.getFirstVisiblePosition();

                        for(int i=0;i<listView.getChildCount();i++)
                        {
                            if(i != diplayPosition)
                            {

                                View unSelectedView = listView.getChildAt(i).findViewById(R.id.main_screen_id);
                                TextView unSelectedText = (TextView)unSelectedView.findViewById(R.id.menu_adapter_label);
                                unSelectedView.setBackgroundResource(R.drawable.menu_unselected);
                                unSelectedText.setTextColor(getResources().getColor(R.color.text_color_black));
                            }

                        }
                        // Marked closed before the action runs, so alerts raised by the next
                        // screen or request are no longer held back.
                        CCApplication.isMenuOpened = false;
                        dialogCounter = 0;


                        switch(position)
                        {
                            // Full score card: the screen's static parent and context are set, the
                            // live request is cancelled, and the full score request is started for
                            // the current match id.
                            case 1:
                                FullScoreCardTabView.contextObject = LiveUpdateScreen.this;
                                Resources.getResources().setFullScoreCardMatchInfo(true);
                                Resources.getResources().getStadium().cancleRequest();
                                FullScoreCardTabView.parentScreen = LiveUpdateScreen.this;
                                NetManager.getFullScoreScreen(LiveUpdateScreen.this, LiveUpdateScreen.this, Resources.getResources().getFullScoreCard(), Resources.getResources().getCurrentMatchId());

                                break;
                            // Squad list: the wagon wheel flag is set to true here, and
                            // showSquadScreen then sets the wagon wheel request flag to false.
                            case 2:
                                Resources.getResources().setWagonWheelPanel(true);
                                SquadListScreen.contextObject =LiveUpdateScreen.this;
                                SquadListScreen.parentClass = LiveUpdateScreen.this;
                                showSquadScreen();
                                break;
                            // Graph list: only the static back-references are set before
                            // showGraphListScreen cancels the live request and opens the screen.
                            case 3:

                                    GraphListScreen.contextObject =LiveUpdateScreen.this;
                                 GraphListScreen.parentClass = LiveUpdateScreen.this;
                                showGraphListScreen();

                                break;
                            // Commentary: the same setup as a touch on the ticker, followed by the
                            // commentary request for the current match id. The ticker touch does
                            // not make the request itself.
                            case 4:
                                Resources.getResources().setWagonWheelPanel(true);
                                CommentryScreen.liveScreenParent = LiveUpdateScreen.this;
                                CommentryScreen.contextObject = LiveUpdateScreen.this;
                                CommentryScreen.partent = LiveUpdateScreen.this;
                                Resources.getResources().getStadium().cancleRequest();
                                Resources.getResources().setCommentryProgressBar(true);
                                NetManager.getCommentaryScreen(LiveUpdateScreen.this, LiveUpdateScreen.this, Resources.getResources().getCommentary(), 0, 0, Resources.getResources().getCurrentMatchId(), 0);
                                break;

                            // Match highlights: the live request is cancelled and the highlights
                            // request is made for the current match id.
                            case 6:
                                Resources.getResources().getStadium().cancleRequest();
                      			  MatchHighlightsScreen.parentClass = LiveUpdateScreen.this;
                      			  MatchHighlightsScreen.contextObject =LiveUpdateScreen.this;
                                NetManager.getMatchHighLightsScreen(LiveUpdateScreen.this, LiveUpdateScreen.this, Resources.getResources().getMatchHeighlights(), Resources.getResources().getCurrentMatchId(), 0, 0);

                                break;

                            // Match status: the contacts and tell-a-friend screens get this
                            // activity as their parent before the status data is requested.
                            case 7:
                                Resources.getResources().getStadium().cancleRequest();

                                LoadContactsScreen.parentClass = LiveUpdateScreen.this;
                                TellAFriendScreen.liveScreenParent = LiveUpdateScreen.this;
                                NetManager.getMatchStatusData(LiveUpdateScreen.this, LiveUpdateScreen.this, Resources.getResources().getSendMatchStatus());
                                break;
                            // Match pulse: the live request is cancelled and the pulse data is
                            // requested for the current match id.
                            case 8 :
                                Resources.getResources().getStadium().cancleRequest();
                                MatchPulseScreen.liveScreenParent = LiveUpdateScreen.this;
                                NetManager.getMatchPulseData(LiveUpdateScreen.this, LiveUpdateScreen.this, Resources.getResources().getMatchPulse(), Resources.getResources().getCurrentMatchId());
                                break;

                            // Settings: opened directly, with no network request, after the live
                            // request is cancelled.
                            case 10:

                                SettingsMenuScreen.liveScreenParent = LiveUpdateScreen.this;
                                Resources.getResources().getStadium().cancleRequest();
                                startActivity(new Intent(LiveUpdateScreen.this,SettingsMenuScreen.class));
                                break;
                            // Shows the device time in 12-hour form with AM/PM. For example, 14:05
                            // is shown as "02:05 PM".
                            case 11:
                                long currentTime = System.currentTimeMillis();

                                SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
                                String time = df.format((currentTime));

                                Resources.getResources().getPopUpScreen().showAlert(LiveUpdateScreen.this, 5, "Current Time",
                                        "Current time on your device is " + time, true);
                                break;


                            // Sets the global flag that onResume checks, then finishes this
                            // screen.
                            case 12:


                                CCApplication.isHomePressed = true;
                                finish();
                                break;
                            default:
                                break;
                        }
                        // Every click, including positions without a case, closes the menu.
                        alertDialog.dismiss();
                    }
                }
        );
        // The dialog is built after the list listeners. alertDialog is assigned the shown dialog
        // before any click can reach onItemClick, which dismisses it.
        alertDialog = new AlertDialog.Builder(this)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // a second menu key press or the back key closes the menu
                        if(keyCode == KeyEvent.KEYCODE_MENU)
                        {
                            dialogCounter = dialogCounter+1;
                        }
                        // The back key always closes the menu; the menu key closes it once the
                        // count reaches 2. Returning false lets the dialog's default key handling
                        // run as well.
                        if(( alertDialog != null && (dialogCounter >= 2)) || (keyCode == KeyEvent.KEYCODE_BACK)) {
                            dialogCounter = 0;
                            CCApplication.isMenuOpened = false;
                            Log.i("IS MENU OPENED","<>"+ CCApplication.isMenuOpened);

                            dialog.dismiss();

                        }
                        return false;
                    }
                })
                .setView(occasionsDialogView)
                .show();


    }


}
