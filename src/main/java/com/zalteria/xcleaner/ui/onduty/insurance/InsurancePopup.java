/*
 * A two-button popup about buying insurance, built on DoubleButtonPopup with its own layout and a
 * scale animation. The init hooks fill the base class's title, message and button fields from this
 * layout and send both button clicks to onClick. Either button reports a ClickEvent to the
 * listener, 256 for done and 257 for cancel, and every click ends by dismissing the popup.
 */
package com.zalteria.xcleaner.ui.onduty.insurance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.popup.DoubleButtonPopup;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;

/**
 * <p>
 * 类简述：购买保险提示 <br>
 */
public class InsurancePopup extends DoubleButtonPopup
        implements View.OnClickListener {
    private TextView insuranceMessageView;
    private TextView insuranceTitleView;

    public InsurancePopup(Activity context, String title, String message) {
        super(context);
        // The lookups read the content view the base class holds, which comes from this layout
        // through createView.
        insuranceMessageView = (TextView) getContentView().findViewById(R.id.tv_message);
        insuranceTitleView = (TextView) getContentView().findViewById(R.id.tv_title);
        // The constructor arguments overwrite whatever text the layout supplies for the title and
        // message.
        insuranceMessageView.setText(message);
        insuranceTitleView.setText(title);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.popup_buy_insurance_dialog_view, null);
    }


    @Override
    public void initTitle() {
        titleView = (TextView) getContentView().findViewById(R.id.tv_title);
    }

    @Override
    public void initMessage() {
        messageView = (TextView) getContentView().findViewById(R.id.tv_message);
    }

    /**
     * The cancel and done hooks route both buttons to this popup's own onClick.
     */
    @Override
    public void initCancelButton() {
        cancelButton = (Button) getContentView().findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void initDoneButton() {
        doneButton = (Button) getContentView().findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public Animation getShowAnimation() {
        return createScaleAnimation();
    }

    /**
     * The show animation runs on popup_parent_layout rather than on the whole content view.
     */
    @Override
    public View getAnimatedView() {
        return getContentView().findViewById(R.id.popup_parent_layout);
    }

    /**
     * The listener is optional: without one, a click only dismisses. Any clicked id, matched or
     * not, reaches the final dismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        ClickEvent event = new ClickEvent();
        switch (id) {
            case R.id.btn_done:
                if (listener != null) {
                    event.setCode(256);
                    listener.onResult(event);
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    event.setCode(257);
                    listener.onResult(event);
                }
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}
