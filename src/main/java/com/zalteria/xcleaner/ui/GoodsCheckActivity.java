/*
 * Walks a cleaner through a series of goods-check groups for one clean order, then moves on to the
 * inventory screen. showGoods takes the list of groups, and showGoodsAt shows one group at a time:
 * it fills the adapter, shows the group's picture and starts a countdown. At the same time, a
 * combined stream of the adapter's check states tracks whether every item is ticked. The confirm
 * button becomes a next step only when the countdown has finished and all items are checked;
 * pressing it sends the adapter's JSON. After the last group, finishCheck runs and onCheckFinished
 * offers a feedback dialog that leads to goToCleanInventory.
 */
package com.zalteria.xcleaner.ui;

import io.reactivex.Observer;
import io.reactivex.Observable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.adapter.CheckGoodsAdapter;
import com.zalteria.xcleaner.bean.CheckGoodsInfo;
import com.zalteria.xcleaner.component.FloatingMenu;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.CheckGoodsPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.CheckGoodsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity passes itself as the CheckGoodsView when it builds CheckGoodsPresenter in
 * setupListeners.
 */
public class GoodsCheckActivity extends OrderMakingActivity implements View.OnClickListener,
        CheckGoodsView {

    /**
     * These are intent extra keys. The public ones are shared with callers; the source and face
     * keys are private and are written only by the two factory methods below.
     */
    public static final String CLEAN_ORDER_ID = "clean_order_id";
    public static final String CLEAN_ROOM_ID = "room_id";
    public static final String CLEAN_ROOM_ADDRESS = "room_address";
    private static final String CLEAN_ROOM_SOURCE = "cleanSource";
    private static final String CLEAN_SOURCE_FACE = "isFace";
    @org.xutils.view.annotation.ViewInject(R.id.btn_confirm)
    private Button confirmButton;
    @org.xutils.view.annotation.ViewInject(R.id.loading_fail)
    private View loadingFailView;
    @org.xutils.view.annotation.ViewInject(R.id.ry_goods_check)
    private RecyclerView goodsList;
    @org.xutils.view.annotation.ViewInject(R.id.tv_title)
    private TextView titleText;
    @org.xutils.view.annotation.ViewInject(R.id.image_title)
    private ImageView titleImage;
    @org.xutils.view.annotation.ViewInject(R.id.floating_menu)
    private FloatingMenu floatingMenu;
    /**
     * Read from the intent, defaulting to 0, and handed to the floating menu and to
     * CleanInventoryActivity.
     */
    public int cleanSource;
    private int roomId;
    private int cleanOrderId;
    private String roomAddress;
    /**
     * Position in goodsInfos of the group now on screen; showNextGoods advances from it.
     */
    private int currentIndex;
    /**
     * allChecked and countdownFinished are the two conditions that must both hold before confirm
     * is enabled; both are cleared when a new group starts.
     */
    private boolean allChecked;
    private boolean countdownFinished;
    /**
     * Holds the countdown's Disposable, captured in onSubscribe and looked at in onStop.
     */
    private io.reactivex.disposables.Disposable subscription;
    private LinearLayoutManager layoutManager;
    private CheckGoodsAdapter adapter;
    private CheckGoodsPresenter cleanOrderPresenter;
    private List<CheckGoodsInfo> goodsInfos;
    private boolean isFace;
    /**
     * Set only for face launches so that onStart logs the face_success event once, not on every
     * restart.
     */
    private boolean faceSuccessPending;

    public static Intent createIntent(Context context, int roomId, int cleanOrderId, String roomAddress, int cleanSource) {
        Intent intent = new Intent(context, GoodsCheckActivity.class);
        intent.putExtra(CLEAN_ROOM_ID, roomId);
        intent.putExtra(CLEAN_ORDER_ID, cleanOrderId);
        intent.putExtra(CLEAN_ROOM_ADDRESS, roomAddress);
        intent.putExtra(CLEAN_ROOM_SOURCE, cleanSource);
        return intent;
    }

    /**
     * Carries the same extras as createIntent plus the face flag; without this extra, isFace reads
     * as false.
     */
    public static Intent createFaceIntent(Context context, int roomId, int cleanOrderId, String roomAddress, int cleanSource, boolean isFace) {
        Intent intent = new Intent(context, GoodsCheckActivity.class);
        intent.putExtra(CLEAN_ROOM_ID, roomId);
        intent.putExtra(CLEAN_ORDER_ID, cleanOrderId);
        intent.putExtra(CLEAN_ROOM_ADDRESS, roomAddress);
        intent.putExtra(CLEAN_ROOM_SOURCE, cleanSource);
        intent.putExtra(CLEAN_SOURCE_FACE, isFace);
        return intent;
    }

    /**
     * Each incoming value t is mapped to seconds - t. With seconds 30 the shown values run from
     * 30 at t = 0 down to 0 at t = 30. That is 31 values, the seconds + 1 passed to f.
     */
    private Observable<Long> createCountdown(int seconds) {
        // The initial delay of 0 makes the first value arrive at once, so the full count shows
        // without waiting one second.
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(new io.reactivex.functions.Function<Long, Long>() {
            public Long apply(Long elapsed) {
                return seconds - elapsed;
            }
        }).take((long) (seconds + 1));
    }

    private void startCountdown(int seconds) {
        // Clearing the flag and disabling the button first stops a finished countdown from a
        // previous group from enabling confirm for the new one.
        countdownFinished = false;
        confirmButton.setEnabled(false);
        // interval emits off the main thread, so observeOn moves the values to the main thread
        // before the button is touched.
        createCountdown(seconds).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            public void onError(Throwable e) {
            }

            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                subscription = disposable;
            }

            // Each tick shows the seconds left, for example 30s, 29s down to 0s, while the button
            // stays disabled.
            public void showCountdown(Long remaining) {
                confirmButton.setText(remaining + "s");
            }

            // Runs after the 0 tick. If the check stream has already reported all items ticked,
            // the button is enabled here; otherwise that stream enables it on its next all-true
            // value.
            public void onComplete() {
                countdownFinished = true;
                if (allChecked) {
                    confirmButton.setText("下一步");
                    confirmButton.setEnabled(true);
                    return;
                }
                confirmButton.setText(R.string.please_check_all_msg);
            }

            public void onNext(Object o1) {
                showCountdown((Long)o1);
            }
        });
    }

    /**
     * Groups whose goods list is null or empty are skipped by recursing to the next index. If the
     * skipped group is the last one, finishCheck runs instead. With three groups where index
     * 1 is empty, showGoodsAt(1) moves on to 2.
     */
    private void showGoodsAt(int index) {
        allChecked = false;
        currentIndex = index;
        // goodsInfos must already hold the list stored by showGoods, and index must lie within it.
        CheckGoodsInfo goodsInfo = goodsInfos.get(index);
        if ((goodsInfo.getGoodsList() == null) || (goodsInfo.getGoodsList().size() <= 0)) {
            // An empty last group ends the check the same way showNextGoods does after the last
            // group.
            if ((goodsInfos == null) || (goodsInfos.size() <= 0) || (currentIndex >= -1 + goodsInfos.size())) {
                cleanOrderPresenter.finishCheck(cleanOrderId);
                return;
            }
            showGoodsAt(currentIndex + 1);
            return;
        }
        titleText.setText(goodsInfo.getCheckName());
        // The check time is divided by 1000 to get the countdown length, so 30000 gives a
        // 30-second countdown.
        startCountdown((int)goodsInfo.getCheckTime() / 1000);
        // The new items are set before getCheckStates is taken below, so the combined stream is
        // built for this group.
        adapter.setCheckGoodsItems(goodsInfo.getGoodsList());
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(goodsInfo.getPic())) {
            ImageLoader.getInstance().displayImage(goodsInfo.getPic(), titleImage, AppApplication.getInstance().getDiscOptions());
        }
        int visibility;
        // 8 and 0 are View.GONE and View.VISIBLE, so the title image takes up space only when the
        // group has a picture.
        if (TextUtils.isEmpty(goodsInfo.getPic())) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        titleImage.setVisibility(visibility);
        // 所有物品都已勾选时才允许进入下一步
        Observable.combineLatest(adapter.getCheckStates(), new io.reactivex.functions.Function<Object[], Boolean>() {
            // Each element is the latest state from one source, and a single false makes the
            // result false. combineLatest emits nothing until every source has emitted once.
            public Boolean apply(Object[] objects) {
                for (Object object : objects) {
                    if (!(Boolean) object) {
                        return false;
                    }
                }
                return true;
            }
        }).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            // Before the countdown ends, only allChecked is recorded and onComplete reads it
            // later. After the countdown, unticking an item disables the button again.
            public void accept(Boolean value) {
                allChecked = value;
                if ((value) && (countdownFinished)) {
                    confirmButton.setText("下一步");
                    confirmButton.setEnabled(true);
                    return;
                }
                if ((!value) && (countdownFinished)) {
                    confirmButton.setText(R.string.please_check_all_msg);
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(this);
        loadingFailView.setOnClickListener(this);
        // 1 is vertical orientation, and false keeps the normal item order.
        layoutManager = new LinearLayoutManager(this, 1, false);
        goodsList.setLayoutManager(layoutManager);
        adapter = new CheckGoodsAdapter(this);
        // cleanOrderId must already be read here, which is why onCreate calls readIntentExtras
        // first.
        adapter.setCleanOrderId(cleanOrderId);
        goodsList.setAdapter(adapter);
        cleanOrderPresenter = new CheckGoodsPresenter(this);
        // Starts loading the check groups for this order. The same request runs again when the
        // failure view is tapped.
        cleanOrderPresenter.requestCheckGroups(cleanOrderId, 0);
        floatingMenu.setCleanOrderId(cleanOrderId);
        floatingMenu.setOnItemClickListener(new FloatingMenu.MenuItemListener() {
            @Override
            public void onPhoneClick() {
                callCustomerService();
            }
        });
        if (floatingMenu != null) {
            floatingMenu.setCleanSource(cleanSource);
        }
    }

    private void readIntentExtras() {
        roomId = getIntent().getIntExtra(CLEAN_ROOM_ID, 0);
        cleanOrderId = getIntent().getIntExtra(CLEAN_ORDER_ID, 0);
        roomAddress = getIntent().getStringExtra(CLEAN_ROOM_ADDRESS);
        cleanSource = getIntent().getIntExtra(CLEAN_ROOM_SOURCE, 0);
        isFace = getIntent().getBooleanExtra(CLEAN_SOURCE_FACE, false);
        if (isFace) {
            faceSuccessPending = true;
        }
    }

    private void goToCleanInventory() {
        startActivity(CleanInventoryActivity.createIntent(this, roomId, cleanOrderId, roomAddress, cleanSource));
        finish();
    }

    protected int getOrderId() {
        return cleanOrderId;
    }

    /**
     * Moves the floating menu and the title down by the margin the base class passes in.
     */
    protected void setTitleBarTopMargin(int topMargin) {
        setViewTopMargin(topMargin, R.id.floating_menu);
        setViewTopMargin(topMargin, R.id.tv_title);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Hides the failure view first. A null or empty list goes straight to finishCheck, the
     * same call made after the last group.
     */
    public void showGoods(List<CheckGoodsInfo> goodsList) {
        loadingFailView.setVisibility(View.GONE);
        if ((goodsList == null) || (goodsList.size() <= 0)) {
            cleanOrderPresenter.finishCheck(cleanOrderId);
            return;
        }
        // Storing the list and restarting at index 0 means a reload begins again from the first
        // group.
        goodsInfos = goodsList;
        currentIndex = 0;
        showGoodsAt(currentIndex);
    }

    public void showNextGoods() {
        // The last group is at size - 1. With 3 groups, currentIndex 2 leads to finishCheck
        // instead of index 3.
        if ((goodsInfos == null) || (goodsInfos.size() <= 0) || (currentIndex >= -1 + goodsInfos.size())) {
            cleanOrderPresenter.finishCheck(cleanOrderId);
            return;
        }
        showGoodsAt(currentIndex + 1);
    }

    public void onCheckFinished() {
        // Cancel goes straight to the inventory screen. Confirm sends the text typed into the
        // dialog's content view as feedback for this order.
        DialogUtils.showCheckOthersDialog(this, new DialogCallbacks.OnDialogClickListener() {
            public void onDialogClick(CustomDialog dialog, View notifyView, View contentView) {
                switch (notifyView.getId()) {
                    case R.id.cancel_tv:
                        dialog.dismissDialog();
                        goToCleanInventory();
                        break;
                    case R.id.confirm_tv:
                        dialog.dismissDialog();
                        EditText editText = (EditText) contentView;
                        cleanOrderPresenter.submitCheckFeedback(cleanOrderId, editText.getText().toString());
                        break;
                }
            }
        });
    }

    public void onFeedbackSubmitted() {
        showToast("提交成功!感谢您的反馈");
        goToCleanInventory();
    }

    /**
     * The failure view stays visible until a successful showGoods. Tapping it requests the groups
     * again.
     */
    public void showLoadError(String message) {
        showToast(message);
        loadingFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showHint(String message) {
        showToast(message);
    }

    public void onClick(View view) {
        // Taps that CommonUtils.isDoubleClick flags are dropped before any request is sent.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.loading_fail:
                cleanOrderPresenter.requestCheckGroups(cleanOrderId, 0);
                return;
            case R.id.btn_confirm:
                Log.v("上传",adapter.toJson());
                // Sends the current group's check results as the JSON built by the adapter.
                cleanOrderPresenter.submitCheckGroup(adapter.toJson());
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permissionChecker must exist before the floating menu can reach callCustomerService.
        permissionChecker = new PermissionHelper(this);
        setContentView(R.layout.activity_goods_check);
        setupStatusBarPadding();
        // readIntentExtras must run before setupListeners, because the adapter, the first request
        // and the floating menu all use cleanOrderId and cleanSource.
        readIntentExtras();
        setupListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends page tracking under the name SplashScreen; onResume starts it again under the same
        // name.
        com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case callPhoneRequestCode: {
                // An empty result array, as happens when the request is interrupted, dials
                // nothing.
                if (grantResults.length <= 0) {
                    break;
                }
                int[] arrayOfInt = grantResults;
                int n = arrayOfInt.length;
                int i = 0;
                // Every result must be 0, which is PackageManager.PERMISSION_GRANTED. Any denial
                // returns without dialling.
                while (i < n) {
                    if (arrayOfInt[i] != 0) {
                        return;
                    }
                    i++;
                }
                DialogUtils.dialCustomerHotline(this);
                break;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    protected void onStart() {
        super.onStart();
        // Clearing the flag makes the event fire on the first onStart only, not after every return
        // to the screen.
        if ((isFace) && (faceSuccessPending)) {
            faceSuccessPending = false;
            com.umeng.analytics.MobclickAgent.onEvent(this, "face_success");
        }
    }

    protected void onStop() {
        super.onStop();
        if ((subscription != null) && (subscription.isDisposed())) {
            subscription.dispose();
        }
    }

    private PermissionHelper permissionChecker;
    /**
     * A reused buffer for missing permissions, emptied at the start of each call.
     */
    private List<String> permissionsToRequest = new ArrayList<String>();
    /**
     * Matched in onRequestPermissionsResult to recognise the result of the call-permission
     * request.
     */
    public final int callPhoneRequestCode = 2001;
    public final String callPhonePermission = Manifest.permission.CALL_PHONE;

    public void callCustomerService() {
        // Runtime permissions apply from API 23; older versions dial straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionsToRequest.clear();
            if (!permissionChecker.hasPermission(callPhonePermission)) {
                permissionsToRequest.add(callPhonePermission);
            }
            if (permissionsToRequest.size() > 0) {
                String[] permissions = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(permissions);
                if (!permissionChecker.hasPermissions(permissions)) {
                    requestPermissions(this, permissions, callPhoneRequestCode);
                } else {
                    DialogUtils.dialCustomerHotline(this);
                }
            } else {
                DialogUtils.dialCustomerHotline(this);
            }
        } else {
            DialogUtils.dialCustomerHotline(this);
        }
    }
}
