/*
 * Builds a title bar in code: a back text on the left, a single-line title centered in the bar,
 * and a right text button hidden until setRightText. The back and title views get the ids
 * R.id.ic_back and R.id.tv_title, so lookups by those ids find them. The constructor ends by
 * wiring the back text to close the hosting Activity.
 */
package com.zalteria.xcleaner.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

/**
 * 通用标题栏: 左边返回, 中间标题, 右边可选的文字按钮.
 */
public class CustomTitleBar extends RelativeLayout {

    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of side padding and a 48 dp minimum height, converted to pixels by dp.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        backView = new TextView(context);
        backView.setId(R.id.ic_back);
        backView.setText("〈");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered on the whole bar rather than between the side views; single line keeps a long
        // title on one row.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        initTitleBar();
    }

    /**
     * 设置默认的返回键: 关闭所在的Activity.
     */
    public void initTitleBar() {
        final Context context = getContext();
        // Only an Activity can be finished; in any other context, such as a wrapped one, the back
        // text gets no click listener.
        if (context instanceof Activity) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 显示右侧文字按钮.
     */
    public void setRightText(String text, OnClickListener listener) {
        rightView.setText(text);
        rightView.setOnClickListener(listener);
        // The view starts out GONE, so it only appears once a label and a listener are given.
        rightView.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        // Example: 48 dp at density 2.0 gives 96 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
