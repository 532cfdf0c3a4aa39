/*
 * Shows one news item in a fragment: its headline, optional image, publish time and description,
 * styled with the app's shared custom fonts and the list-item text colour. onCreateView inflates
 * the layout once, keeps it in root, and fills it from whichever NewsDetail was given to the
 * constructor or to setNewsDetail. showMenu opens or closes an overlay menu that lives in the host
 * activity. It tracks whether the menu is open in the static CCApplication.isMenuOpened flag,
 * which other screens share.
 */
package com.rennevan.autumn.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.NewsDetail;
import com.rennevan.autumn.uiadapters.ScreenMenuItemsAdapter;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.R;

/**
 * Silences lint's fragment check, which flags the two-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class NewsDetailFragment extends Fragment implements View.OnClickListener{

	private ImageView imageView = null;
	private TextView description = null;
	private TextView headingTextView = null;
	private TextView postTextView = null;	
	/**
	 * May be null; while it is null, updateArticleView leaves every view untouched.
	 */
	NewsDetail newsDetail = null;	
	private RelativeLayout menuLayout =null;
	private ListView menuList =null;
	private RelativeLayout adShowLayout;
	private ImageView removeAddImage, blankImage;	
	/**
	 * Kept across onCreateView calls so a fragment instance inflates its layout only once and
	 * reuses it when it is shown again.
	 */
	View root = null;
	private TextView headingTitle;
	private Context context;

	/**
	 * The stored context supplies the heading font and the menu adapter, independently of
	 * getActivity().
	 */
	public NewsDetailFragment(NewsDetail newsDetail, Context contex) {
		this.newsDetail = newsDetail;	
		context = contex;
	}

	public void loadGoogleAds(View root) {
		// Both conditions must hold; removeAddImage is never assigned in this class, so the
		// listener is attached only if it is set by other means.
		if(Resources.getResources().isShowPromotionalAds() && removeAddImage != null){
			removeAddImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					adShowLayout.setVisibility(View.GONE);
					// Returning false leaves the touch unconsumed, so other handlers still receive
					// it after the ad layout is hidden.
					return false;
				}
			});
		}
	}

	/**
	 * Only swaps the model; the screen changes only when updateArticleView runs again, for example
	 * on the next onCreateView.
	 */
	public void setNewsDetail(NewsDetail newsDetail){
		this.newsDetail = newsDetail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if( root == null){
			// Inflated with no parent and not attached; the fragment manager attaches the returned
			// view.
			root = inflater.inflate(R.layout.news_detail_screen, null, false);
		}
		updateArticleView(root);
		return root;
	}

	/**
	 * Looks the views up again on every call, so it also works on the cached root.
	 */
	public void updateArticleView(View root){
		if(newsDetail!=null){	
			headingTitle= ((TextView)root.findViewById(R.id.headingText));
			headingTitle.setTypeface(Utils.getCustomFont(context));	
			headingTitle.setOnClickListener(this);
			imageView = (ImageView)root.findViewById(R.id.news_detail_screen_image);	
			description = (TextView)root.findViewById(R.id.news_detail_screen_description);
			headingTextView = (TextView)root.findViewById(R.id.news_detail_screen_heading);
			postTextView = (TextView)root.findViewById(R.id.news_detail_screen_postedBy);	
			headingTextView.setText(newsDetail.getNewsHeadLine());
			headingTextView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			// Without a bitmap the image view is left as it was, so a reused root can still show
			// the previous item's picture.
			if(newsDetail.getNewsImage()!=null){
				imageView.setImageBitmap(newsDetail.getNewsImage());	
			}	
			postTextView.setText("Posted By: "+newsDetail.getPublishDateTime());
			description.setText(newsDetail.getNewsDiscription());
			postTextView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			description.setTypeface(Resources.getResources().getCustomTextFont());
			// getResources() here is the Fragment's Android resources, not the app's Resources
			// singleton used for fonts, and it needs the fragment to be attached.
			description.setTextColor(getResources().getColor(R.color.text_color_listitems));
			postTextView.setTextColor(getResources().getColor(R.color.text_color_listitems));
			loadGoogleAds(root);
		}
	}

	@Override
	public void onClick(View v) {
		openComments();
	}

	private void openComments() {
	}
	/**
	 * To close, this relies on menuList and blankImage having been looked up on an earlier opening
	 * call.
	 */
	public void showMenu(){
		if(CCApplication.isMenuOpened){
			menuList.setVisibility(View.GONE);
			blankImage.setVisibility(View.GONE);
			CCApplication.isMenuOpened = false;
		}else{			
			// The menu views belong to the host activity's layout, not to this fragment's root.
			menuList =((ListView)getActivity().findViewById(R.id.menu_list));
			blankImage =((ImageView)getActivity().findViewById(R.id.bg));
			// The menu has a single entry, so position 0 is "Comments".
			ScreenMenuItemsAdapter adapter = new ScreenMenuItemsAdapter(context, new String[]{"Comments"});
			menuList.setAdapter(adapter);
			menuList.setVisibility(View.VISIBLE);
			blankImage.setVisibility(View.VISIBLE);
			// Tapping the dimmed background closes the menu and clears the shared flag.
			blankImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menuList.setVisibility(View.GONE);
					blankImage.setVisibility(View.GONE);
					CCApplication.isMenuOpened = false;
				}
			});
			CCApplication.isMenuOpened = true;			
			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View row,
						int position, long id) {
					// Any tap closes the menu; only position 0 also calls openComments.
					CCApplication.isMenuOpened = false;
					switch (position) {
					case 0:
						openComments();
						break;
					default:
						break;
					}
					menuList.setVisibility(View.GONE);
					blankImage.setVisibility(View.GONE);
				}
			});			
		}
	}	
}
