/*
 * Runs the launch screen and decides which screen comes next. onCreate registers an image-update
 * receiver first. It then closes itself if it is not the task root or was brought to the front;
 * otherwise it shows the start image and calls checkPermissions. On Android M and up, missing
 * permissions are requested with code 119, and onRequestPermissionsResult resumes at
 * routeAfterPermissions. Below M, routing starts at once. routeAfterPermissions either shows the
 * start image for 3 seconds and plays an exit animation, or syncs remote config; both paths end in
 * openNextScreen, which starts the splash or login screen and finishes this one.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    //permission info
    public final String cameraPermission = Manifest.permission.CAMERA;
    public final String callPhonePermission = Manifest.permission.CALL_PHONE;
    public final String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final String coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Created in onCreate just before checkPermissions, so checkPermissions cannot run any
     * earlier.
     */
    public PermissionHelper permissionChecker;
    public String[] permissionNames;
    /**
     * Rebuilt on each checkPermissions call. It holds only permissions not yet granted, in the
     * order storage, call phone, coarse location, camera.
     */
    private List<String> pendingPermissions = new ArrayList<>();


    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    // 接收图片更新广播，刷新启动图
    private final BroadcastReceiver imageUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks that the intent and its action are non-null before calling equals on the
            // action string.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("com.xbed.action.UPDATE_IMAGE")) {
                    // Loads the start-page image with the same welcome options as onCreate, so a
                    // refreshed image replaces the one on screen.
                    ImageLoader.getInstance().displayImage(AppApplication.getInstance().getStartPage(), logoView, AppApplication.getInstance().getWelcomeOptions());
                }
            }
        }
    };
    private ImageView logoView;

    /**
     * Clears the pending list first, so a second call does not keep stale entries.
     */
    private void checkPermissions() {
        pendingPermissions.clear();
        // 检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionChecker.hasPermission(storagePermission)) pendingPermissions.add(storagePermission);
            if (!permissionChecker.hasPermission(callPhonePermission)) pendingPermissions.add(callPhonePermission);
            if (!permissionChecker.hasPermission(coarseLocationPermission))
                pendingPermissions.add(coarseLocationPermission);
            if (!permissionChecker.hasPermission(cameraPermission)) pendingPermissions.add(cameraPermission);

            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            // Requests only when hasPermissions reports the pending set is not all granted;
            // otherwise routing continues at once.
            if (!permissionChecker.hasPermissions(permissions)) {
                // Request code 119 is the value onRequestPermissionsResult checks before it
                // resumes routing.
                requestPermissionsFrom(this, permissions, 119);
            } else {
                routeAfterPermissions();
            }
        } else {
            routeAfterPermissions();
        }
    }

    private void routeAfterPermissions() {
        AppApplication app = AppApplication.getInstance();
        // Clearing the flag before showing the image means the next routing call takes the other
        // branch. Remote config is synced only on the else path.
        if (app.isSoundEnabled()) {
            app.setSoundEnabled(false);
            showStartImage();
        } else {
            app.syncRemoteConfig();
            openNextScreen();
        }
    }

    /**
     * Both routing paths end here. finish removes this screen, so Back does not return to it.
     */
    private void openNextScreen() {
        if (AppPrefs.isShowSplashPage()) {
            startActivity(SplashActivity.newIntent(this));
        } else {
            startActivity(LoginActivity.createIntent(this, false));
        }
        finish();
    }

    /**
     * Shows the image, then waits 3000 ms on a main-thread Handler before playing the exit
     * animation, whose end opens the next screen.
     */
    private void showStartImage() {
        ImageLoader.getInstance().displayImage(AppApplication.getInstance().getStartPage(), logoView, AppApplication.getInstance().getWelcomeOptions());
        // 停留3秒后播放退出动画
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                playExitAnimation();
            }
        }, 3000);
    }

    private void playExitAnimation() {
        Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_exit);
        // Navigation waits for the animation listener's onAnimationEnd rather than running right
        // after startAnimation.
        logoView.startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openNextScreen();
            }
        });
    }

    /**
     * Passes straight to ActivityCompat.requestPermissions; the answer arrives in the given
     * activity's onRequestPermissionsResult.
     */
    public void requestPermissionsFrom(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the task-root check, so the unregister in onDestroy
        // matches it in every branch, including the early finish ones.
        IntentFilter inf = new IntentFilter();
        inf.addAction("com.xbed.action.UPDATE_IMAGE");
        // From Android 13 (TIRAMISU) registration takes an export flag; RECEIVER_NOT_EXPORTED
        // accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(imageUpdateReceiver, inf, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imageUpdateReceiver, inf);
        }

        permissionChecker = new PermissionHelper(this);
        // 非任务栈根或被带到前台时直接结束
        if (!isTaskRoot()) {
            MobclickAgent.onEvent(this,"un_task_root_start");
            finish();
        } else if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            MobclickAgent.onEvent(this,"app_reboot");
            finish();
        } else {
            setupFullScreenMode();
            setContentView(R.layout.activity_main);
            logoView = (ImageView) findViewById(R.id.welcome_logo_img);
            logoView.setVisibility(View.VISIBLE);
            // The start image is loaded only when both the image source and its display options
            // are non-null.
            if (AppApplication.getInstance().getStartPage() != null && AppApplication.getInstance().getWelcomeOptions() != null) {
                ImageLoader.getInstance().displayImage(AppApplication.getInstance().getStartPage(), logoView, AppApplication.getInstance().getWelcomeOptions());
            }
            checkPermissions(); // 检测权限
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imageUpdateReceiver);
    }

    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that built the handler; it cancels splashTimerTask after the task
            // posts message 1.
            splashTimerTask.cancel();
        }
    };
    TimerTask splashTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            timerHandler.sendMessage(msg);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results are not read: for code 119 routing continues whether or not anything was
        // granted.
        if (requestCode == 119) routeAfterPermissions();
    }
}
