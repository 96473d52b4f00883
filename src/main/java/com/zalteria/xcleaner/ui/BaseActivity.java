/*
 * Serves as the base screen of the app and ties each activity to a bound location service, a close
 * broadcast, the push SDK, analytics and notch-aware status bar layout. Subclasses call
 * startLocation or startLocationLoop. The service connection registers a binder callback whose
 * fixes reach the onLocationUpdate hook. A static front reference, set in onResume and cleared in
 * onPause, lets handOnPush route push messages to the visible screen. The setup methods for the
 * status bar record a statusBarMode that onWindowFocusChanged reapplies. The overridden
 * setContentView methods inject annotated views right after inflation.
 */
package com.zalteria.xcleaner.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.igexin.sdk.PushManager;
import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.binder.ICallback;
import com.zalteria.xcleaner.binder.LocationInterface;
import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.bean.PushMessage;
import com.zalteria.xcleaner.bean.notice.NoticeRefreshContent;
import com.zalteria.xcleaner.service.GeTuiPushService;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.service.XbedGTIntentService;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.PushType;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.screen.BangScreenTools;

import org.xutils.x;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends FragmentActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /** The screen in front, to which the push path hands each push message of a PushType. */
    private static BaseActivity front;
    /**
     * Created once by initCloseReceiver, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * True for two seconds after the first back press on a root screen; a second press inside that
     * window exits.
     */
    private boolean exitPending = false;
    private LocationInterface locationService;
    /**
     * Built in the constructor, and the same instance is used to register and to unregister, so
     * the service sees one listener for this screen.
     */
    private ICallback.CallbackStub locationListener;
    protected int statusBarMode;
    private ServiceConnection locationConnection;
    private View loadingView;
    private View loadingFailView;
    /**
     * True means single-fix mode: the callback unregisters itself on the first location.
     * startLocationLoop sets it false so fixes keep arriving.
     */
    private boolean unregisterOnCallback = true;
    /**
     * Guards register and unregister, so the callback is not registered twice and is not removed
     * when it is absent.
     */
    private boolean listenerRegistered = false;
    /**
     * Subclasses set this so that back on the task root uses the double-press exit instead of a
     * plain finish.
     */
    protected boolean exitOnBack = false;

    public BaseActivity() {
        // Forwards the service callbacks to the overridable hooks. In single-fix mode it
        // unregisters before delivering the location, so no further fixes are pushed to this
        // screen.
        locationListener = new ICallback.CallbackStub() {

            @Override
            public void notifyMessage(String msg) {
                onLocationStatus(msg);
            }

            @Override
            public void notifyLocation(String addrDesc, String province,
                                       String city, double lattitude, double longtitude) {
                if (unregisterOnCallback) {
                    unregisterLocationCallback();
                }
                onLocationUpdate(addrDesc, province, city, lattitude, longtitude);
            }
        };
    }

    /**
     * Does nothing unless the screen is connected and the callback registered. A RemoteException
     * is logged and leaves listenerRegistered true.
     */
    private void unregisterLocationCallback() {
        if (locationService != null && listenerRegistered) {
            try {
                locationService.unregister(locationListener);
                // Marked unregistered after removal; the guard above then skips a second
                // unregister, for example from onDestroy.
                listenerRegistered = false;
            } catch (RemoteException e) {
                e.printStackTrace();

                Log.e(TAG, "unregisterCallback exception = " + e.getMessage());
            }}
    }
    /**
     * Only builds the connection object, once; the binding itself happens in startLocation. On
     * connect it registers the callback and starts locating, so the first startLocation needs no
     * second call to get a fix.
     */
    private void bindLocationService() {
        if (locationConnection == null) {
            locationConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    Log.d(TAG, "onServiceConnected");
                    locationService = LocationInterface.LocationStub.asInterface(iBinder);

                    try {
                        locationService.register(locationListener);
                        listenerRegistered = true;
                        // 每次绑定Service的时候都会调用该方法,方便启动获取位置信息的线程
                        locationService.startLocating();
                    } catch (RemoteException e) {
                        e.printStackTrace();

                        Log.e(TAG, "RemoteException = " + e.getMessage());
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    Log.d(TAG, "onServiceDisconnected");
                    // Only the proxy is dropped here. The next startLocation sees null, binds
                    // again and re-registers in onServiceConnected.
                    locationService = null;
                }
            };
        }
    }
    private void initCloseReceiver() {
        if (closeReceiver == null) {
            closeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Finishes on the close or the offline action. The push message action added
                    // in registerCloseReceiver also reaches this receiver but triggers nothing.
                    if ("com.xbed.action.CLOSE_ACTIVITY".equals(intent.getAction())
                            || "com.xbed.action.OFFLINE".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
        }
    }

    /**
     * The first back press shows a hint and opens a two-second window, whose flag a Timer clears.
     * A second press inside that window logs out, stops the location service and speech, and
     * finishes.
     */
    private void exitOnDoubleBack() {
        if (!exitPending) {
            exitPending = true;
            CommonUtils.showToast(this, R.string.exit_message);
            Timer timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            AppApplication.getInstance().setLoggedIn(false);
            stopService(new Intent(getApplicationContext(),
                    LocationService.class));    // 关闭定位服务

            // 停止播放
            AppApplication.getInstance().stopSpeaking();

            finish();
        }
    }

    /**
     * Hook for subclasses to push their title bar down by topMargin pixels; the base version does
     * nothing.
     */
    protected void setTitleBarTopMargin(int topMargin) {

    }
    /**
     *
     * @param topMargin 刘海屏上边距
     * @param id R.id 的id
     */
    protected void setViewTopMargin(int topMargin, int id) {
        // Handles only LinearLayout and RelativeLayout parents. A missing view or any other params
        // type leaves the layout unchanged. The left, right and bottom margins are reset to 0.
        View view = findViewById(id);

        if (view == null) {
            Log.i("Ban", "null");
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

            params.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            params.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * This and the display helpers below forward to DialogUtils or CommonUtils with this activity
     * as the context.
     */
    public void showMessage(int type, String message) {
        DialogUtils.showHintDialogFinish(this, type, message);
    }

    public void showCleanProcessInfo(CleanProcessInfo cleanProcessInfo) {
        DialogUtils.showCleanProcessDialog(this, cleanProcessInfo);
    }

    public void showToast(CharSequence message) {
        CommonUtils.showToast(this, message);
    }

    /**
     * Empty hooks that subclasses override to receive status text and fixes from the location
     * callback.
     */
    protected void onLocationStatus(String status) {}
    protected void onLocationUpdate(String addrDesc, String province,
                                    String city, double lattitude, double longtitude) {}
    protected void onLocationSwitch(boolean on){}

    public void showToastById(int messageId) {
        CommonUtils.showToast(this, messageId);
    }

    public void showDialog(String message) {
        DialogUtils.closeDialogByTag(this, message);
    }

    public void showDialogWithTitle(String title, String message) {
        DialogUtils.showHintFinishDialog(this, title, message);
    }

    public void showDialogById(int messageId) {
        DialogUtils.showConfirmDialogSimple(this, messageId);
    }

    public void showToastMessage(String message) {
        DialogUtils.showHintMessage(this, message);
    }

    public void showAlertById(int messageId) {
        DialogUtils.showConfirmDialogSimple(this, messageId);
    }

    public void showAlert(String message) {
        DialogUtils.showQuitMessage(this, message);
    }

    /**
     * 沉浸式状态栏，标题栏下移到刘海或状态栏下方
     */
    protected void setupStatusBarPadding() {
        // Mode 1 is recorded so onWindowFocusChanged reapplies this style. With a notch, the title
        // bar moves below the bottom edge of the first notch rectangle; with no notch, or no
        // rectangle reported, it moves below the status bar height. For example, a notch rectangle
        // ending at 90 px gives a 90 px top margin.
        statusBarMode = 1;
        Window window = getWindow();

        BangScreenTools.getInstance().setupStatusBar(window, this);

        if (BangScreenTools.getInstance().hasNotch(getWindow())) {
            Log.i("BangScreenTools", "true");
            List<Rect> rects = BangScreenTools.getInstance().getNotchRects(window);

            if (rects != null && rects.size() > 0) {
                setTitleBarTopMargin(rects.get(0).bottom);
            }
            else {
                setTitleBarTopMargin(BangScreenTools.getInstance().getStatusBarHeight(this));
            }
        }
        else {
            setTitleBarTopMargin(BangScreenTools.getInstance().getStatusBarHeight(this));
        }
    }

    protected void setupFullScreenMode() {
        // Mode 2 is full screen, reapplied on focus change; no title bar margin is set.
        statusBarMode = 2;
        BangScreenTools.getInstance().setupFullScreen(getWindow(), this);
    }

    protected void setupDecorPadding() {
        // Mode 3 pads the whole decor view by the bottom of the first notch rectangle instead of
        // moving one title bar. Without a notch or a rectangle, no padding is added.
        statusBarMode = 3;
        Window window = getWindow();
        BangScreenTools.getInstance().setupDecor(window, this);
        if (BangScreenTools.getInstance().hasNotch(getWindow())) {
            Log.i("BangScreenTools", "true");
            List<Rect> rects = BangScreenTools.getInstance().getNotchRects(window);

            if (rects != null && rects.size() > 0) {
                window.getDecorView().setPadding(0, rects.get(0).bottom, 0, 0);
            }
        }
    }

    /**
     * Called from onCreate; onDestroy unregisters this same receiver.
     */
    protected void registerCloseReceiver() {
        initCloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xbed.push.action.MESSAGE");
        filter.addAction("com.xbed.action.CLOSE_ACTIVITY");
        filter.addAction("com.xbed.action.OFFLINE");
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Must run after setContentView. Both views are optional, and the show and hide methods skip
     * any null one.
     */
    protected final void initLoadingViews() {
        loadingView = findViewById(R.id.view_loading);
        loadingFailView = findViewById(R.id.loading_fail);
    }

    protected final void showLoadingState() {
        // Visibility is only set when it differs from the current value; this method makes both
        // views visible.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (loadingFailView != null && loadingFailView.getVisibility() != View.VISIBLE) {
            loadingFailView.setVisibility(View.VISIBLE);
        }
    }

    protected final void hideLoadingState() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadingFailView != null && loadingFailView.getVisibility() != View.GONE) {
            loadingFailView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to continuous mode before starting, so the callback stays registered after each
     * fix.
     */
    protected final void startLocationLoop() {
        unregisterOnCallback = false;
        Log.i("ypz", "loop");
        startLocation();
    }

    protected final void startLocation() {
        // The first call binds, and registration and start happen in onServiceConnected. Later
        // calls with a live proxy register only if needed and then restart locating directly.
        bindLocationService();
        if (locationService == null) {
            bindService(new Intent(this, LocationService.class), locationConnection, BIND_AUTO_CREATE);
        }
        else {
            try {
                if (!listenerRegistered) {
                    locationService.register(locationListener);
                    listenerRegistered = true;
                }
                locationService.startLocating();
            } catch (RemoteException e) {
                e.printStackTrace();

                Log.e(TAG, "startLocation exception = " + e.getMessage());
            }
        }
    }

    /**
     * Stops locating without unregistering or unbinding, so a later startLocation can resume with
     * the same callback.
     */
    protected final void stopLocation() {
        if (locationService != null) {
            try {
                locationService.stopLocating();
            } catch (RemoteException e) {
                e.printStackTrace();

                Log.e(TAG, "stopLocation exception = " + e.getMessage());
            }
        }
    }

    public void showConnectFail() {
        CommonUtils.showToast(this, R.string.connect_fail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setting content; subclasses call setContentView
        // after super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerCloseReceiver();

        // The push SDK is initialized and its intent service registered only while push is off, so
        // later screens do not set it up again.
        if (!PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
            PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), XbedGTIntentService.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set to null after unregistering so the receiver is not unregistered twice.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        // The callback is removed before unbinding, while the proxy still works; this runs only if
        // the service connected.
        if (locationService != null) {
            unregisterLocationCallback();
            unbindService(locationConnection);
            locationService = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exitOnBack on the task root, the double-press exit runs and false is returned
        // without calling super. With exitOnBack but not on the root, super's default back
        // handling runs. Without exitOnBack, finish runs first and super is still called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitOnBack) {
                if (isTaskRoot()) {
                    exitOnDoubleBack();

                    return false;
                }
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands a push message to the screen in front when its method is one of PushType's; screens of the old order flow
     * override handlePushMessage, elsewhere it does nothing. A notice flush's type goes to onStateChanged, and an
     * appeal answer to speakNewReply.
     */
    public static void handOnPush(Message message) {
        // With no screen in front, for example between one onPause and the next onResume, the
        // message is dropped.
        if (front == null) {
            return;
        }
        // A notice flush parses its custom content JSON into NoticeRefreshContent and skips null
        // content. The PushType routing below runs independently, so one message can reach both a
        // special hook and handlePushMessage.
        if ("app.notice.flush".equals(message.getMethod())) {
            NoticeRefreshContent content = JSON.parseObject(message.getCustomContent(), NoticeRefreshContent.class);
            if (content != null) {
                front.onStateChanged(content.getType());
            }
        } else if ("app.cleanOrder.appeal.answer".equals(message.getMethod())) {
            front.speakNewReply();
        }
        // Methods that PushType does not know yield null and stop here; known ones are copied
        // field by field into a PushMessage.
        PushType pushType = PushType.of(message.getMethod());
        if (pushType != null) {
            PushMessage push = new PushMessage();
            push.setMethod(message.getMethod());
            push.setTitle(message.getTitle());
            push.setDescription(message.getDescription());
            push.setCustomContent(message.getCustomContent());
            front.handlePushMessage(push, pushType);
        }
    }

    /** A push message of one of PushType's kinds while this screen is in front. */
    protected void handlePushMessage(PushMessage message, PushType pushType) {
    }

    /** Stops the voice prompt being spoken (isClick: the user tapped). */
    protected void onPauseSpeech(boolean isClick) {
        AppApplication.getInstance().stopSpeaking();
    }

    /** A notice flush of that type while this screen is in front; screens that react to it override this. */
    protected void onStateChanged(int newState) {
    }

    /** Speaks that an appeal has a new reply; screens that announce it override this. */
    protected void speakNewReply() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears front only if it still points to this screen, so a newer screen whose onResume
        // already ran keeps its place.
        if (front == this) {
            front = null;
        }
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("屏幕亮起", "亮起");
        // Half a second after the screen returns from being stopped, closes any loading dialog
        // that was left open.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                hideWaitingDialog();
            }
        }, 500);

    }
    @Override
    protected void onResume() {
        super.onResume();
        front = this;
        MobclickAgent.onResume(this);
        // With location off, opens the location settings and broadcasts the close action, which
        // finishes every screen whose receiver is registered, this one included.
        if(!CommonUtils.isLocationEnabled(this)) {
            showToastById(R.string.gps_disable_msg);
            // 定位未开启，跳转到定位设置
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            sendBroadcast(new Intent("com.xbed.action.CLOSE_ACTIVITY"));
        }
        // Push services are restarted on each resume.
        AppApplication.getInstance().restartPushServices();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the window style of whichever setup method ran last. Mode 0, when none has
        // run, does nothing.
        if (statusBarMode == 1) {
            BangScreenTools.getInstance().reapplyStatusBar(getWindow());
        }
        else if (statusBarMode == 2) {
            BangScreenTools.getInstance().reapplyFullScreen(getWindow());
        }
        else if (statusBarMode == 3) {
            BangScreenTools.getInstance().reapplyDecor(getWindow());
        }
    }

    public void showWaitingDialog() {
        DialogUtils.showLoadingDialog(this);
    }

    public void hideWaitingDialog() {
        DialogUtils.hideLoadingDialog(this);
    }

    protected void onLayoutReady() {
    }

    /*
    获取当前页面的页面名称
     */
    protected String getPageName() {
        return "";
    }

    /**
     * Each setContentView variant injects annotated fields right after inflation, so those fields
     * are usable as soon as it returns.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        x.view().inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        x.view().inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        x.view().inject(this);
    }
}
