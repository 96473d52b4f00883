/*
 * Stateless helpers for a tab title paired with a badge TextView. One shows a centred title with
 * the badge hidden. Another shows a left-aligned title with a visible badge. The third removes
 * custom tab views from their parents. clearTabViews reads one tab per fragment, so the tab layout
 * needs at least as many tabs as the list has fragments.
 */
package com.zalteria.xcleaner.ui.onduty;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DisplayUtils;

import java.util.List;

/**
 * <p>
 * 类简述：跟值班单相关差事放在这里 <br>
 *
 */
public class OndutyViewHelper {
    /**
     * <br>功能简述:显示居中的文本
     */
    public void showCenteredText(TextView textView, TextView badgeView, CharSequence title) {
        badgeView.setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
    }

    /**
     * <br>功能简述:设置textview的文字和小圆球
     */

    public void setTextWithBadge(TextView textView, TextView badgeView, CharSequence title, String total) {
        textView.setText(title);
        // Padding is computed from the application context's density. The 15dp on the right leaves
        // room for the badge beside the title.
        textView.setPadding(0, 0, DisplayUtils.dpToPx(AppApplication.getAppContext(), 15.0F), 0);
        badgeView.setText(String.valueOf(total));
        badgeView.setVisibility(View.VISIBLE);
        textView.setGravity(Gravity.LEFT);
    }

    /**
     * <br>功能简述: 去除Tabview
     */
    public void clearTabViews(List<Fragment> fragments, TabLayout tabLayout) {
        for (int i = 0; i < fragments.size(); i++) {
            View tabView = tabLayout.getTabAt(i).getCustomView();
            if (tabView != null) {
                ViewParent mParent = tabView.getParent();
                if (mParent != null) {
                    ((ViewGroup) mParent).removeView(tabView);
                }
            }

        }
    }
}
