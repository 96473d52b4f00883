/*
 * Runs a cleaner's home screen: a notice list, an online/offline toggle, a grab-order button, and
 * an unaudited layout shown instead when the cleaner is not approved. onCreate reads approval and
 * active state from the intent, builds the views, then asks CleanerPresenter for cleaner info and
 * notices and starts location. Results return through the HotspotView callbacks. approved and
 * activeState are the state that updateStateViews draws; they change through intent extras,
 * approval broadcasts, onLocationSwitch and toggleActiveState. The protocol dialog appears when
 * agreeState is 0, either after complete cleaner info loads or when the personal data screen
 * returns 512.
 */
package com.zalteria.xcleaner.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.adapter.NoticeAdapter;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.HotspotInfo;
import com.zalteria.xcleaner.bean.HotspotResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.component.ActiveButton;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnDialogClickListener;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnItemSelectListener;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.door.CleanerPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.HotspotView;

import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, HotspotView {

    private CleanerPresenter noticePresenter;
    private String logTag = NoticeActivity.class.getName();
    //员工是否通过审核, 默认已通过审核
    private boolean approved = true;
    //内部程序使用的员工当前工作状态: 1 接单 0: 不接单
    private int activeState = 0;
    //若为0则显示协议弹窗信息
    private int agreeState = 1;

    // 为true时不切换接单状态，改为退出登录
    private boolean busy = false;

    /**
     * 本页使用到的视图
     */
    private ImageView userImageView;
    private ActiveButton activeStateButton;
    private PullToRefreshListView listView;
    private NoticeAdapter noticeAdapter;
    private TextView offlineHintText;
    private Button grabOrderButton;

    private TextView gotoPersonText;
    // 审核
    private View unauditLayout;
    private View buttonLayout;
    private Button personButton;
    private TextView titleText;
    private TextView statusText;

    // 热点列表
    private List<HotspotInfo> hotspots;
    private CleanerInfo cleanerInfo;

    /**
     * Extra keys must match those read in readIntentExtras. "agree_state" is not set here, so
     * it defaults to 1 and no protocol dialog is shown at start.
     */
    public static Intent newIntent(Context context, boolean approved, int state) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("user_approve_status", approved);
        intent.putExtra("active_state", state);
        return intent;
    }

    // 读取启动参数
    private void readIntentExtras() {
        // A missing extra gives false, which overrides the field default of true. A launch without
        // extras therefore shows the unaudited layout.
        approved = getIntent().getBooleanExtra("user_approve_status", false);
        // A missing extra gives -1. updateStateViews counts only 1 as online, so -1 is drawn like
        // 0.
        activeState = getIntent().getIntExtra("active_state", -1);
        //获取是否需要显示协议
        agreeState = getIntent().getIntExtra("agree_state", 1);
    }

    /**
     * All views are looked up before updateStateViews, which touches each of them.
     */
    private void initViews() {
        unauditLayout = findViewById(R.id.unaudit_layout);
        activeStateButton = (ActiveButton) this.findViewById(R.id.btn_change_active_state);
        offlineHintText = (TextView) this.findViewById(R.id.tv_offline_hint);
        grabOrderButton = (Button) this.findViewById(R.id.btn_grab_order);
        listView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        buttonLayout = this.findViewById(R.id.view_button);
        personButton = (Button) findViewById(R.id.rl_to_person);
        gotoPersonText = (TextView) findViewById(R.id.tv_goto_person);

        noticeAdapter = new NoticeAdapter(this);
        listView.setAdapter(noticeAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // Pull-to-refresh passes true to requestNotices, while onCreate, the broadcasts and
            // onLayoutReady pass false.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新消息列表
                noticePresenter.requestNotices(true);
            }
        });
        activeStateButton.setOnClickListener(this);
        grabOrderButton.setOnClickListener(this);
        // 打开个人中心点击事件
        findViewById(R.id.icon_functions).setOnClickListener(this);
        // Reads approved and activeState, so readIntentExtras has to run before initViews, as
        // onCreate does.
        updateStateViews();
        personButton.setOnClickListener(this);
    }

    //根据审核状态显示对应的界面布局
    private void updateStateViews() {
        // 员工已审核，显示已审核页面
        if (approved) {
            buttonLayout.setVisibility(View.VISIBLE);
            activeStateButton.setEnabled(true);
            // Example: activeState 1 sets the button online, enables grab order and hides the
            // offline hint. A value of 0 or -1 does the reverse; INVISIBLE keeps the hint's space
            // in the layout.
            activeStateButton.setOnline(activeState == 1);
            // 是否可以抢单
            grabOrderButton.setEnabled(activeState == 1);
            unauditLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            offlineHintText.setVisibility(activeState == 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            // 员工未审核， 显示未审核页面
            buttonLayout.setVisibility(View.GONE);
            // The unapproved branch ignores activeState and disables both buttons whatever its
            // value.
            activeStateButton.setEnabled(false);
            grabOrderButton.setEnabled(false);
            unauditLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            offlineHintText.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 未同意协议时显示协议弹窗
     */
    private void showProtocolDialog() {
        // Confirm sends submitAgreement(1). Cancel only closes the dialog, so it can appear
        // again on the next trigger.
        if (agreeState == 0) {
            // The dialog is built only when agreeState is 0; any other value makes this method do
            // nothing.
            DialogUtils.showProtocolDialog(this, R.layout.dialog_protocol, new OnDialogClickListener() {

                @Override
                public void onDialogClick(CustomDialog dialog, View clickView, View parent) {
                    switch (clickView.getId()) {
                        case R.id.btn_confirm:
                            noticePresenter.submitAgreement(1);
                            break;
                        case R.id.btn_cancel:
                            dialog.close();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Uses the list just stored by onHotspotLoaded, which calls this right after setting hotspots.
     */
    private void showHotspotDialog() {
        // 弹出对话框
        DialogUtils.showChooseHotspotDialog(this, R.layout.dialog_choose_hotspot, hotspots);
    }


    @Override
    public void toggleActiveState() {
        // busy switches this callback from flipping state to logging out through
        // CommonUtils.logoutAndClear.
        if (busy) {
            CommonUtils.logoutAndClear(this);
        } else {
            // 切换状态
            activeState = (activeState == 1 ? 0 : 1);
            // The flip maps 1 to 0 and anything else to 1. Example: -1 from a missing extra
            // becomes 1, and the redraw shows the cleaner online.
            updateStateViews();
        }
    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        setViewTopMargin(statusBarHeight, R.id.headr);
    }


    @Override
    public void onCleanerInfoLoaded(CleanerInfo info) {
        // agreeState is set before the completeness check, so showProtocolDialog sees the fresh
        // server value.
        agreeState = info.getIsAgree();
        //保存清洁员信息
        this.cleanerInfo = info;
        //信息完整时弹出协议框
        if (!CommonUtils.isBlank(info.getUserName()) && !CommonUtils.isBlank(info.getBankName()) &&
                !CommonUtils.isBlank(info.getBankNo()) && !CommonUtils.isBlank(info.getBankBranchName()) &&
                !TextUtils.isEmpty(info.getCardFrontImg()) && !TextUtils.isEmpty(info.getCardBackImg())) {
            // All six fields must be present: four text fields checked with isBlank, and both card
            // images checked with isEmpty. If any is missing, the dialog is skipped.
            showProtocolDialog();
        }
    }

    @Override
    public void onHotspotLoaded(HotspotResponse response) {
        // Dismisses the waiting dialog before opening the hotspot chooser.
        hideWaitingDialog();
        hotspots = response.getData();
        showHotspotDialog();
    }

    @Override
    protected void onLocationUpdate(String amapLocation, String city, String cityCode, double lat, double lon) {
    }

    @Override
    public void showNotices(List<NoticeItemInfo> resp) {
        // Replaces the whole list on every delivery; this screen does not page notices.
        noticeAdapter.setNotices(resp);
        noticeAdapter.notifyDataSetChanged();
        hideWaitingDialog();
    }

    @Override
    public void stopListRefresh() {
        listView.onRefreshComplete(); // 停止刷新
    }

    //审核状态变化时弹出提示
    @Override
    protected void onLocationSwitch(boolean enable) {
        super.onLocationSwitch(enable);
        // Only a real change updates approved and shows the notice. The layout is redrawn after
        // the user taps the dialog, not here.
        if (approved == enable) return; // 状态没有发生变化
        approved = enable;
        // Closing any open dialog with the same tag first keeps repeated switches from stacking
        // two notices.
        DialogUtils.closeDialogByTag(this, "dialog_cleaner_check");
        DialogUtils.showConfirmDialogWithTag(this, R.string.cleaner_check_notice,
                enable ? R.string.cleaner_approve_msg : R.string.forbid_accept_order,
                R.string.i_know, "dialog_cleaner_check", new OnItemSelectListener() {

                    @Override
                    public void onItemSelect(CustomDialog dialog, int position) {
                        dialog.close();
                        updateStateViews();
                    }
                });
    }

    @Override
    public void onHotspotFailed() {
        Log.e(logTag, "getHotspotFailed");
        hideWaitingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 belongs to the personal data screen opened from onClick. Result 256
        // finishes this screen, and 512 retries the protocol dialog, which still shows only if
        // agreeState is 0.
        if (requestCode == 0) {

            if (resultCode == 256) {
                finish();
            } else if (resultCode == 512) {
                showProtocolDialog();
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_functions:
                //进入个人中心界面
                startActivity(PersonalCenterActivity.createIntent(this));
                break;
            case R.id.btn_change_active_state:
                // 切换接单状态
                noticePresenter.updateActiveState(activeState != 1 ? 1 : 0);
                break;

            case R.id.btn_grab_order:
                // 跳转到抢单页
                startActivity(CleanOrderActivity.createIntent(this, true));
                // This screen finishes when the grab-order page opens, so Back does not return
                // here.
                finish();
                break;

            case R.id.rl_to_person:
                //打开个人资料页
                startActivityForResult(PersonalDataActivity.createIntent(this, false), 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setupStatusBarPadding();
        // Extras must be read before initViews, which draws them.
        readIntentExtras();
        initViews();
        // Created after initViews. The listeners set there read noticePresenter only when
        // triggered, which cannot happen before onCreate returns.
        noticePresenter = new CleanerPresenter(this);
        noticePresenter.requestCleanerInfo();
        // 获取消息列表信息
        noticePresenter.requestNotices(false);
        // 初始化定位服务
        startLocation();

        //消息推送更新时进行刷新
        IntentFilter updateIntent = new IntentFilter();
        // One receiver serves all five actions. Each handled branch returns, so exactly one branch
        // acts per broadcast.
        updateIntent.addAction("com.xbed.action.UPDATE.USER.INFO");
        updateIntent.addAction("com.xbed.action.CHECKED");
        updateIntent.addAction("com.xbed.action.RECEIVE_APPEAL_ANSWER");
        updateIntent.addAction("com.xbed.action.REFRESH_NOTICE_LIST");
        // 注册图片更新广播
        updateIntent.addAction("com.xbed.action.UPDATE_IMAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, updateIntent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, updateIntent);
        }

    }

    // 本页广播接收者，用来接收员工员工个人信息是否更新或是否审核通过
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xbed.action.UPDATE.USER.INFO".equals(intent.getAction())) {
                return;
            }
            // 处理员工的验证状态
            if ("com.xbed.action.CHECKED".equals(intent.getAction())) {//检测员工是否被禁用、是否通过等
                // A missing extra counts as not approved; the layout is redrawn at once, with no
                // dialog.
                approved = intent.getBooleanExtra("extra_checked_state", false);
                updateStateViews();
                return;
            }
            // 处理申诉信息
            if ("com.xbed.action.RECEIVE_APPEAL_ANSWER".equals(intent.getAction())) {
                noticePresenter.requestNotices(false);
                return;
            }
            // 刷新公告列表
            if ("com.xbed.action.REFRESH_NOTICE_LIST".equals(intent.getAction())) {
                // A notice refresh speaks the default message before reloading the list.
                AppApplication.getInstance().speakResource(R.string.default_speech_msg);
                noticePresenter.requestNotices(false);
                return;
            }
            // 刷新展示图片
            if ("com.xbed.action.UPDATE_IMAGE".equals(intent.getAction())) {
                //更新活动图片
                ImageLoader.getInstance().displayImage(AppApplication.getInstance().getActivatePage(), userImageView, AppApplication.getInstance().getDiscOptions());
                return;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Requests notices again once layout is ready, in addition to the request made in
        // onCreate.
        noticePresenter.requestNotices(false);
    }
}
