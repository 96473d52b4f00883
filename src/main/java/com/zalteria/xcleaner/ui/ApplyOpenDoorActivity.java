/*
 * Drives the remote door-opening step of a cleaning order: the user asks for the door to open,
 * waits, and then confirms entering the room. Room and order details arrive as extras built by
 * newIntent, and onCreate reads them before initViews uses them. Button clicks go to a
 * CleanPresenter that receives this activity. The activity also implements ItemActionView:
 * onApplyOpenSuccess starts a 30-second retry cooldown through countdownHandler, and onActionOne
 * moves on to the goods check screen. The floating menu's phone item uses the same runtime
 * call-permission flow as the about screen.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.component.FloatingMenu;
import com.zalteria.xcleaner.door.CleanPresenter;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.ItemActionView;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ApplyOpenDoorActivity extends OrderMakingActivity implements View.OnClickListener, ItemActionView {
    private static int countdownSeconds = 300;
    @ViewInject(R.id.tv_remind_notice_content)
    private TextView remindNoticeContent;
    @ViewInject(R.id.tv_remind_notice_title)
    private TextView remindNoticeTitle;
    private FloatingMenu floatingMenu;
    private int roomId;
    private int cleanOrderId;
    private String roomAddress;
    private String roomNotice;
    private int cleanSource;
    private TextView applyOpenLine1, applyOpenLine2, remindTextView;
    private View waitingView;
    private View applyLayout;
    private View expiredView;
    private Button applyOpenButton;
    private Button applyAgainButton;
    private Button enterRoomButton;
    private ImageView breathBackground;
    /**
     * Seconds shown by message 0 of countdownHandler; any value outside 1..300 makes that message
     * switch to the expired layout.
     */
    private long countdown = 300;
    /**
     * Retry cooldown in seconds, counted down by message 1. It is reset to 30 when it reaches
     * zero, so the next success starts a full wait.
     */
    private int againCountdown = 30;
    private TextView countdownText;
    private CleanPresenter doorController;
    private PermissionHelper permissionChecker;
    public final String callPhonePermission = "android.permission.CALL_PHONE";
    private List<String> pendingPermissions = new ArrayList<>();
    public final int permissionRequestCode = 2001;

    /**
     * The extra keys must match readIntentExtras. NEW_TASK together with CLEAR_TASK starts this
     * screen in a fresh task and removes the earlier screens of that task, so a caller can pass a
     * non-Activity context.
     */
    public static Intent newIntent(Context packageContext, int roomId, int cleanOrderId, String roomAddress, String roomNotice, int cleanSource) {
        Intent intent = new Intent(packageContext, ApplyOpenDoorActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("room_address", roomAddress);
        intent.putExtra("room_notice", roomNotice);
        intent.putExtra("cleanSource", cleanSource);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    private void startBreathAnimation(View imgBtn) {
        // Fades from 70% to 10% opacity over one second, then back in reverse, endlessly, giving a
        // two-second breathing cycle.
        AlphaAnimation alpha = new AlphaAnimation(0.7f, 0.1f);
        alpha.setDuration(1000);
        alpha.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        alpha.setRepeatMode(Animation.REVERSE);
        imgBtn.startAnimation(alpha);
    }

    /**
     * Missing int extras fall back to 0 and missing strings to null; initViews treats a null
     * notice as empty.
     */
    private void readIntentExtras() {
        roomId = getIntent().getIntExtra("room_id", 0);
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        roomAddress = getIntent().getStringExtra("room_address");
        roomNotice = getIntent().getStringExtra("room_notice");
        cleanSource = getIntent().getIntExtra("cleanSource", 0);
    }

    private void initViews() {
        applyOpenLine1 = ((TextView) findViewById(R.id.apply_open_line1));
        applyOpenLine2 = ((TextView) findViewById(R.id.apply_open_line2));

        // Each line is three text runs whose colors are at the same positions; the middle number
        // is highlighted in orange.
        applyOpenLine1.setText(CommonUtils.buildColoredHtml(new String[]{"#646464", "#fc7600", "#646464"}, new String[]{"1、申请开门后，需等待约", "1", "分钟，门锁发出提示声后即可解锁开门"}));
        applyOpenLine2.setText(CommonUtils.buildColoredHtml(new String[]{"#646464", "#fc7600", "#646464"}, new String[]{"2、解锁后", "3", "秒内没开门，将会重新上锁"}));

        // The notice title and content are shown together only when notice text exists; otherwise
        // both are hidden.
        if (!TextUtils.isEmpty(roomNotice)) {
            remindNoticeContent.setText(roomNotice);
            remindNoticeContent.setVisibility(View.VISIBLE);
            remindNoticeTitle.setVisibility(View.VISIBLE);
        } else {
            remindNoticeContent.setVisibility(View.GONE);
            remindNoticeTitle.setVisibility(View.GONE);

        }

        breathBackground = ((ImageView) findViewById(R.id.iv_breath_bg));
        applyOpenButton = ((Button) findViewById(R.id.apply_open));
        applyAgainButton = ((Button) findViewById(R.id.apply_again));
        enterRoomButton = ((Button) findViewById(R.id.enter_room));
        applyLayout = findViewById(R.id.apply_layout);

        floatingMenu = (FloatingMenu) findViewById(R.id.floating_menu);
        // cleanOrderId must already be read here, so readIntentExtras has to run before initViews.
        floatingMenu.setCleanOrderId(getOrderId());
        floatingMenu.setOnItemClickListener(new FloatingMenu.MenuItemListener() {
            @Override
            public void onPhoneClick() {
                checkPermissionAndDial();
            }
        });

        applyOpenButton.setOnClickListener(this);
        applyAgainButton.setOnClickListener(this);
        enterRoomButton.setOnClickListener(this);

        startBreathAnimation(breathBackground);
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    @Override
    protected void setTitleBarTopMargin(int topMargin) {
        // The title view may be absent from this layout, so null is skipped. When it is present,
        // its parent is assumed to be a RelativeLayout.
        View view = findViewById(R.id.title_layout);

        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            params.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(params);
        }
    }

    public void requestPermission(Activity context, String[] permission, int permissionCode) {
        ActivityCompat.requestPermissions(context, permission,  permissionCode);
    }

    @Override
    public void onActionOne() {
        AppPrefs.setTimeMillis(1, 0L);
        AppPrefs.setTimeMillis(2, 0L);
        AppPrefs.setTimeMillis(3, 0L);

        startActivity(GoodsCheckActivity.createIntent(this, roomId, cleanOrderId, roomAddress, cleanSource));
        finish();
    }

    @Override
    public void onApplyOpenSuccess() {
        // Swaps the apply button for the retry and enter buttons and disables retry. Message 1
        // then starts the 30-second cooldown.
        applyOpenButton.setVisibility(View.GONE);
        applyLayout.setVisibility(View.VISIBLE);
        applyAgainButton.setVisibility(View.VISIBLE);
        enterRoomButton.setVisibility(View.VISIBLE);
        applyAgainButton.setEnabled(false);
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Same flow as the about screen. Below API 23, or when the call permission is held, it dials
     * at once; otherwise it requests the permission and leaves dialing to
     * onRequestPermissionsResult.
     */
    public void checkPermissionAndDial() {
        if (Build.VERSION.SDK_INT >= 23) {
            pendingPermissions.clear();
            if (!permissionChecker.hasPermission(callPhonePermission)) {
                pendingPermissions.add(callPhonePermission);
            }

            if (pendingPermissions.size() > 0) {
                String[] permissions = new String[pendingPermissions.size()];
                pendingPermissions.toArray(permissions);
                if (!permissionChecker.hasPermissions(permissions)) {
                    requestPermission(this, permissions, permissionRequestCode);
                }
                else {
                    DialogUtils.dialCustomerHotline(this);
                }
            }
            else {
                DialogUtils.dialCustomerHotline(this);
            }
        }
        else {
            DialogUtils.dialCustomerHotline(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_open:
            case R.id.apply_again:
                // Both buttons take the same path: ask for a remote door opening for this order.
                MobclickAgent.onEvent(this, "remote_open");
                doorController.requestRemoteOpenDoor(cleanOrderId);
                break;
            // Reports to the presenter that the room of this order was entered.
            case R.id.enter_room:
                doorController.markRoomEntered(cleanOrderId);
                break;
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages run
     * there and can touch views. Each message re-posts itself one second later until its counter
     * runs out, giving a one-per-second countdown.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdown > 0 && countdown <= 300) {
                        // The post-decrement shows the current value before lowering it. Starting
                        // from 300 the text reads 300s, 299s and so on down to 1s, and the next
                        // tick at 0 takes the expired branch.
                        countdownText.setText((countdown --) + "s");
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    else {
                        // On expiry both apply buttons are hidden, the expired view replaces the
                        // waiting view, and enter room gets the orange style as the remaining
                        // action.
                        countdown = 0;
                        applyOpenButton.setVisibility(View.GONE);
                        applyAgainButton.setVisibility(View.GONE);
                        expiredView.setVisibility(View.VISIBLE);
                        waitingView.setVisibility(View.GONE);
                        applyLayout.setVisibility(View.VISIBLE);
                        enterRoomButton.setBackgroundResource(R.drawable.orange_button_corner_bg);
                    }

                    break;
                case 1:
                    if (againCountdown > 0) {
                        // The first tick shows "30s" followed by the wait-later text, then 29s
                        // down to 1s. That is thirty ticks, about 30 seconds, before retry is
                        // enabled.
                        applyAgainButton.setText(String.format("%ds", againCountdown --) + getString(R.string.apply_again_later));
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    else {
                        // Restores the counter so the next successful apply restarts a full
                        // cooldown.
                        againCountdown = 30;
                        applyAgainButton.setEnabled(true);
                        applyAgainButton.setText(R.string.apply_again);
                    }
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionHelper(this);
        // Content and injection must come before initViews, which reads the injected
        // remindNoticeContent and remindNoticeTitle fields.
        super.setContentView(R.layout.activity_apply_open_door);
        readIntentExtras();
        initViews();

        // Starts BaseActivity's single-fix location: the listener unregisters itself on the first
        // location it receives.
        startLocation();
        doorController = new CleanPresenter(this);
        setupStatusBarPadding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none runs after the views are gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(
            int permissionCode,
            String[] permissions,
            int[] grantResults) {
        switch (permissionCode) {
            // Dials only when the result array is non-empty and every entry is granted; a cancel
            // or a denial stays silent.
            case permissionRequestCode : {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean isAuthed = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isAuthed = false;
                            break;
                        }
                    }

                    if (isAuthed) {
                        DialogUtils.dialCustomerHotline(this);
                    }
                }

                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page timer opened in onResume; the page name must match on both
        // sides for the pair to close.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }
}
