/*
 * Pages through the given fragment list exactly as MainFragmentPagerAdaptor does, adding no
 * behaviour of its own.
 */
package com.rennevan.autumn.uiadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages through the run-rate panel fragments, one per match.
 */
public class RunratePanelAdaptor extends MainFragmentPagerAdaptor {

	public RunratePanelAdaptor(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
