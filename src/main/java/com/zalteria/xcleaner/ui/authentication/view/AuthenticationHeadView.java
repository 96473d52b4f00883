/*
 * Creates one TextView for each entry in STEPS and colors them by progress. setNode is the only
 * way to change the highlight, and the constructor starts it at step 1.
 */
package com.zalteria.xcleaner.ui.authentication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

/**
 * 实名认证的步骤条: 身份认证、人脸识别、认证完成, 当前及已完成的步骤高亮.
 */
public class AuthenticationHeadView extends LinearLayout {

    private static final String[] STEPS = {"身份认证", "人脸识别", "认证完成"};

    /**
     * Index i holds the view for STEPS[i], so adding an entry to STEPS adds a node with no other
     * change.
     */
    private final TextView[] nodeViews = new TextView[STEPS.length];

    public AuthenticationHeadView(Context context) {
        this(context, null);
    }

    public AuthenticationHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STEPS.length; i++) {
            TextView nodeView = new TextView(context);
            nodeView.setText((i + 1) + " " + STEPS[i]);
            nodeView.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row into equal columns, one third each for three
            // steps.
            addView(nodeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            nodeViews[i] = nodeView;
        }
        setNode(1);
    }

    /**
     * @param step 当前步骤, 1到3
     */
    public void setNode(int step) {
        for (int i = 0; i < nodeViews.length; i++) {
            // Indexes below step get the highlight color. Step 2 colors nodes 0 and 1 and greys
            // node 2; 0 or less greys all of them, and 3 or more highlights all of them.
            int color = i < step ? R.color.color_FA7421 : R.color.textColor_remark;
            nodeViews[i].setTextColor(getResources().getColor(color));
        }
    }
}
