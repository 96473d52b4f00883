/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with page index
 * equal to list index. The list is kept by reference and must be non-null. getItemPosition defers
 * to the superclass, whose default keeps existing pages where they are when the data changes.
 */
package com.zalteria.xcleaner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment管理ViewPager适配器
 *
 */
public class FragmentPagerListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = null;
	
    public FragmentPagerListAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override  
    public Fragment getItem(int position) {  
          
        // FragmentPagerAdapter calls this only when no fragment for the position is already held
        // by the FragmentManager.
        return fragments.get(position);  
    }  
     
    @Override  
    public int getCount() {  
          
        return fragments.size();  
    }

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
