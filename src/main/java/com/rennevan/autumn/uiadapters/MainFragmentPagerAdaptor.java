/*
 * Serves pages straight from the caller's fragment list; getItem and getFragment both return the
 * list entry at that index.
 */
package com.rennevan.autumn.uiadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments in list order.
 */
public class MainFragmentPagerAdaptor extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MainFragmentPagerAdaptor(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for a page whose fragment the FragmentManager does
		// not already hold; an index past the list's end throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Returns the fragment at the given page, whether or not its view exists yet.
	 */
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}
}
