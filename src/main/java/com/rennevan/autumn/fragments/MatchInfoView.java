/*
 * Shows a match's information rows (date, umpires, referee, toss, venue and the entry held in
 * manMatch) from two parallel string arrays read from the stadium object in Resources. The layout
 * is inflated once and cached in info. Each showView call therefore finds the same views again,
 * re-applies the custom font, hides every optional row and then reveals only as many rows as there
 * are items. Index i of headings labels index i of items, so headings must have at least as many
 * entries as items. The filled view is tagged with the request id and attached to the given
 * parent, which must be a RelativeLayout.
 */
package com.rennevan.autumn.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

public class MatchInfoView extends MatchView {

	/**
	 * Value views, one per row; they are looked up again on every showView call from the cached
	 * tree.
	 */
	private TextView date = null;
	private TextView matchumpire = null;
	private TextView tvumpire = null;
	private TextView matchrefree = null;
	private TextView tossdecision = null;
	private TextView venue = null;

	/**
	 * Heading views, paired with the value views above; each heading is shown or hidden together
	 * with its value.
	 */
	private TextView dateHeading = null;
	private TextView matchumpireHeading = null;
	private TextView tvumpireHeading = null;
	private TextView matchrefreeHeading = null;
	private TextView tossdecisionHeading = null;
	private TextView venueHeading = null;
	private TextView manMatchHeading = null;

	private TextView manMatch = null;
	String commentary;
	/**
	 * Parallel arrays refreshed from the stadium on each call; the length of items alone decides
	 * which rows appear.
	 */
	String[] headings = null;
	String[] items = null;

	/**
	 * Inflated root kept across calls, so later calls refill the same tree instead of inflating a
	 * new one.
	 */
	View info = null;

	public MatchInfoView(StadiumScreen screen) {
		super(screen);
	}

