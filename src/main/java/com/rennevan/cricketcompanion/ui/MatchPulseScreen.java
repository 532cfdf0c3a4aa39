package com.rennevan.cricketcompanion.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.MatchPulse;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is use to Load Match Pulse Screen to show match percentage
 * of match
 *  
 */
public class MatchPulseScreen extends MainSimpleActivity {

	public static Object liveScreenParent = null;// object of live screen
	
		//here we are declaring headings for layout;		
		private TextView headingTitle;
		//here we are declaring question description which is the title of the pie chart 
		private TextView questionDescription; 
	
		//here are the array of strings which will contains the name of countries or question like yes ,no each one represent		
		private String[] descriptionData;
		
		//here are the array of the percentage for the specific question
		private float[] itemsValuePercentage;
		
		//here we are declaring our text views to show the title of the countries or question and respective number of percentage
		private TextView firstCountryName; 
		private TextView secondCountryName; 
		private TextView drawText; 
		private TextView firstCountryPercentage; 
		private TextView secondCountryPercentage; 
		private TextView drawPercentage; 
		
		//Here we are declaring our images to show pie chart representation which shows percentage vote for country
		private ImageView firstPercentageImage;
		private ImageView secondPercentageImage;
		private ImageView thirdPercentageImage;
	
	private List<MatchPulse> pieDataContainer = null; // list of match pulse items which will be dispalyed as pie charts etc
	private MatchPulse pieDetailItems = null; // drawing items of pie chart which are specific to the items like value, max count
	
	private int chartSize = 200; // declaring chart size for the drawing purpose
	/**
	 * One colour per slice, picked by the weight's index. A weight array longer than three throws
	 * ArrayIndexOutOfBoundsException in the loop below.
	 */
	private int[] itemsColors = new int[]	{	0xffd8ff00, 0xffff1919,	0xff19abff		};//declaring colors to be used for the pie chart
	
	/**
	 * Sum of all weights, passed to the chart as the total. For weights 45, 35 and 20 it becomes
	 * 100.
	 */
	private float maxCount = 0;// maximum count etc	
	private float itemCount= 0;// item count etc.	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);	
		CCApplication.currentActicityContext=this;
		setContentView(R.layout.matchpulse_screen);
		
