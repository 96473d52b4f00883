/*
 * Builds a header bar by inflating clean_header_layout into this layout, showing the display
 * account and wiring three icons to a leave-message dialog, a hotline call and the Wi-Fi settings
 * screen. Every constructor funnels into init, which needs an Activity context because it reads
 * "clean_order_id" from that activity's launching intent. init also creates a CleanProcessHelper
 * that lives until the view leaves its window, and registers the unloading icon with the
 * application singleton.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.helper.CleanProcessHelper;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;

public class CleanProcessHeaderView extends RelativeLayout implements View.OnClickListener {

    String orderId;
    CleanProcessHelper helper;
    Context context = null;

    private ImageView unloadingIcon;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every constructor runs init, so helper is set here; releasing it on detach ties its
        // lifetime to the view's time in a window.
        helper.release();
    }

    public CleanProcessHeaderView(Context context) {
        super(context);
        init(context);
    }

    public CleanProcessHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public CleanProcessHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public CleanProcessHeaderView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void showMessageDialog() {
        // The listener gets this view, so the dialog's callbacks can reach back into the header.
        DialogUtils.showMessageDialog(context, R.layout.leave_message_dialog, new LeaveMessageListener(
                this));
    }

    public void init(Context context) {
    	this.context = context;
        // Casting requires an Activity context; the key is the same one
        // TargetRoomGuideActivity.createIntent writes.
        orderId = ((Activity) context).getIntent().getStringExtra("clean_order_id");
        helper = new CleanProcessHelper(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly, which is why the
        // findViewById calls below resolve.
        inflater.inflate(R.layout.clean_header_layout, this);

        unloadingIcon = (ImageView) findViewById(R.id.icon_unloading);

        findViewById(R.id.icon_message).setOnClickListener(this);
        findViewById(R.id.icon_callus).setOnClickListener(this);
        findViewById(R.id.icon_wifi).setOnClickListener(this);

        ((TextView) findViewById(R.id.account)).setText(AppApplication.getInstance().getDisplayAccount());
        // Shares this icon through the application singleton, so code outside the header can reach
        // it.
        AppApplication.getInstance().setUnloadingIcon(unloadingIcon);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.icon_message:
                showMessageDialog();
                break;
            case R.id.icon_callus:
                DialogUtils.dialCustomerHotline(context);
                break;
            case R.id.icon_wifi:
            	CommonUtils.openWifiSettings(context);
                break;
            default:
                break;
        }
    }


}
