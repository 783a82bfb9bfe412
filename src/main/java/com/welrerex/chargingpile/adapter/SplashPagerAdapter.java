/*
 * Supplies a fixed list of fragments to a pager, one page per list entry in list order. The list
 * is kept by reference, so getCount and getItem always read its current contents.
 */
package com.welrerex.chargingpile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SplashPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public SplashPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
