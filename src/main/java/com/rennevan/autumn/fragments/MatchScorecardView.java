package com.rennevan.autumn.fragments;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennevan.autumn.bo.LiveScoreCard;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

/**
 * <p>This class displays screen which displays the information of
 * the batsmen/bowlmen	performances in a match.
 * </p>
 * @see MatchView
 */
public class MatchScorecardView extends MatchView implements View.OnClickListener {

	/** This is the text View to show the live commentary */
	private TextView commentary;

	/** This is the text View to show the First ball of current over */	
	private TextView bowlOne;

	/** This is the text View to show the Second ball  of current over */
	private TextView bowlTwo;

	/** This is the text View to show the Third ball of current over */
	private TextView bowlThree;

	/** This is the text View to show the Fourth ball of current over  */
	private TextView bowlFour;	

	/** This is the text View to show the Fifth ball of current over  */
	private TextView bowlFive;

	/** This is the text View to show the Sixth ball of current over  */
	private TextView bowlSix;	

	/** This is the ImageView to display the batting team flag */
	private ImageView battingteamflag;

	/** This is the ImageView to display the bowling team flag */
	private ImageView bowlingteamflag;	

	/** This is the TextView to display the batting team name */
	private TextView battingteamname;	

	/** This is the TextView to display the bowling team name */
	private TextView bowlingteamname;

	/** This is the bar showing the balls of the current over */
	private RelativeLayout ballBar;

	/** This is the image view to display the batsman 1 image */	
	private ImageView batplayer1image;

	/** This is the text view to display the batsman 1 name */
	private TextView batplayer1name;

	/** This is the text view to display the runs scored by batsman 1 */		
	private TextView batplayer1score;

	/** This is the text view to display the balls played by batsman 1 */
	private TextView batplayer1ball;

	/** This is the text view to display the fours scored by batsman 1 */
	private TextView batplayer1four;

	/** This is the text view to display the sixes scored by batsman 1 */	
	private TextView batplayer1six;

	/** This is the image view to display the batsman 2 image */
	private ImageView batplayer2image;

	/** This is the text view to display the batsman 2 name */	
	private TextView batplayer2name;

	/** This is the text view to display the runs scored by batsman 2 */
	private TextView batplayer2score;

	/** This is the text view to display the balls played by batsman 2 */
	private TextView batplayer2ball;

	/** This is the text view to display the fours scored by  batman 2 */
	private TextView batplayer2four;

	/** This is the text view to display the sixes scored by batsman 2 */
	private TextView batplayer2six;

	/** This is the image view to display the bowlmen 1 image */
	private ImageView bowlplayer1image;

	/** This is the text view to display the bowler 1 name */	
	private TextView bowlplayer1name;

	/** This is the text view to display the overs played by bowlmen 1 */
	private TextView bowlplayer1over;

	/** This is the text view to display the maiden over by bowlmen 1 */	
	private TextView bowlplayer1maiden;

	/** This is the text view to display the runs given by bowlmen 1 */		
	private TextView bowlplayer1run;

	/** This is the text view to display the wickets taken by bowlmen 1 */
	private TextView bowlplayer1wicket;

	/** This is the image view to display the bowlmen 2 image */
	private ImageView bowlplayer2image;

	/** This is the text view to display the bowlmen 2 name */
	private TextView bowlplayer2name;

	/** This is the text view to display the overs played by bowlmen 2 */	
	private TextView bowlplayer2over;

	/** This is the text view to display the maiden over by bowlmen 2 */	
	private TextView bowlplayer2maiden;

	/** This is the text view to display the runs given by bowlmen 2 */
	private TextView bowlplayer2run;

	/** This is the text view to display the wickets taken by bowlmen 2 */
	private TextView bowlplayer2wicket;

	/** This is the object for the scorecard view */
	View scorecardView=null;	

	/** This holds the live score card details */	
	private LiveScoreCard liveScoreCard;	

