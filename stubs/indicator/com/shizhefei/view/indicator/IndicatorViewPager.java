/*
 * Stand-in for the IndicatorViewPager of the com.shizhefei.view.indicator library, which the
 * registry does not serve. Only what LWRegFragment uses: setAdapter fills the indicator with the
 * adapter's tab views and the ViewPager with its page views.
 */
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
	private final ScrollIndicatorView indicatorView;
	private final ViewPager viewPager;

	public interface IndicatorPagerAdapter {
		View getViewForTab(int position, View convertView, ViewGroup container);

		View getViewForPage(int position, View convertView, ViewGroup container);

		int getCount();
	}

	public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {
	}

	public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
		this.indicatorView = indicatorView;
		this.viewPager = viewPager;
	}

	public void setAdapter(final IndicatorPagerAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			indicatorView.addTab(adapter.getViewForTab(i, null, indicatorView.getTabContainer()));
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = adapter.getViewForPage(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		});
	}
}
