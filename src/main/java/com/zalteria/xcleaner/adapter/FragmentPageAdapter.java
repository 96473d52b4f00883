/*
 * Supplies a fixed list of fragments to a ViewPager, where page position is the index into the
 * list.
 */
package com.zalteria.xcleaner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;

    public FragmentPageAdapter(FragmentManager fm,
                               List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The fragments list must not be null, since its size is the page count.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged does not replace
        // pages that already exist.
        return super.getItemPosition(object);
    }
}
