/*
 * Sets the shared hotspot navigation layout for each map-based navigation fragment that extends
 * it.
 */
package com.zalteria.xcleaner.ui;

public abstract class BaseNavigationFragment extends BaseMapFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotspot_navigation;
    }
}
