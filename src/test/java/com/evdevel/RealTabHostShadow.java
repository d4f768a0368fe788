package com.evdevel;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code, as on a phone. Robolectric's ShadowTabHost looks
 * the TabWidget up in the activity, so a tab host inflated in a fragment's onCreateView
 * (LWUserCenterFragment) has none.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
