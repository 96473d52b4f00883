/*
 * Shows a list of pages in a ViewPager with a row of dots overlaid at the bottom, the current
 * page's dot white and the rest gray. setPages and setBannerData both store the list, install a
 * new adapter and rebuild the dots. They differ only in the touchable flag. The adapter passes
 * that flag to each page's holder, and it decides whether a tap opens ZoomImageActivity with the
 * whole list, the description and the tapped index. An internal page-change listener recolors the
 * dots on every page switch, alongside the one listener a caller may add.
 */
package com.zalteria.xcleaner.component.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.component.ImageBannerHolder;
import com.zalteria.xcleaner.component.convenientbanner.holder.BannerViewHolder;
import com.zalteria.xcleaner.ui.ZoomImageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片轮播: 一页一张图片, 底部圆点指示当前页. 用 {@link #setBannerData} 设置的列表点击后全屏查看,
 * 用 {@link #setPages} 设置的是全屏查看时可缩放的页面.
 */
public class ConvenientBanner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    /**
     * Starts as an empty list so the adapter's getCount is 0 before any data is set.
     */
    private List<?> pages = Collections.emptyList();
    /**
     * True for zoomable pages, which get no click handler; false for banner pages, which open the
     * full-screen viewer on tap.
     */
    private boolean touchable;
    private String description;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        // The dots sit over the pager, centered at the bottom with an 8dp margin, since the
        // FrameLayout stacks its children.
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(pointLayout, pointParams);
        // Registered once here and never removed, so a listener set through
        // setOnPageChangeListener adds to it rather than replacing it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    /**
     * 设置可缩放的页面.
     */
    public void setPages(List<?> pages) {
        touchable = true;
        showPages(pages);
    }

    /**
     * 设置轮播的图片, 点击时带着描述全屏查看.
     */
    public void setBannerData(List<?> pages, String description) {
        touchable = false;
        this.description = description;
        showPages(pages);
    }

    /**
     * Jumps to the page without a scroll animation; onPageSelected still recolors the dots.
     */
    public void setcurrentitem(int index) {
        viewPager.setCurrentItem(index, false);
    }

    /**
     * 显示或隐藏页面指示圆点.
     */
    public void setPointViewVisible(boolean visible) {
        pointLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only the listener set earlier through this method is removed, so there is at most one
        // caller listener at a time.
        if (onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    private void showPages(List<?> pages) {
        this.pages = pages;
        // A fresh adapter makes the pager drop the old pages and build views for the new list.
        viewPager.setAdapter(new BannerAdapter());
        pointLayout.removeAllViews();
        // One dot per page, each 6dp square with 3dp on either side; an empty list leaves no dots.
        for (int i = 0; i < pages.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            pointLayout.addView(point, params);
        }
        // Highlights the dot of whatever item the pager reports as current after the new adapter
        // is set.
        updatePoints(viewPager.getCurrentItem());
    }

    private void updatePoints(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            // Each dot gets a new oval drawable on every call, white only where its index equals
            // the selected position.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.GRAY);
            pointLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels by truncation, e.g. at density 2.0 dp(6) is 12px and at density
        // 1.5 dp(3) is 4px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Every page gets its own new holder and view; holders are not reused between
            // positions.
            BannerViewHolder<Object> holder = new ImageBannerHolder<>();
            View view = holder.createView(getContext(), touchable);
            holder.updateView(getContext(), position, pages.get(position));
            if (!touchable) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is copied into an ArrayList for the intent, and position opens
                        // the viewer at the tapped image.
                        getContext().startActivity(ZoomImageActivity.newIntent(getContext(),
                                new ArrayList<>(pages), description, position));
                    }
                });
            }
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity and destroyItem casts it back to remove it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