	// Without shared Resources there is nothing to show, so the app is restarted instead.
	if(Resources.resources != null)
	{		 
			/* here we are getting the array of names of countries or question*/
		 descriptionData = Resources.getResources().getMatchPulse().getDecsriptionArray();
		
			//Setting headings
			headingTitle = (TextView) findViewById(R.id.headingText);	
			
			//Setting the question description title or name of the chart etc
			questionDescription = (TextView) findViewById(R.id.question_desctiption);
			
			//Here we are assigning our text views to the id provided for their specific role
			firstCountryName = (TextView) findViewById(R.id.first_country);
			secondCountryName = (TextView) findViewById(R.id.second_country);
			drawText = (TextView) findViewById(R.id.draw);
			firstCountryPercentage = (TextView) findViewById(R.id.first_country_percentage);
			secondCountryPercentage = (TextView) findViewById(R.id.second_country_percentage);
			drawPercentage = (TextView) findViewById(R.id.draw_percentage);
			firstPercentageImage = (ImageView) findViewById(R.id.first_country_image);
			secondPercentageImage = (ImageView) findViewById(R.id.second_country_image);
			thirdPercentageImage = (ImageView) findViewById(R.id.draw_image);

			
			//setting the  description 
	 questionDescription.setText(Resources.getResources().getMatchPulse().getMatchPulseDescription());
			
	// Weights line up by index with descriptionData. The description count decides which labels
	// show, and the weight count decides how many slices are drawn.
	itemsValuePercentage = Resources.getResources().getMatchPulse().getWeightArray();
			
			//setting names of the countries and percentages
			firstCountryName.setText(descriptionData[0]);
		
			if(descriptionData.length>=2){
				secondCountryName.setText(descriptionData[1]);
				secondPercentageImage.setVisibility(View.VISIBLE);
			}else{
				secondCountryName.setText("");
				secondPercentageImage.setVisibility(View.GONE);
			}
			
			// The third label shows only when there are exactly three entries, so a fourth entry
			// is never displayed.
			if(descriptionData.length==3){
					drawText.setText(descriptionData[2]);
					thirdPercentageImage.setVisibility(View.VISIBLE);
			}else{
					drawText.setText("");
					thirdPercentageImage.setVisibility(View.GONE);
			}
			
			// Concatenating a float gives text such as "45.0".
			firstCountryPercentage.setText("" + itemsValuePercentage[0]);
			
			// This repeats the image visibility set above under the same condition, so these later
			// calls decide the final state.
			if(descriptionData.length>=2){
				secondCountryPercentage.setText("" + itemsValuePercentage[1]);
				secondPercentageImage.setVisibility(View.VISIBLE);
			}else{
				secondCountryPercentage.setText("");
				secondPercentageImage.setVisibility(View.GONE);
			}
			
			if(descriptionData.length==3){
				drawPercentage.setText("" + itemsValuePercentage[2]);
				thirdPercentageImage.setVisibility(View.VISIBLE);
			}else{
				drawPercentage.setText("");
				thirdPercentageImage.setVisibility(View.GONE);
			}
			
			
	
			// Settting Fonts to active fields
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			questionDescription.setTypeface(Resources.getResources().getCustomTextFont());
			firstCountryName.setTypeface(Resources.getResources().getCustomTextFont());		
			secondCountryName.setTypeface(Resources.getResources().getCustomTextFont());		
			drawText.setTypeface(Resources.getResources().getCustomTextFont());
			firstCountryPercentage.setTypeface(Resources.getResources().getCustomTextFont());		
			secondCountryPercentage.setTypeface(Resources.getResources().getCustomTextFont());		
			drawPercentage.setTypeface(Resources.getResources().getCustomTextFont());	
				
			
			//creating the list of all pie chart items
			pieDataContainer = new ArrayList<MatchPulse>(0);
			// here we are creating all pie chart items and loading them a single list to show on pie chart image.
			for (int i = 0; i < itemsValuePercentage.length; i++) {
				
				itemCount= itemsValuePercentage[i];
				
				pieDetailItems = new MatchPulse();
				
				//setting the percentage of the current item
				pieDetailItems.percent = itemCount;
				
				// Setting the color of the current item
				pieDetailItems.color = itemsColors[i];
				
				//adding the current item to the items etc list
				pieDataContainer.add(pieDetailItems);
				
				//adding to the total max count of all the items etc
				maxCount = maxCount + itemCount;
			}

			// The chart is drawn offscreen into a chartSize x chartSize bitmap. MatchPulseView
			// itself is never added to the layout; only the bitmap is shown.
			Bitmap mBaggroundImage = Bitmap.createBitmap(chartSize, chartSize,
					Bitmap.Config.ARGB_8888);

			MatchPulseView pieChartView = new MatchPulseView(this);
			pieChartView.setLayoutParams(new ViewGroup.LayoutParams(chartSize, chartSize));
			pieChartView.setGeometry(chartSize, chartSize, 2, 2, 2, 2,
					R.drawable.about);
			pieChartView.setData(pieDataContainer, maxCount);
			pieChartView.invalidate();
			// draw() paints straight onto the bitmap canvas, so the result does not wait for a
			// layout pass.
			pieChartView.draw(new Canvas(mBaggroundImage));

			ImageView chartImageView = new ImageView(this);
			chartImageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			chartImageView.setImageBitmap(mBaggroundImage);

			LinearLayout pieContainerLayout = (LinearLayout) findViewById(R.id.pie_container_layout);

			// addView appends, so each onCreate adds one chart image to the container.
			pieContainerLayout.addView(chartImageView);
				
			super.loadGoogleAds();	
	}
	else
	{
		Utils.restartAppAfterProcessKilled(this);
	}
	}

	
	public void arrowLeftClick(View view)
	   {
		finish();    	
	   }
	   
	   public void arrowRightClick(View view)
	   {
	    	
	   }
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	
	@Override
	protected void onStart() {

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	
	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
	}


}
