/*
 * Only the row text differs from ResultsAdapter; inflation, recycling and font all come from it.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;

import com.rennevan.autumn.bo.Matches;

import java.util.Vector;

/**
 * Lists the matches of a tournament, one "date - result" line each, in the rows of ResultsAdapter.
 */
public class TournamentScreenAdapter extends ResultsAdapter {

	public TournamentScreenAdapter(Context context, Vector<Matches> vector) {
		super(context, vector);
	}

	@Override
	protected String label(Matches data) {
		// line1Data replaces seriesName as the row text.
		return data.line1Data;
	}
}