	/**
	 * Activity object is required to show the view on the screen and to do related to UI
	 * activity.
	 * @param activity    activity object is required to show the view on the screen
	 */
	public MatchScorecardView(StadiumScreen activity) {
		super(activity);
	}
	/**
	 * Binds the current live score card into the scorecard layout and adds that layout to
	 * parentView, which is cast to RelativeLayout. Returns the bound view.
	 */
	@Override
	public View showView(View parentView, String matchId) {
		liveScoreCard=Resources.getResources().getStadium().getLiveScoreCard();
		// Without a live score card nothing is bound or attached. The view from an earlier call,
		// or null on the first call, is returned as it is.
		if(liveScoreCard == null) return scorecardView;

		// Each bind registers the parent activity as the progress screen's parent and clears the
		// commentary progress flag, which a tap on the commentary sets again.
		ProgressBarScreen.parentClass=this.getParentActivity();
		Resources.getResources().setCommentryProgressBar(false);

		// The inflated layout is kept and reused on later calls. Every view below is looked up and
		// bound again each time, and any field not rewritten keeps its previous text, colour or
		// image.
		if(scorecardView == null) {

			scorecardView=LayoutInflater.from(parentView.getContext()).inflate(R.layout.score_table_layout,null); 		
		}

		commentary=(TextView)scorecardView.findViewById(R.id.liveupdate_commentry);
		commentary.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {					
				Resources.getResources().setWagonWheelPanel(true);
				CommentryScreen.liveScreenParent=getParentActivity();
				CommentryScreen.contextObject=getParentActivity();
				CommentryScreen.partent=getParentActivity();
				// The pending stadium request is cancelled and the commentary progress flag is
				// raised before the commentary fetch starts. The CommentryScreen statics are set
				// first so that screen can reach the parent activity.
				Resources.getResources().getStadium().cancleRequest();
				Resources.getResources().setCommentryProgressBar(true);
				// The match id comes from RunratePanel for the activity's current match, not from
				// the matchId passed to showView.
				NetManager.getCommentaryScreen(getParentActivity(), getParentActivity(), Resources.getResources().getCommentary(), 0, 0,RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()],0);
			}
		});
		// The ball bar, the two header rows and the player names and images all route taps to
		// onClick below, which tells them apart by view id.
		ballBar= (RelativeLayout)scorecardView.findViewById(R.id.balls_bar);
		ballBar.setOnClickListener(this);

		battingteamflag=(ImageView)scorecardView.findViewById(R.id.liveupdate_battingflag);
		bowlingteamflag=(ImageView)scorecardView.findViewById(R.id.liveupdate_bowlingflag);
		battingteamname=(TextView)scorecardView.findViewById(R.id.liveupdate_battingname);
		bowlingteamname=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlinggname);

		TableRow batsmenBar= (TableRow)scorecardView.findViewById(R.id.top_bat);
		TableRow bowlingBar= (TableRow)scorecardView.findViewById(R.id.top_ball);

		batsmenBar.setOnClickListener(this);
		bowlingBar.setOnClickListener(this);
		bowlOne=(TextView)scorecardView.findViewById(R.id.liveupdate_ballone);
		bowlTwo=(TextView)scorecardView.findViewById(R.id.liveupdate_balltwo);
		bowlThree=(TextView)scorecardView.findViewById(R.id.liveupdate_ballthree);
		bowlFour=(TextView)scorecardView.findViewById(R.id.liveupdate_ballfour);
		bowlFive=(TextView)scorecardView.findViewById(R.id.liveupdate_ballfive);
		bowlSix=(TextView)scorecardView.findViewById(R.id.liveupdate_ballsix);		

		handleLiveScoreAds();		

		bowlOne.setSelected(true);
		bowlTwo.setSelected(true);
		bowlThree.setSelected(true);
		bowlFour.setSelected(true);
		bowlFive.setSelected(true);
		bowlSix.setSelected(true);

		batplayer1image=(ImageView)scorecardView.findViewById(R.id.liveupdate_batplayerimage);
		batplayer1name=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayername);
		batplayer1score=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayerscore);
		batplayer1ball=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayerball);
		batplayer1four=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayerfour);
		batplayer1six=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayersix);

		batplayer2image=(ImageView)scorecardView.findViewById(R.id.liveupdate_batplayer2image);
		batplayer2name=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayer2name);
		batplayer2score=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayer2score);
		batplayer2ball=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayer2ball);
		batplayer2four=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayer2four);
		batplayer2six=(TextView)scorecardView.findViewById(R.id.liveupdate_batplayer2six);

		bowlplayer1image=(ImageView)scorecardView.findViewById(R.id.liveupdate_ballplayerimage);
		bowlplayer1name=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayername);
		bowlplayer1over=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayerover);
		bowlplayer1maiden=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayerballmaiden);
		bowlplayer1run=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayerrun);
		bowlplayer1wicket=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayerwicket);

		bowlplayer2image=(ImageView)scorecardView.findViewById(R.id.liveupdate_ballplayer2image);
		bowlplayer2name=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayer2name);
		bowlplayer2over=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayer2over);
		bowlplayer2maiden=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayer2maiden);
		bowlplayer2run=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayer2run);
		bowlplayer2wicket=(TextView)scorecardView.findViewById(R.id.liveupdate_bowlplayer2wicket);

		batplayer1name.setOnClickListener(this);
		batplayer1image.setOnClickListener(this);
		bowlplayer1name.setOnClickListener(this);
		bowlplayer1image.setOnClickListener(this);

		batplayer2name.setOnClickListener(this);
		batplayer2image.setOnClickListener(this);
		bowlplayer2name.setOnClickListener(this);
		bowlplayer2image.setOnClickListener(this);

		// The ticker row is shown (0 is View.VISIBLE) only for a non-null, non-empty ticker.
		// Otherwise it is removed from the layout (8 is View.GONE).
		if(Resources.getResources().getLiveUpdateScreenTicker()!=null && Resources.getResources().getLiveUpdateScreenTicker().length()>0) {
			commentary.setVisibility(View.VISIBLE);
			commentary.setText(Resources.getResources().getLiveUpdateScreenTicker());
		}
		else {
			commentary.setVisibility(View.GONE);
		}

		battingteamname.setText(liveScoreCard.battingTeamShortName);
		bowlingteamname.setText(liveScoreCard.bowlingTeamShortName);		
		setBallByBall();		

		if(liveScoreCard.batter!=null){

			if(liveScoreCard.batter.length>1){
				// A trailing "*" on the name selects blue, and any other name selects black. Both
				// branches set a colour so the reused view never keeps the colour from the last
				// bind.
				if(liveScoreCard.batter[0].name.endsWith("*")) 
					batplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));
				else
					batplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_black));

				if(liveScoreCard.batter[1].name.endsWith("*")) 
					batplayer2name.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));
				else
					batplayer2name.setTextColor(getParentActivity().getResources().getColor(R.color.text_black));

				// Player images are cached by integer id, so playerID must parse as an int or
				// Integer.parseInt throws NumberFormatException. A missing cache entry falls back
				// to the blank player image.
				Bitmap bulkImage=(Bitmap)Resources.getResources().getPlayerImages().get(Integer.parseInt(liveScoreCard.batter[0].playerID));				
				if(bulkImage!=null){
					batplayer1image.setImageBitmap(bulkImage);
				}
				else {						
					batplayer1image.setImageResource(R.drawable.blank_player_image);		
				}				
				batplayer1name.setText(liveScoreCard.batter[0].name);
				batplayer1score.setText(liveScoreCard.batter[0].runs);
				batplayer1ball.setText(liveScoreCard.batter[0].balls);
				batplayer1four.setText(liveScoreCard.batter[0].fours);
				batplayer1six.setText(liveScoreCard.batter[0].sixes);	

				Bitmap image2=(Bitmap)Resources.getResources().getPlayerImages().get(Integer.parseInt(liveScoreCard.batter[1].playerID));

				if(image2!=null) {
					batplayer2image.setImageBitmap(image2);	
				}
				else {						
					batplayer2image.setImageResource(R.drawable.blank_player_image);		
				}
				batplayer2name.setText(liveScoreCard.batter[1].name);
				batplayer2score.setText(liveScoreCard.batter[1].runs);
				batplayer2ball.setText(liveScoreCard.batter[1].balls);
				batplayer2four.setText(liveScoreCard.batter[1].fours);
				batplayer2six.setText(liveScoreCard.batter[1].sixes);
			}
			else if(liveScoreCard.batter.length==1){
				if(liveScoreCard.batter[0].name.endsWith("*")) 
					batplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));
				else
					batplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_black));

				Bitmap bulkImage=(Bitmap)Resources.getResources().getPlayerImages().get(Integer.parseInt(liveScoreCard.batter[0].playerID));
				if(bulkImage!=null){
					batplayer1image.setImageBitmap(bulkImage);					
				}
				else {						
					batplayer1image.setImageResource(R.drawable.blank_player_image);		
				}				
				batplayer1name.setText(liveScoreCard.batter[0].name);
				batplayer1score.setText(liveScoreCard.batter[0].runs);
				batplayer1ball.setText(liveScoreCard.batter[0].balls);
				batplayer1four.setText(liveScoreCard.batter[0].fours);
				batplayer1six.setText(liveScoreCard.batter[0].sixes);
				batplayer2image.setImageBitmap(null);
				batplayer2name.setText("");
				batplayer2score.setText("");
				batplayer2ball.setText("");
				batplayer2four.setText("");
				batplayer2six.setText("");
			}
		}

		if(liveScoreCard.bowler!=null){

			if(liveScoreCard.bowler.length>1){

				if(liveScoreCard.bowler[0].name.endsWith("*")) 
					bowlplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));
				else
					bowlplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_black));

				if(liveScoreCard.bowler[1].name.endsWith("*")) 
					bowlplayer2name.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));
				else
					bowlplayer2name.setTextColor(getParentActivity().getResources().getColor(R.color.text_black));

				// Bowler ids are read from playerId rather than playerID and must also parse as an
				// int.
				Bitmap bulkImage=(Bitmap)Resources.getResources().getPlayerImages().get(Integer.parseInt(liveScoreCard.bowler[0].playerId));
				if(bulkImage!=null){
					bowlplayer1image.setImageBitmap(bulkImage);					
				}
				else {						
					bowlplayer1image.setImageResource(R.drawable.blank_player_image);		
				}
				bowlplayer1name.setText(liveScoreCard.bowler[0].name);
				bowlplayer1over.setText(liveScoreCard.bowler[0].overs);
				bowlplayer1maiden.setText(liveScoreCard.bowler[0].maiden);
				bowlplayer1run.setText(liveScoreCard.bowler[0].runs);
				bowlplayer1wicket.setText(liveScoreCard.bowler[0].wickets);

				Bitmap image2=(Bitmap)Resources.getResources().getPlayerImages().get(Integer.parseInt(liveScoreCard.bowler[1].playerId));
				if(image2!=null){
					bowlplayer2image.setImageBitmap(image2);					
				}
				else {						
					bowlplayer2image.setImageResource(R.drawable.blank_player_image);		
				}
				bowlplayer2name.setText(liveScoreCard.bowler[1].name);
				bowlplayer2over.setText(liveScoreCard.bowler[1].overs);
				bowlplayer2maiden.setText(liveScoreCard.bowler[1].maiden);
				bowlplayer2run.setText(liveScoreCard.bowler[1].runs);
				bowlplayer2wicket.setText(liveScoreCard.bowler[1].wickets);
			}
			else if(liveScoreCard.bowler.length==1){

				if(liveScoreCard.bowler[0].name.endsWith("*")) 
					bowlplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));
				else
					bowlplayer1name.setTextColor(getParentActivity().getResources().getColor(R.color.text_black));

				Bitmap bulkImage=(Bitmap)Resources.getResources().getPlayerImages().get(Integer.parseInt(liveScoreCard.bowler[0].playerId));
				if(bulkImage!=null){
					bowlplayer1image.setImageBitmap(bulkImage);					
				}
				else {						
					bowlplayer1image.setImageResource(R.drawable.blank_player_image);		
				}
				bowlplayer1name.setText(liveScoreCard.bowler[0].name);
				bowlplayer1over.setText(liveScoreCard.bowler[0].overs);
				bowlplayer1maiden.setText(liveScoreCard.bowler[0].maiden);
				bowlplayer1run.setText(liveScoreCard.bowler[0].runs);
				bowlplayer1wicket.setText(liveScoreCard.bowler[0].wickets);

				bowlplayer2image.setImageBitmap(null);
				bowlplayer2name.setText("");
				bowlplayer2over.setText("");
				bowlplayer2maiden.setText("");
				bowlplayer2run.setText("");
				bowlplayer2wicket.setText("");
			}
		}

		// HTTPWorker's static context is pointed at the parent activity before the view is
		// attached.
		HTTPWorker.context=getParentActivity();
		// The matchId argument is used only as the view's tag; network requests use the current
		// match from RunratePanel instead.
		scorecardView.setTag(matchId);
		Utils.removeFromParent(scorecardView);
		((RelativeLayout)parentView).addView(scorecardView);		
		return scorecardView;
	}
	/**
	 * Shows up to six ball results of the current over, taken from liveScoreCard.ballByBall, in
	 * the ball bar.
	 */
	private void setBallByBall(){
		// All six slots are hidden first, so a shorter over never leaves balls from an earlier
		// bind on screen. A null, empty or longer-than-six array leaves every slot hidden.
		bowlOne.setVisibility(View.GONE);
		bowlTwo.setVisibility(View.GONE);
		bowlThree.setVisibility(View.GONE);
		bowlFour.setVisibility(View.GONE);
		bowlFive.setVisibility(View.GONE);
		bowlSix.setVisibility(View.GONE);

		if(liveScoreCard == null) System.out.println("livescorecard is null!");
		if(liveScoreCard.ballByBall == null) System.out.println("livescorecard ballbyball is null!");
		if(liveScoreCard.ballByBall!=null){
			// Slots are filled in a fixed order that depends on the array length. For 1 entry,
			// bowlOne shows [0]. For 2 entries, bowlOne shows [1] and bowlTwo shows [0]. For 3 to
			// 6 entries, the first three slots show [2], [1], [0], and any later slots show [3],
			// [4], [5] in turn. The layout stands the slots as three, two, one, four, five, six, so
			// the bar reads in bowling order.
			if(liveScoreCard.ballByBall.length==1){																								
				// An entry equal to "W", in any case, is drawn red, and every other entry is drawn
				// blue; the colour is set on every call because the slot views are reused.
				if(liveScoreCard.ballByBall[0].equalsIgnoreCase("W"))
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				bowlOne.setText(liveScoreCard.ballByBall[0]);
				bowlOne.setVisibility(View.VISIBLE);
			}
			else if(liveScoreCard.ballByBall.length==2){								
				if(liveScoreCard.ballByBall[1].equalsIgnoreCase("W"))
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[0].equalsIgnoreCase("W"))
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				bowlOne.setText(liveScoreCard.ballByBall[1]);
				bowlOne.setVisibility(View.VISIBLE);

				bowlTwo.setText(liveScoreCard.ballByBall[0]);
				bowlTwo.setVisibility(View.VISIBLE);			
			}
			else if(liveScoreCard.ballByBall.length==3){								
				if(liveScoreCard.ballByBall[2].equalsIgnoreCase("W"))
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[1].equalsIgnoreCase("W"))
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[0].equalsIgnoreCase("W"))
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));			

				bowlOne.setText(liveScoreCard.ballByBall[2]);
				bowlOne.setVisibility(View.VISIBLE);

				bowlTwo.setText(liveScoreCard.ballByBall[1]);
				bowlTwo.setVisibility(View.VISIBLE);

				bowlThree.setText(liveScoreCard.ballByBall[0]);
				bowlThree.setVisibility(View.VISIBLE);
			}
			else if(liveScoreCard.ballByBall.length==4){								
				if(liveScoreCard.ballByBall[2].equalsIgnoreCase("W"))
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[1].equalsIgnoreCase("W"))
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[0].equalsIgnoreCase("W"))
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[3].equalsIgnoreCase("W"))
					bowlFour.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlFour.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				bowlOne.setText(liveScoreCard.ballByBall[2]);
				bowlOne.setVisibility(View.VISIBLE);

				bowlTwo.setText(liveScoreCard.ballByBall[1]);
				bowlTwo.setVisibility(View.VISIBLE);

				bowlThree.setText(liveScoreCard.ballByBall[0]);
				bowlThree.setVisibility(View.VISIBLE);

				bowlFour.setText(liveScoreCard.ballByBall[3]);
				bowlFour.setVisibility(View.VISIBLE);			
			}
			else if(liveScoreCard.ballByBall.length==5){								
				if(liveScoreCard.ballByBall[2].equalsIgnoreCase("W"))
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[1].equalsIgnoreCase("W"))
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[0].equalsIgnoreCase("W"))
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[3].equalsIgnoreCase("W"))
					bowlFour.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlFour.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[4].equalsIgnoreCase("W"))
					bowlFive.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlFive.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				bowlOne.setText(liveScoreCard.ballByBall[2]);
				bowlOne.setVisibility(View.VISIBLE);

				bowlTwo.setText(liveScoreCard.ballByBall[1]);
				bowlTwo.setVisibility(View.VISIBLE);

				bowlThree.setText(liveScoreCard.ballByBall[0]);
				bowlThree.setVisibility(View.VISIBLE);

				bowlFour.setText(liveScoreCard.ballByBall[3]);
				bowlFour.setVisibility(View.VISIBLE);			

				bowlFive.setText(liveScoreCard.ballByBall[4]);
				bowlFive.setVisibility(View.VISIBLE);
			}
			else if(liveScoreCard.ballByBall.length==6){								
				if(liveScoreCard.ballByBall[2].equalsIgnoreCase("W"))
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlOne.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[1].equalsIgnoreCase("W"))
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlTwo.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[0].equalsIgnoreCase("W"))
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlThree.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[3].equalsIgnoreCase("W"))
					bowlFour.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlFour.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[4].equalsIgnoreCase("W"))
					bowlFive.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlFive.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				if(liveScoreCard.ballByBall[5].equalsIgnoreCase("W"))
					bowlSix.setTextColor(getParentActivity().getResources().getColor(R.color.text_red));
				else
					bowlSix.setTextColor(getParentActivity().getResources().getColor(R.color.text_blue));

				bowlOne.setText(liveScoreCard.ballByBall[2]);
				bowlOne.setVisibility(View.VISIBLE);

				bowlTwo.setText(liveScoreCard.ballByBall[1]);
				bowlTwo.setVisibility(View.VISIBLE);

				bowlThree.setText(liveScoreCard.ballByBall[0]);
				bowlThree.setVisibility(View.VISIBLE);

				bowlFour.setText(liveScoreCard.ballByBall[3]);
				bowlFour.setVisibility(View.VISIBLE);			

				bowlFive.setText(liveScoreCard.ballByBall[4]);
				bowlFive.setVisibility(View.VISIBLE);

				bowlSix.setText(liveScoreCard.ballByBall[5]);
				bowlSix.setVisibility(View.VISIBLE);
			}
		}	
	}
	/**
	 * playerId is parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException.
	 * The match id is taken from RunratePanel for the activity's current match.
	 */
	private void getPlayerProfile(String playerId, String teamName) {
		NetManager.getPlayerProfileData(getParentActivity(), getParentActivity(), Resources.getResources().getPlayerProfile(), Integer.parseInt(playerId),RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()], teamName,"0");			
	}
	/**
	 * Requests the wagon wheel at the screen width and height held in Resources. playerId must
	 * parse as an int.
	 */
	private void getWagonWheel(int matchId, String playerId, String selTeamName) {
		NetManager.getWagonWheelsScreen(getParentActivity(),getParentActivity(), Resources.getResources().getWagonWheelGraph(), matchId, Integer.parseInt(playerId), selTeamName,Resources.getResources().getWidth(),Resources.getResources().getHight());
	}
	/**
	 * Requests a graph at the screen width and height held in Resources. The type argument selects
	 * which graph is requested.
	 */
	private void getGraphs(int matchID,int type) {
		NetManager.getGraphScreen(getParentActivity(),getParentActivity(), Resources.getResources().getGraphs(), matchID, type,Resources.getResources().getWidth(),Resources.getResources().getHight());
	}
	/**
	 * Requests highlights for the activity's current match taken from RunratePanel.
	 */
	private void getMatchHighLights() {
		NetManager.getMatchHighLightsScreen(getParentActivity(), getParentActivity(), Resources.getResources().getMatchHeighlights(), RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()],0, 0);
	}
	/**
	 * A tap on a batsman requests that player's wagon wheel for the batting team, and a tap on a
	 * bowler requests the player profile for the bowling team. The two header rows request graph
	 * types 1 and 5, and the ball bar requests match highlights. Each branch reads the
	 * liveScoreCard stored by the last showView.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.liveupdate_batplayerimage || v.getId()==R.id.liveupdate_batplayername)
			getWagonWheel(RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()],liveScoreCard.batter[0].playerID,liveScoreCard.battingTeamFullName);
		else if((v.getId() == R.id.liveupdate_batplayer2image || v.getId()==R.id.liveupdate_batplayer2name) && liveScoreCard.batter.length>1)
			getWagonWheel(RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()],liveScoreCard.batter[1].playerID,liveScoreCard.battingTeamFullName);
		else if(v.getId() == R.id.liveupdate_ballplayerimage || v.getId()==R.id.liveupdate_bowlplayername)		
			getPlayerProfile(liveScoreCard.bowler[0].playerId, liveScoreCard.bowlingTeamFullName);
		else if((v.getId() == R.id.liveupdate_ballplayer2image || v.getId()==R.id.liveupdate_bowlplayer2name) && liveScoreCard.bowler.length>1)
			getPlayerProfile(liveScoreCard.bowler[1].playerId, liveScoreCard.bowlingTeamFullName);	
		else if(v.getId() == R.id.top_bat)				
			getGraphs(RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()],1);
		else if(v.getId() == R.id.top_ball)			
			getGraphs(RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()],5);
		else if (v.getId() == R.id.balls_bar)
			getMatchHighLights();
	}
}
