/*
 * Serves a fixed list of fragments to a pager by index and, when a titles array is given, the
 * title at the same index. Both are held by reference. The titles array must be at least as long
 * as the fragment list, or getPageTitle throws for the later pages.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages made of the given fragments, in their order; titles, when given, pair with them by index.
 */
public class JxFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;

	public JxFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		this(fm, fragments, null);
	}

	public JxFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? null : titles[position];
	}
}
