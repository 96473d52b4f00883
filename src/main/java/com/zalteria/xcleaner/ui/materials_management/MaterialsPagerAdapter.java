/*
 * Supplies a fixed list of fragments to a ViewPager, one page per element, and gives each page a
 * title chosen by its position.
 */
package com.zalteria.xcleaner.ui.materials_management;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MaterialsPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;


    public MaterialsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end return null instead of throwing.
        return (fragments != null && position < fragments.size()) ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 gets the first title; every other position gets the second.
        return position == 0 ? "领用单" : "归还单";
    }

}
