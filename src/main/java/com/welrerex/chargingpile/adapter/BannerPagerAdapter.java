/*
 * Base pager adapter that makes a finite set of pages scroll endlessly. It reports a huge count
 * and maps each pager position back to a real page before asking the subclass to build that page's
 * view. Subclasses supply only getRealCount and createItemView.
 */
package com.welrerex.chargingpile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerPagerAdapter extends PagerAdapter {
	protected Context mContext;

	public BannerPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int realPosition = getRealPosition(position);
		View itemView = createItemView(LayoutInflater.from(container.getContext()), realPosition);
		container.addView(itemView);
		return itemView;
	}

	public int getRealPosition(int position) {
		// For example, with 3 real pages position 7 maps to 1; with no pages every position maps
		// to 0, which also avoids a modulo by zero.
		return getRealCount() <= 0 ? 0 : position % getRealCount();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the user swipe practically without end, while zero real pages
		// leaves the pager empty.
		return getRealCount() <= 0 ? 0 : Integer.MAX_VALUE;
	}

	/**
	 * 不考虑无限循环，实现类中的Adapter返回实际的<br>
	 * {@link android.support.v4.view.PagerAdapter#getCount()} 即可
	 *
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	public abstract int getRealCount();

	/**
	 * View由容器来负责创建。实现类中的Adapter在此方法中返回创建的 View 即可。
	 *
	 * @param layoutInflater 容器自动获得的 LayoutInflater，该 LayoutInflater 来自于 container。
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(ViewGroup, int)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(ViewGroup, int, Object)
	 */
	public abstract View createItemView(LayoutInflater layoutInflater, int position);
}
