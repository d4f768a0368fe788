/*
 * Stand-in for the ScrollIndicatorView of the com.shizhefei.view.indicator library, which the
 * registry does not serve. Only what LWRegFragment uses: a view for layouts that shows one tab view
 * per page in a horizontal row.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollIndicatorView extends HorizontalScrollView {
	private final LinearLayout tabs;

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	LinearLayout getTabContainer() {
		return tabs;
	}

	void addTab(View tab) {
		tabs.addView(tab);
	}
}
