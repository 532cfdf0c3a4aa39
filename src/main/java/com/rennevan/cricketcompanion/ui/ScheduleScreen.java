/*
 * Lists the cricket schedule in one of two modes, grouped by series or by date, starting from the
 * mode stored in the settings preferences. The flag seriesWiseView decides which shared vector
 * backs the ScheduleListAdapter, how rows are restyled on tap or selection, and which menu labels
 * appear. In series mode, a tap opens ScheduleMatchesListScreen for that series, and so does the
 * right arrow, which uses the last tapped or selected index kept in arrowPostion. The menu key, a
 * click routed to this listener and the inline menu button all offer the same two actions: switch
 * mode by rebuilding the adapter, or request the country-wise schedule through NetManager.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.ScheduleListAdapter;
import com.rennevan.autumn.uiadapters.ScreenMenuItemsAdapter;

import java.util.Vector;

public class ScheduleScreen extends MainListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * True while the inline menu list from showMatchCenterMenu is showing; toggled at the end of
	 * each call to that method.
	 */
	private boolean isMenuOpen;
	private ListView lv;
	private Vector<Matches> dateWiseMatchVector = null;
	private Vector<Matches> seriesWiseMatchVector = null;
	private ScheduleListAdapter scheduleListAdapter = null;
	/**
	 * Chooses the backing vector and the row styling; onCreate sets it from the preference and the
	 * menu handlers flip it.
	 */
	boolean seriesWiseView = true;
	/**
	 * Last list index tapped or selected; arrowRightClick passes it on as the series position,
	 * which is why it is reset to 0 whenever the series list is installed again.
	 */
	private int arrowPostion = 0;
	private AlertDialog alertDialog;
	/**
	 * Counts menu-key events that reach the open dialog; when it reaches two the dialog closes.
	 */
	private int dialogCounter = 0;
	private TextView headingTitle = null;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		super.onStart();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		CCApplication.currentActicityContext = this;
		// Both vectors are read once from the shared schedule, and switching modes later reuses
		// them without reloading.
		dateWiseMatchVector = Resources.getResources().getSchedule()
				.getDateWiseVector();
		seriesWiseMatchVector = Resources.getResources().getSchedule()
				.getSeriesNames();
		setContentView(R.layout.schedulelist_screen);
		headingTitle = (TextView) findViewById(R.id.headingText);
		headingTitle.setTypeface(Resources.getResources().getCustomFont()
				);
		// The preference decides which vector the first adapter shows; the adapter also receives
		// the mode flag so it can lay out rows for that mode.
		boolean isSeriesWise = SettingsPreferencesUtills.getSettingsPreferences().isScheduleDefaultView(this);
		if (isSeriesWise) {
			seriesWiseView = true;
			scheduleListAdapter = new ScheduleListAdapter(this,
					seriesWiseMatchVector, seriesWiseView);
			setListAdapter(scheduleListAdapter);
		} else {
			seriesWiseView = false;
			scheduleListAdapter = new ScheduleListAdapter(this,
					dateWiseMatchVector, seriesWiseView);
			setListAdapter(scheduleListAdapter);
		}
		getListView().setOnItemSelectedListener(this);
		getListView().setScrollbarFadingEnabled(false);
		getListView().setScrollContainer(true);
		super.loadGoogleAds();
	}

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
		arrowPostion = position;
		TextView textViewOne = (TextView) row
				.findViewById(R.id.schdule_screen_label_one);
		textViewOne.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewOne.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);

		TextView textViewTwo = (TextView) row
				.findViewById(R.id.schdule_screen_label_two);
		textViewTwo.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewTwo.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);
		// Converts the adapter position into an index among the on-screen children, which is what
		// getChildAt expects. Example: item 7 tapped with item 5 at the top gives child 2.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		
		textViewOne.setSelected(true);
		// In date mode the other rows keep their second label visible at normal weight; in series
		// mode the second label of the other rows is hidden with GONE.
		if (!seriesWiseView) {

			for (int i = 0; i < parent.getChildCount(); i++) {
				if (i != diplayPosition) {
					View view = parent.getChildAt(i).findViewById(
							R.id.schdule_screen_id);
					TextView textViewOne1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					textViewOne1.setTextColor(getResources().getColor(
							R.color.text_color_listitems));
					textViewOne1.setTypeface(Resources
							.getResources().getCustomTextFont(), Typeface.NORMAL);
					textViewOne1.setSelected(false);
					TextView textViewTwo1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					textViewTwo1.setVisibility(View.VISIBLE);
					textViewTwo1.setTextColor(getResources().getColor(
							R.color.text_color_listitems));
					textViewTwo1.setTypeface(Resources
							.getResources().getCustomTextFont(), Typeface.NORMAL);
				}
			}
		}

		else {
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (i != diplayPosition) {
					View view = parent.getChildAt(i).findViewById(
							R.id.schdule_screen_id);
					TextView textViewOne1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					textViewOne1.setTextColor(getResources().getColor(
							R.color.text_color_listitems));
					textViewOne1.setTypeface(Resources
							.getResources().getCustomTextFont(), Typeface.NORMAL);

					TextView textViewTwo1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					textViewTwo1.setVisibility(View.GONE);

				}
			}

		}
		arrowPostion = position;	
		// Only series mode opens a detail screen; POSITION is the series index that
		// ScheduleMatchesListScreen uses to pick the tournament.
		if (seriesWiseView) {
			Intent scheduleList = new Intent(ScheduleScreen.this,
					ScheduleMatchesListScreen.class);
			scheduleList.putExtra("POSITION", position);
			startActivity(scheduleList);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {
		// Records the selection so the right arrow also opens a series highlighted by keyboard or
		// trackball, not only a tapped one.
		arrowPostion = position;	

		TextView textViewOne = (TextView) row
				.findViewById(R.id.schdule_screen_label_one);

		textViewOne.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewOne.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);

		TextView textViewTwo = (TextView) row
				.findViewById(R.id.schdule_screen_label_two);
		textViewTwo.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewTwo.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);

		int diplayPosition = position - parent.getFirstVisiblePosition();
		if (!seriesWiseView) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (i != diplayPosition) {
					View view = parent.getChildAt(i).findViewById(
							R.id.schdule_screen_id);
					TextView textViewOne1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					textViewOne1.setTextColor(getResources().getColor(
							R.color.text_color_listitems));
					textViewOne1.setTypeface(Resources
							.getResources().getCustomTextFont(), Typeface.NORMAL);

					TextView textViewTwo1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					textViewTwo1.setVisibility(View.VISIBLE);
					textViewTwo1.setTextColor(getResources().getColor(
							R.color.text_color_listitems));
					textViewTwo1.setTypeface(Resources
							.getResources().getCustomTextFont(), Typeface.NORMAL);

				}
			}
		}

		else {
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (i != diplayPosition) {
					View view = parent.getChildAt(i).findViewById(
							R.id.schdule_screen_id);
					TextView textViewOne1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					textViewOne1.setTextColor(getResources().getColor(
							R.color.text_color_listitems));
					textViewOne1.setTypeface(Resources
							.getResources().getCustomTextFont(), Typeface.NORMAL);

					TextView textViewTwo1 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					textViewTwo1.setVisibility(View.GONE);

				}
			}

		}	
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// The menu key opens the dialog without calling super and returns false; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showCustomMenuItemDiaog();
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void showCountryWiseSchedule() {
		final Intent intent = new Intent(this, CountryWiseScheduleScreen.class);
		startActivity(intent);
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	@Override
	public void onClick(View view) {
		// Any view that uses this activity as its click listener opens the same menu dialog as the
		// menu key.
		showCustomMenuItemDiaog();
	}

	public void arrowRightClick(View view) {
		// Does nothing in date mode; in series mode it opens the series at arrowPostion, which is
		// 0 until a row is tapped or selected.
		if (seriesWiseView) {
			Intent scheduleList = new Intent(ScheduleScreen.this,
					ScheduleMatchesListScreen.class);
			scheduleList.putExtra("POSITION", arrowPostion);
			startActivity(scheduleList);
		}

	}

	private void showCustomMenuItemDiaog() {
		final String[] countryNameArray;
		MainItemsAdapter adapter;
		// The label array depends on the current mode; the click handler below treats item 0 as
		// the mode switch and item 1 as the country-wise request.
		if (seriesWiseView) {
			countryNameArray = getResources().getStringArray(
					R.array.schedulescreen_serieswiseview_menuitems);
			adapter = new MainItemsAdapter(this, countryNameArray);
		}

		else {
			countryNameArray = getResources().getStringArray(
					R.array.schedulescreen_datewiseview_menuitems);
			adapter = new MainItemsAdapter(this, countryNameArray);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(
				R.layout.menuitem_dialog_view, null);
		ListView lv = (ListView) layout.findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		// Highlights the selected menu row and resets the other visible rows to the unselected
		// background and black text.
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View row,
					int position, long id) {
				row.setBackgroundResource(R.drawable.menu_selected);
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
						view.setBackgroundResource(R.drawable.menu_unselected);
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
			public void onItemClick(AdapterView parent, View row, int position,
					long id) {
				row.setBackgroundResource(R.drawable.menu_selected);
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
						view.setBackgroundResource(R.drawable.menu_unselected);
						textView1.setTextColor(getResources().getColor(
								R.color.text_color_black));
					}
				}

				if (seriesWiseView) {
					// Clearing the counter means the next dialog counts menu presses from zero.
					dialogCounter = 0;

					switch (position) {
					case 0:
						// The flag is flipped before the new adapter is built over the date
						// vector, so the rows are laid out for the new mode.
						seriesWiseView = false;
						scheduleListAdapter = new ScheduleListAdapter(
								ScheduleScreen.this, dateWiseMatchVector,
								seriesWiseView);
						setListAdapter(scheduleListAdapter);
						scheduleListAdapter.notifyDataSetChanged();
						break;
					case 1:
						// Requests the country-wise schedule, passing this activity twice together
						// with the shared country-wise schedule object and a fixed key string; the
						// last argument is null.
						NetManager.getCountryWiseScheduleList(ScheduleScreen.this,ScheduleScreen.this,Resources.getResources().getCountryWiseSchedule(),"31_27",null);
						break;
					}
				} else // datewise
				{
					dialogCounter = 0;
					switch (position) {
					case 0:
						seriesWiseView = true;
						// Reset because arrowPostion may still hold an index into the date list,
						// which need not match any series position.
						arrowPostion = 0;
						scheduleListAdapter = new ScheduleListAdapter(
								ScheduleScreen.this, seriesWiseMatchVector,
								seriesWiseView);
						setListAdapter(scheduleListAdapter);
						break;
					case 1:
						NetManager.getCountryWiseScheduleList(ScheduleScreen.this,ScheduleScreen.this,Resources.getResources().getCountryWiseSchedule(),"31_27",null);
						break;
					}
				}
				// The dialog closes after any item click, including indexes that the switch does
				// not handle.
				alertDialog.dismiss();
			}
		});

		alertDialog = new AlertDialog.Builder(ScheduleScreen.this).setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_MENU)
				{
					dialogCounter++;
				}
				// Example: two menu-key events while the dialog is open raise the counter to 2 and
				// close it, and back closes it at once. Returning false leaves the event
				// unconsumed, so the dialog's own handling still runs.
				if ((alertDialog != null && dialogCounter >= 2) || keyCode == KeyEvent.KEYCODE_BACK) {
					dialogCounter = 0;
					dialog.dismiss();
				}
				return false;
			}
		}).setView(layout).show();

	}

	public void showMatchCenterMenu(View btn) {
		// If the menu is open, this hides the list shown by the previous call; otherwise it finds
		// the inline menu list, fills it for the current mode and shows it.
		if (isMenuOpen) {
			lv.setVisibility(View.GONE);
		} else {
			lv = (ListView) findViewById(R.id.mainscreen_menu);
			ScreenMenuItemsAdapter adapter;
			final String[] countryNameArray;
			if (seriesWiseView) {
				countryNameArray = getResources().getStringArray(
						R.array.schedulescreen_serieswiseview_menuitems);
				adapter = new ScreenMenuItemsAdapter(this, countryNameArray);
			}

			else {
				countryNameArray = getResources().getStringArray(
						R.array.schedulescreen_datewiseview_menuitems);
				adapter = new ScreenMenuItemsAdapter(this, countryNameArray);
			}
			lv.setAdapter(adapter);
			lv.setVisibility(View.VISIBLE);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View row,
						int position, long id) {
					// Clears the app-wide menu flag here and this screen's own flag below, so the
					// next button press reopens the menu instead of trying to hide it.
					CCApplication.isMenuOpened = false;
					if (seriesWiseView) {
						dialogCounter = 0;

						// Same actions as the dialog's item handler: 0 switches mode and 1
						// requests the country-wise schedule.
						switch (position) {
						case 0:
							seriesWiseView = false;
							scheduleListAdapter = new ScheduleListAdapter(
									ScheduleScreen.this, dateWiseMatchVector,
									seriesWiseView);
							setListAdapter(scheduleListAdapter);
							scheduleListAdapter.notifyDataSetChanged();
							break;
						case 1:
							NetManager.getCountryWiseScheduleList(ScheduleScreen.this,ScheduleScreen.this,Resources.getResources().getCountryWiseSchedule(),"31_27",null);
							break;
						}
					} else // datewise
					{
						dialogCounter = 0;
						switch (position) {
						case 0:
							seriesWiseView = true;
							arrowPostion = 0;
							scheduleListAdapter = new ScheduleListAdapter(
									ScheduleScreen.this, seriesWiseMatchVector,
									seriesWiseView);
							setListAdapter(scheduleListAdapter);
							break;
						case 1:
							NetManager.getCountryWiseScheduleList(ScheduleScreen.this,ScheduleScreen.this,Resources.getResources().getCountryWiseSchedule(),"31_27",null);
							break;
						}
					}
					lv.setVisibility(View.GONE);
					isMenuOpen = false;

				}

			});

		}
		// Flipped after either branch, so successive button presses alternate between showing and
		// hiding the menu.
		isMenuOpen = !isMenuOpen;
	}

}
