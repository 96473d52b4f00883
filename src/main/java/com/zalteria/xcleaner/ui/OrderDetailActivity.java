/*
 * Shows one cleaning order in detail. onCreate reads the order id from the launching intent, asks
 * RoomPresenter for the room details and starts location, and onRoomInfoLoaded binds the returned
 * RoomInfo into the views. Room and location results can arrive in either order, so both
 * bindRoomInfo and onLocationUpdate set the distance text from the stored coordinates and
 * roomLocation. Cancelling takes two steps: checkCancelOrder asks for the cost, showCancelCost
 * shows a confirm dialog whose confirm calls cancelOrder, and onOrderCancelled then broadcasts a
 * task-list refresh and finishes. Phone clicks from the floating menu pass a CALL_PHONE permission
 * check on Android 6.0 and later.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.component.FloatingMenu;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.RoomPresenter;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DateUtils2;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.DistanceCalculator;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.RoomInfoView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends ConfirmArrivalActivity implements View.OnClickListener, RoomInfoView {
    /**
     * Month, day, hour and minute with Chinese unit characters; used for both the service time and
     * the overdue time in bindRoomInfo.
     */
    private static final String DATE_FORMAT = "MM月dd日HH点mm分";
    private static final String TAG = OrderDetailActivity.class.getName();
    /**
     * These fields carry xUtils ViewInject annotations on their layout ids; the unannotated views
     * are looked up by hand in initViews.
     */
    @ViewInject(R.id.tv_remind_notice_title)
    private TextView remindNoticeTitleView;
    @ViewInject(R.id.tv_ser_out)
    private TextView serOutView;

    @ViewInject(R.id.tv_no_goods)
    private TextView noGoodsView;

    @ViewInject(R.id.hot_guide_iv)
    private ImageView hotGuideImage;
    /**
     * Found in initViews; bindRoomInfo sets its background to match the hot-guide image.
     */
    private LinearLayout hotGuideLayout;
    private PermissionHelper permissionHelper;

    /**
     * Created in onCreate; checkCancelOrder and cancelOrder both send their requests through it.
     */
    public RoomPresenter presenter;

    /**
     * Copied from RoomInfo in bindRoomInfo; the value 8 turns off the hot-guide entry both in
     * binding and in onClick.
     */
    public int cleanSource;

    /**
     * Taken just before requestRoomDetail so the response time can be taken off the server's time
     * gap.
     */
    private long startTime;
    private long nowTime;
    /**
     * Milliseconds left until service time, corrected for the request round trip;
     * isArrivalRequired is true once it is zero or less, and it is passed on to the navigation
     * screen.
     */
    private long delay;
    /**
     * latitude keeps its default 0.0 until the first location update, and bindRoomInfo takes 0.0
     * to mean no location yet.
     */
    private double latitude;
    private double longitude;
    private int cleanOrderId;
    private long elapsedTime;
    private TextView serviceMessageView;
    private TextView totalSalaryView;
    private TextView roomNameView;

    private TextView detailAddressView;

    private FloatingMenu floatingMenu;
    private TextView distanceView;

    /**
     * Taken from RoomInfo and given to DistanceCalculator; stays null until the room loads, so
     * onLocationUpdate hides the distance until then.
     */
    private String roomLocation;
    private TextView cleanTypeView;

    /**
     * Set in onRoomInfoLoaded; onClick and the overridden getters at the end read it.
     */
    private RoomInfo roomInfo;

    @ViewInject(R.id.ll_add_goods_lab)
	private LinearLayout addGoodsLabLayout;

    @ViewInject(R.id.tv_remind_notice_content)
    private TextView remindNoticeContentView;

    /***
     * 动态申请权限集合
     */

    // specify the permission to check
    public final String CALL_PERMISSION = "android.permission.CALL_PHONE";



    /**
     * Cleared and refilled on each callCustomerService call.
     */
    private List<String> permissionsToRequest = new ArrayList<String>();




    /**
    * 拨打电话
    */
    public final int REQUEST_CODE_CALL_PERMISSION = 2001;

    /**
     * Falls back to 0 when the extra is missing; the key must match the one in createIntent.
     */
    private void loadCleanOrderId() {
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
    }

    /**
     * Puts the id under the key that loadCleanOrderId reads back.
     */
    public static Intent createIntent(Context context, int cleanOrderId) {
        Intent intent = new Intent(context,OrderDetailActivity.class);
        intent.putExtra("clean_order_id", cleanOrderId);
        return intent;
    }

    /**
     * Copies every RoomInfo field onto the screen and caches roomLocation and cleanSource, which
     * onLocationUpdate and onClick read later.
     */
    private void bindRoomInfo(RoomInfo roomInfo) {
        // The reminder title and content are shown or hidden together, depending on whether there
        // is clean text.
        if(!TextUtils.isEmpty(roomInfo.getRoomCleanText())) {
            remindNoticeContentView.setText(roomInfo.getRoomCleanText());
            remindNoticeContentView.setVisibility(View.VISIBLE);
            remindNoticeTitleView.setVisibility(View.VISIBLE);
        } else {
            remindNoticeContentView.setVisibility(View.GONE);
            remindNoticeTitleView.setVisibility(View.GONE);
        }

        roomLocation = roomInfo.getRoomLocation();
        roomNameView.setText(roomInfo.getRoomName());
        detailAddressView.setText(roomInfo.getRoomAddress());
        totalSalaryView.setText(roomInfo.getTotalIncome());
        cleanTypeView.setText(roomInfo.getCleanTypeName());
        // A non-empty item detail becomes a row of labels; otherwise the no-goods text is shown
        // instead.
        if(roomInfo.getItemDetail() != null && !TextUtils.isEmpty(roomInfo.getItemDetail())){
        	addGoodsLabLayout.setVisibility(View.VISIBLE);
        	CommonUtils.fillLabelLayout(this, addGoodsLabLayout, roomInfo.getItemDetail());
        }else{
        	noGoodsView.setVisibility(View.VISIBLE);
        }

        // latitude stays 0.0 until a location has arrived
        if (latitude == 0.0) {
            distanceView.setVisibility(View.GONE);
        } else {
            distanceView.setText(String.format("距离%s", DistanceCalculator.formatDistanceFrom(latitude, longitude, roomLocation)));
            distanceView.setVisibility(View.VISIBLE);
        }

        cleanSource = roomInfo.getCleanSource();
        if(floatingMenu != null){
            floatingMenu.setCleanSource(roomInfo.getCleanSource());
        }
        // Source 8 always gets the gray hot-guide look; any other source is gray only when it has
        // no repository entries. This matches what onClick lets through.
        if(roomInfo.getCleanSource() == 8) {
                hotGuideImage.setImageResource(R.drawable.ic_hot_guide_gray);
                hotGuideLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            if(roomInfo.getRepositoryList() != null && roomInfo.getRepositoryList().size() > 0) {
                hotGuideImage.setImageResource(R.drawable.ic_hot_guide);
                hotGuideLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                hotGuideImage.setImageResource(R.drawable.ic_hot_guide_gray);
                hotGuideLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
            }
        }

        serviceMessageView.setText(DateUtils2.formatTimestamp(roomInfo.getServiceDate(), DATE_FORMAT));
        // A non-zero value is formatted as a timestamp into the overdue text; zero hides that
        // text.
        if(roomInfo.getIsOverDate()!=0){
            serOutView.setVisibility(View.VISIBLE);
            serOutView.setText(String.format(getString(R.string.out_time_text), DateUtils2.formatTimestamp(roomInfo.getIsOverDate(), DATE_FORMAT)));
        }else{
            serOutView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView and after loadCleanOrderId, because the floating menu takes
     * cleanOrderId here.
     */
    private void initViews() {
        initLoadingViews();

        totalSalaryView = (TextView) findViewById(R.id.tv_total_salary);
        roomNameView = (TextView) findViewById(R.id.tv_room_name);
        detailAddressView = (TextView) findViewById(R.id.tv_detail_address);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        cleanTypeView = (TextView) findViewById(R.id.tv_clean_type);
        serviceMessageView = (TextView) findViewById(R.id.tv_ser_message);
        floatingMenu = (FloatingMenu) findViewById(R.id.floating_menu);
        floatingMenu.setCleanOrderId(cleanOrderId);
        // The menu's phone item goes through the permission check in callCustomerService and does
        // not dial straight away.
        floatingMenu.setOnItemClickListener(new FloatingMenu.MenuItemListener() {
            @Override
            public void onPhoneClick() {
                callCustomerService();
            }
        });

        findViewById(R.id.ll_room_guide).setOnClickListener(this);
        hotGuideLayout = (LinearLayout) findViewById(R.id.ll_hot_guide);
        hotGuideLayout.setOnClickListener(this);
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }



    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        setViewTopMargin(statusBarHeight,R.id.headr);
    }




    /**
    * 弹出权限获取提示框
    */
    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onRoomInfoLoaded(RoomInfo roomInfo) {
        // Clears both the waiting dialog shown in onCreate and any failure state left by an
        // earlier onLoadFailed.
        hideWaitingDialog();

        hideLoadingState();
        nowTime = System.currentTimeMillis();
        elapsedTime = nowTime - startTime;
        // Server service time minus server current time, less the local round trip. Example:
        // 600000 ms apart on the server with a 1500 ms round trip gives a delay of 598500.
        delay = roomInfo.getServiceDate() - roomInfo.getCurrDate() - elapsedTime;

        this.roomInfo = roomInfo;
        bindRoomInfo(roomInfo);
    }

    /**
     * Only stores the coordinates when the room has not loaded yet; bindRoomInfo draws the
     * distance from them later.
     */
    @Override
    protected void onLocationUpdate(String country, String province, String city, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        if(!TextUtils.isEmpty(roomLocation)) {
            distanceView.setText(String.format("距离%s", DistanceCalculator.formatDistanceFrom(latitude, longitude, roomLocation)));
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed() {
        hideWaitingDialog();
        showLoadingState();
    }
    @Override
    public void onOrderCancelled() {
        // order cancelled
        hideWaitingDialog();
        hideLoadingState();
        // The broadcast lets the task list reload before this screen closes, and it is sent only
        // once the user taps the dialog.
        DialogUtils.showHintDialogWithListener(this, getResources().getString(R.string.cancel_order_success), "extra_cancel_order_sccueess",new DialogCallbacks.OnItemSelectListener() {
            @Override
            public void onItemSelect(CustomDialog dialog, int id) {
                dialog.dismissDialog();
                Intent intent = new Intent();
                intent.setAction("com.xbed.action.REFRESH_TASK_LIST");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
    * 申请权限后的回调方法
    */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PERMISSION:
            // An empty result, as when the request is interrupted, does nothing; any single denial
            // returns without dialing.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                DialogUtils.dialCustomerHotline(this);
            }
            break;
        }
    }

    /**
    * 拨打客服电话
    */
    public void callCustomerService() {
        // Below Android 6.0 the permission comes with the install, so the app dials directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check for permissions
            permissionsToRequest.clear();
            if (!permissionHelper.hasPermission(CALL_PERMISSION)) {
                permissionsToRequest.add(CALL_PERMISSION);
            }
            // Request permissions if necessary
            if (permissionsToRequest.size() > 0) {
                // Request permissions
                String[] permissions = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(permissions);
                // Checks the collected permissions again before asking, so the system prompt only
                // appears when one is still missing.
                if (!permissionHelper.hasPermissions(permissions)) {
                    requestPermission(this, permissions, REQUEST_CODE_CALL_PERMISSION);
                } else {
                    // permission already granted
                    DialogUtils.dialCustomerHotline(this);
                }
            } else {
                // permission already granted
                DialogUtils.dialCustomerHotline(this);
            }
        } else {
            DialogUtils.dialCustomerHotline(this);
        }
    }


    /**
     * 取消任务订单状态检查
     * @param cleanOrderId
     */
    public void checkCancelOrder(int cleanOrderId) {
        // First of two steps: the presenter answers through showCancelCost or showCancelCostError,
        // and the order is cancelled only after the user confirms.
        showWaitingDialog();
        presenter.requestCancelCost(cleanOrderId);
    }

    /**
     * 执行取消任务订单
     * @param cleanOrderId
     */
    public void cancelOrder(int cleanOrderId) {
        showWaitingDialog();
        presenter.cancelOrder(cleanOrderId);
    }

    @Override
    public void showCancelCost(int cancelCost) {
        hideWaitingDialog();

        hideLoadingState();
        String din = "";
        if (cancelCost > 0) {
            // The cost is divided by 100 as a float before it goes into the text, so 250 reads as
            // 2.5.
            din = getResources().getString(R.string.cancel_order_cost1) +
                    cancelCost / 100.0f + getResources().getString(R.string.cancel_order_cost2);
        } else {
            din = getResources().getString(R.string.cancel_order_cost3);
        }
        DialogUtils.showFullConfirmDialog(this, getResources().getString(R.string.cancel_order_cost_title), din, getResources().getString(R.string.cancel_confirm), getResources().getString(R.string.colse), "extra_cancle_order_cost_notice", new DialogCallbacks.OnItemSelectListener() {
            @Override
            public void onItemSelect(CustomDialog dialog, int id) {
                // -1 confirms and cancels the order held in the cleanOrderId field; -2 only
                // closes; any other id leaves the dialog open.
                switch (id) {
                    case -1: // confirm
                        dialog.dismissDialog();
                        cancelOrder(cleanOrderId);
                        break;
                    case -2: // close
                        dialog.dismissDialog();
                        break;
                }
            }
        });
    }

    @Override
    public void showCancelCostError(String result) {

        hideWaitingDialog();

        hideLoadingState();
        DialogUtils.showHintDialogWithListener(OrderDetailActivity.this,result,"extra_cancle_order_cost_faile",new DialogCallbacks.OnItemSelectListener(){
            @Override
            public void onItemSelect(CustomDialog dialog, int id) {
                dialog.dismissDialog();
            }
        });
    }

    @Override
    public void showCancelError(String result) {
        hideWaitingDialog();

        hideLoadingState();
        DialogUtils.showHintDialogWithListener(OrderDetailActivity.this,result,"extra_cancel_order_faile",new DialogCallbacks.OnItemSelectListener(){
            @Override
            public void onItemSelect(CustomDialog dialog, int id) {
                dialog.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Opens the navigation screen in mode 0 for the room route; mode 1 is used for the hot
            // guide below.
            case R.id.ll_room_guide:
                //房间导航
                startActivity(RoomDetailNavigationActivity.createIntent(this, delay, 0, roomInfo, cleanOrderId, cleanSource));
                break;
            case R.id.ll_hot_guide:
                //热点导航
                // clean source 8 has no hot guide
                if(cleanSource != 8) {
                    // With no repository entries the app shows a toast and does not navigate.
                    if (roomInfo.getRepositoryList() != null && roomInfo.getRepositoryList().size() > 0) {
                        startActivity(RoomDetailNavigationActivity.createIntent(this, delay, 1, roomInfo, cleanOrderId, cleanSource));
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_repository_tip), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, because a phone click calls callCustomerService, which
        // reads permissionHelper.
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.activity_order_detail);
        setupStatusBarPadding();
        // Must run before initViews, which hands cleanOrderId to the floating menu, and
        // before the room detail request.
        loadCleanOrderId();
        initViews();
        // Hidden again by whichever presenter callback answers first.
        showWaitingDialog();
        presenter = new RoomPresenter(this);
        // Taken just before the request, so elapsedTime in onRoomInfoLoaded covers the whole round
        // trip. Keep it ahead of requestRoomDetail.
        startTime = System.currentTimeMillis();
        presenter.requestRoomDetail(cleanOrderId);
        // Started after the room request, so location and room results can arrive in either order.
        startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The room address plus the room name as shown on screen, joined by a space.
     */
    @Override
    protected String getRoomAddress() {
        return roomInfo.getRoomAddress()+" "+roomNameView.getText();
    }

    @Override
    protected String getRoomNumber() {
        return roomInfo.getRoomCleanText();
    }

    @Override
    protected boolean isArrivalRequired() {
        // True once the corrected service time has been reached or passed.
        return delay <=0;
    }

    @Override
    protected int getRoomId() {
        return roomInfo.getRoomId();
    }


    @Override
    protected int getCleanSource() {
        return cleanSource;
    }
}