	@Override
	public View showView(View parentView, String requestId) {

		// Inflate only on the first call; because later calls reuse the tree, rows revealed
		// earlier stay visible unless they are reset below.
		if (info == null) {
			LayoutInflater inflator = LayoutInflater.from(parentView
					.getContext());
			info = inflator.inflate(R.layout.info_view, null);
		}
		// Read on every call rather than kept, so a changed stadium list shows up the next time
		// the view is displayed.
		items = Resources.getResources().getStadium().matchInfoItems;
		headings = Resources.getResources().getStadium().matchInfoHeadings;

		date = (TextView) info.findViewById(R.id.match_info_screen_date);
		matchumpire = (TextView) info
				.findViewById(R.id.match_info_screen_gdumpirenames);
		tvumpire = (TextView) info
				.findViewById(R.id.match_info_screen_tvumpiresname);
		matchrefree = (TextView) info
				.findViewById(R.id.match_info_screen_mtchrefreename);
		tossdecision = (TextView) info
				.findViewById(R.id.match_info_screen_tossdetail);
		venue = (TextView) info
				.findViewById(R.id.match_info_screen_matchvenuedetail);

		dateHeading = (TextView) info
				.findViewById(R.id.match_info_screen_datetimeheading);
		matchumpireHeading = (TextView) info
				.findViewById(R.id.match_info_screen_gdumpires_heading);
		tvumpireHeading = (TextView) info
				.findViewById(R.id.match_info_screen_tvumpires);
		matchrefreeHeading = (TextView) info
				.findViewById(R.id.match_info_screen_mtchrefree);
		tossdecisionHeading = (TextView) info
				.findViewById(R.id.match_info_screen_tossheading);
		venueHeading = (TextView) info
				.findViewById(R.id.match_info_screen_matchvenueheading);

		manMatchHeading = (TextView) info
				.findViewById(R.id.match_info_screen_manMatchHeading);
		manMatch = (TextView) info.findViewById(R.id.match_info_screen_manMatch);

		// Every text view, values and headings alike, gets the same custom font from Resources;
		// this repeats on each call even though the views are the same objects.
		date.setTypeface(Resources.getResources().getCustomTextFont());
		matchumpire.setTypeface(Resources.getResources().getCustomTextFont());
		tvumpire.setTypeface(Resources.getResources().getCustomTextFont());
		matchrefree.setTypeface(Resources.getResources().getCustomTextFont());

		tossdecision.setTypeface(Resources.getResources().getCustomTextFont());
		venue.setTypeface(Resources.getResources().getCustomTextFont());
		dateHeading
				.setTypeface(Resources.getResources().getCustomTextFont());
		matchumpireHeading.setTypeface(Resources.getResources()
				.getCustomTextFont());
		tvumpireHeading.setTypeface(Resources.getResources()
				.getCustomTextFont());

		matchrefreeHeading.setTypeface(Resources.getResources()
				.getCustomTextFont());
		tossdecisionHeading.setTypeface(Resources.getResources()
				.getCustomTextFont());
		venueHeading.setTypeface(Resources.getResources().getCustomTextFont());

		manMatchHeading.setTypeface(Resources.getResources()
				.getCustomTextFont());
		manMatch.setTypeface(Resources.getResources().getCustomTextFont());

		// Reset all optional rows to GONE so that a shorter list after a longer one leaves no
		// stale rows; date and dateHeading are not reset here, because every branch below, from
		// one to seven items, shows them.
		matchumpire.setVisibility(View.GONE);
		tvumpire.setVisibility(View.GONE);
		matchrefree.setVisibility(View.GONE);
		tossdecision.setVisibility(View.GONE);
		venue.setVisibility(View.GONE);

		manMatch.setVisibility(View.GONE);

		matchumpireHeading.setVisibility(View.GONE);
		tvumpireHeading.setVisibility(View.GONE);
		matchrefreeHeading.setVisibility(View.GONE);
		tossdecisionHeading.setVisibility(View.GONE);
		venueHeading.setVisibility(View.GONE);
		manMatchHeading.setVisibility(View.GONE);

		// The item count selects the branch, and each extra item reveals one more row in a fixed
		// order. For example, three items fill date, matchumpire and tvumpire from items[0..2]
		// with headings[0..2], while matchrefree, tossdecision, venue and manMatch stay GONE. An
		// empty array, or one longer than seven, matches no branch and leaves the date row as the
		// layout or an earlier call left it.
		if (items.length == 1) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
		} else if (items.length == 2) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
			matchumpire.setText(items[1]);
			matchumpire.setVisibility(View.VISIBLE);
			matchumpireHeading.setText(headings[1]);
			matchumpireHeading.setVisibility(View.VISIBLE);
		} else if (items.length == 3) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			matchumpire.setText(items[1]);
			matchumpire.setVisibility(View.VISIBLE);
			tvumpire.setText(items[2]);
			tvumpire.setVisibility(View.VISIBLE);
			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
			matchumpireHeading.setText(headings[1]);
			matchumpireHeading.setVisibility(View.VISIBLE);
			tvumpireHeading.setText(headings[2]);
			tvumpireHeading.setVisibility(View.VISIBLE);
		} else if (items.length == 4) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			matchumpire.setText(items[1]);
			matchumpire.setVisibility(View.VISIBLE);
			tvumpire.setText(items[2]);
			tvumpire.setVisibility(View.VISIBLE);
			matchrefree.setText(items[3]);
			matchrefree.setVisibility(View.VISIBLE);

			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
			matchumpireHeading.setText(headings[1]);
			matchumpireHeading.setVisibility(View.VISIBLE);
			tvumpireHeading.setText(headings[2]);
			tvumpireHeading.setVisibility(View.VISIBLE);
			matchrefreeHeading.setText(headings[3]);
			matchrefreeHeading.setVisibility(View.VISIBLE);

		} else if (items.length == 5) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			matchumpire.setText(items[1]);
			matchumpire.setVisibility(View.VISIBLE);
			tvumpire.setText(items[2]);
			tvumpire.setVisibility(View.VISIBLE);
			matchrefree.setText(items[3]);
			matchrefree.setVisibility(View.VISIBLE);
			tossdecision.setText(items[4]);
			tossdecision.setVisibility(View.VISIBLE);

			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
			matchumpireHeading.setText(headings[1]);
			matchumpireHeading.setVisibility(View.VISIBLE);
			tvumpireHeading.setText(headings[2]);
			tvumpireHeading.setVisibility(View.VISIBLE);
			matchrefreeHeading.setText(headings[3]);
			matchrefreeHeading.setVisibility(View.VISIBLE);
			tossdecisionHeading.setText(headings[4]);
			tossdecisionHeading.setVisibility(View.VISIBLE);

		} else if (items.length == 6) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			matchumpire.setText(items[1]);
			matchumpire.setVisibility(View.VISIBLE);
			tvumpire.setText(items[2]);
			tvumpire.setVisibility(View.VISIBLE);
			matchrefree.setText(items[3]);
			matchrefree.setVisibility(View.VISIBLE);
			tossdecision.setText(items[4]);
			tossdecision.setVisibility(View.VISIBLE);
			// With six items, the last entry, items[5], goes to venue.
			venue.setText(items[5]);
			venue.setVisibility(View.VISIBLE);

			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
			matchumpireHeading.setText(headings[1]);
			matchumpireHeading.setVisibility(View.VISIBLE);
			tvumpireHeading.setText(headings[2]);
			tvumpireHeading.setVisibility(View.VISIBLE);
			matchrefreeHeading.setText(headings[3]);
			matchrefreeHeading.setVisibility(View.VISIBLE);
			tossdecisionHeading.setText(headings[4]);
			tossdecisionHeading.setVisibility(View.VISIBLE);
			venueHeading.setText(headings[5]);
			venueHeading.setVisibility(View.VISIBLE);

		} else if (items.length == 7) {
			date.setText(items[0]);
			date.setVisibility(View.VISIBLE);
			matchumpire.setText(items[1]);
			matchumpire.setVisibility(View.VISIBLE);
			tvumpire.setText(items[2]);
			tvumpire.setVisibility(View.VISIBLE);
			matchrefree.setText(items[3]);
			matchrefree.setVisibility(View.VISIBLE);
			tossdecision.setText(items[4]);
			tossdecision.setVisibility(View.VISIBLE);
			// With seven items, index 5 goes to manMatch and venue moves to index 6, so where the
			// venue entry sits depends on whether the seven-item form is used.
			manMatch.setText(items[5]);
			manMatch.setVisibility(View.VISIBLE);
			venue.setText(items[6]);
			venue.setVisibility(View.VISIBLE);

			dateHeading.setText(headings[0]);
			dateHeading.setVisibility(View.VISIBLE);
			matchumpireHeading.setText(headings[1]);
			matchumpireHeading.setVisibility(View.VISIBLE);
			tvumpireHeading.setText(headings[2]);
			tvumpireHeading.setVisibility(View.VISIBLE);
			matchrefreeHeading.setText(headings[3]);
			matchrefreeHeading.setVisibility(View.VISIBLE);
			tossdecisionHeading.setText(headings[4]);
			tossdecisionHeading.setVisibility(View.VISIBLE);
			// The headings shift the same way: headings[5] labels manMatch and headings[6] labels
			// venue.
			manMatchHeading.setText(headings[5]);
			manMatchHeading.setVisibility(View.VISIBLE);
			venueHeading.setText(headings[6]);
			venueHeading.setVisibility(View.VISIBLE);

		}
		// The view's tag holds the request id of the latest fill.
		info.setTag(requestId);
		// The cached tree may still be attached from an earlier call, and addView throws for a
		// child that already has a parent, so it is detached before it is added. The cast requires
		// parentView to be a RelativeLayout.
		Utils.removeFromParent(info);
		((RelativeLayout) parentView).addView(info);
		return info;
	}
}
