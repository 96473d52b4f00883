/*
 * Button that adds a custom online state to its drawable state, so state-list drawables and colors
 * can style it differently. Callers switch the state through setOnline, which stores the flag and
 * makes the view rebuild its drawable state.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalteria.xcleaner.ui.R;

public class ActiveButton extends Button {

    /**
     * Single-entry state array, merged into the drawable state whenever the flag is set.
     */
    private static final int[] onlineStateSet = {R.attr.state_online};
    private boolean online = false;

    public ActiveButton(Context context) {
        super(context);
    }

    public ActiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public ActiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ActiveButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Extra slots are reserved in the returned array so mergeDrawableStates has room to append
        // the online attribute.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (online)
        {
            mergeDrawableStates(drawableState, onlineStateSet);
        }
        return drawableState;
    }

    public void setOnline(boolean online){
        this.online = online;
        // Makes the view call onCreateDrawableState again, so the drawables switch right away.
        refreshDrawableState();
    }
}
