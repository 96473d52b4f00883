/*
 * Shows and edits a cleaner's name, bank card and region, and routes them to identity or face
 * checks after saving. onCreate reads the launch flag, sets up the views, and has a ScanPresenter
 * fetch the profile, which comes back through showCleanerInfo. The save click checks the fields
 * and hands them to the presenter, and onSaveSuccess then picks the next screen from the loaded
 * profile. Bank name, region and approval state are also updated from other sources: the bank
 * picker result, the address picker or location updates, and a broadcast receiver that is
 * registered in onCreate and released in onDestroy.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.component.MyEditText;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.ScanPresenter;
import com.zalteria.xcleaner.ui.authentication.AuthenticationFaceActivity;
import com.zalteria.xcleaner.ui.authentication.IdentityCardActivity;
import com.zalteria.xcleaner.ui.base.address.AddressPicker;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.EventBus;
import com.zalteria.xcleaner.view.CleanerInfoView;

public class PersonalDataActivity extends SwipeBackActivity implements CleanerInfoView {
    private static final String TAG7 = PersonalDataActivity.class.getSimpleName();
    @org.xutils.view.annotation.ViewInject(R.id.tv_onduty)
    private TextView onDutyText;
    /**
     * Builds the launch intent. The flag is stored as an extra, read back into isPersonCenter, and
     * passed on to the authentication screens that onSaveSuccess opens.
     */
    public static Intent createIntent(Context context, boolean isPersonCenter) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        Bundle data = new Bundle();
        // The extra key must match the one read in readIntentExtras.
        intent.putExtra("extra_is_personcenter", isPersonCenter);

        return intent;
    }

    private static final int REQUEST_FRONT_PHOTO = 100;
    private static final int REQUEST_BACK_PHOTO = 101;
    private static final int REQUEST_FACE_PHOTO = 102;

    private CleanerInfo pendingInfo;

    private String pendingValue;

    @org.xutils.view.annotation.ViewInject(R.id.navigate_root_view)
    private View rootView;

    @org.xutils.view.annotation.ViewInject(R.id.editext_name)
    private MyEditText nameEdit;
    @org.xutils.view.annotation.ViewInject(R.id.btn_save_data)
    private Button saveButton;

    @org.xutils.view.annotation.ViewInject(R.id.ll_unAccept)
    private LinearLayout unAcceptLayout;

    @org.xutils.view.annotation.ViewInject(R.id.text_view_phone)
    private TextView phoneText;

    @org.xutils.view.annotation.ViewInject(R.id.text_id_card)
    private TextView idCardText;
    @org.xutils.view.annotation.ViewInject(R.id.view_id_card)
    private LinearLayout idCardLayout;

    @org.xutils.view.annotation.ViewInject(R.id.editext_card_no)
    private MyEditText cardNoEdit;
    @org.xutils.view.annotation.ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;
    @org.xutils.view.annotation.ViewInject(R.id.tv_is_approve)
    private TextView approveText;


    @org.xutils.view.annotation.ViewInject(R.id.editext_branch_bank)
    private MyEditText branchBankEdit;
    @org.xutils.view.annotation.ViewInject(R.id.tv_district)
    private TextView districtText;
    @org.xutils.view.annotation.ViewInject(R.id.view_edit_cardfront)
    private View cardFrontView;
    @org.xutils.view.annotation.ViewInject(R.id.view_edit_cardback)
    private View cardBackView;

    private Bitmap cardFrontBitmap, cardBackBitmap, faceBitmap;
    private boolean authFlag; //认证标识
    private CleanerInfo cleanerInfo;
    private final int OPTION_ONE = 1;
    private final int OPTION_TWO = 2;
    private final int OPTION_THREE = 3;
    private final int OPTION_FOUR = 4;
    private final int OPTION_FIVE = 5;
    private final int OPTION_SIX = 6;
    /**
     * OPTION_SEVEN is the request code for the bank picker, and onActivityResult matches on it to
     * read the chosen bank name.
     */
    private final int OPTION_SEVEN = 7;

    private String tempName = "";
    private String tempCardNo = "";
    private String tempBankName = "";

    /**
     * The region stays as empty strings until the address picker, the loaded profile or a location
     * update fills it, and it is sent with every save.
     */
    private String city = "";
    private String province = "";
    private String district = "";
    private ScanPresenter submitter;

    /**
     * xUtils binds this handler to the listed view ids. The switch dispatches on the clicked
     * view's id, and ids with no matching case do nothing.
     */
    @org.xutils.view.annotation.Event({2131689986, 2131689984, 2131689995, 2131689995, 2131689998, 2131689997, 2131690000, 2131689992,
            2131689994})
    private void handleClick(View view) {

        switch (view.getId()) {
            case R.id.view_choose_district:
                try {
                    // The callback updates both the visible label and the three region fields, so
                    // the next save sends the region the user just picked.
                    AddressPicker picker = new AddressPicker(new AddressPicker.OnAddressSelectListener() {
                        @Override
                        public void onAddressSelected(String addressProvince, String addressCity, String addressDistrict) {
                            districtText.setText(addressProvince + " - " + addressCity + " - " + addressDistrict);
                            province = addressProvince;
                            city = addressCity;
                            district = addressDistrict;
                        }
                    }, this);
                    // Preselects the current region so the picker opens on it; on first use all
                    // three values are empty strings.
                    picker.setSelectedAddress(province, city, district);
                    picker.show();
                } catch (Exception e) {
                    Log.i("ypz", e.getMessage());
                }

                break;
            case R.id.view_choose_bank:
                Intent intent = ChooseBankActivity.newIntent(PersonalDataActivity.this);
                // Started for a result; onActivityResult reads the chosen name from the returned
                // intent under the OPTION_SEVEN request code.
                startActivityForResult(intent, OPTION_SEVEN);
                break;
            case R.id.btn_save_data:
                com.umeng.analytics.MobclickAgent.onEvent(PersonalDataActivity.this, "information");
                // Name, card number and branch must be non-blank, and the bank label must no
                // longer show the choose_bank prompt. If the bank was never picked, the
                // fill_all_data toast appears.
                if (!(CommonUtils.isBlank(nameEdit.getString())
                                || bankNameText.getText().equals(getText(R.string.choose_bank))
                                || CommonUtils.isBlank(cardNoEdit.getString())
                                || CommonUtils.isBlank(branchBankEdit.getString()))

                        ) {

                    // Card numbers of 16 to 21 digits, inclusive, are accepted: a 19-digit number
                    // is submitted, while a 15- or 22-digit one shows the fill_bank_card toast.
                    if (!(cardNoEdit.getString().length() < 16 || cardNoEdit.getString().length() > 21)) {
                        // The phone number comes from the application cache, not from an input
                        // field. This call hands the data to the presenter and does not wait for
                        // the result.
                        submitter.saveCleanerInfo(
                                AppApplication.getInstance().getCachedPhoneNum(),
                                nameEdit.getString(),
                                bankNameText.getText().toString(),
                                cardNoEdit.getString(),
                                branchBankEdit.getString(),
                                province, city, district);

                    } else {

                        CommonUtils.showToast(PersonalDataActivity.this, R.string.fill_bank_card);
                    }


                } else {
                    CommonUtils.showToast(PersonalDataActivity.this, R.string.fill_all_data);
                }
                break;
            case R.id.tv_watch_id_template:
                // Only shows the sample ID photo layout; it passes no click listener.
                DialogUtils.showPhotoTemplateDialog((Activity) this, R.layout.dialog_id_photo_template,
                        (DialogCallbacks.OnDialogClickListener) null);
                break;
        }
    }


    /**
     * The flag defaults to false when the extra is absent.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {

            isPersonCenter = getIntent().getBooleanExtra("extra_is_personcenter", false);


        }
    }

    /**
     * The phone is filled from the cached value here because it is not part of the loaded profile
     * fields. The card field gets a numeric keyboard.
     */
    private void initViews() {
        phoneText.setText(AppApplication.getInstance().getCachedPhoneNum());
        nameEdit.setGravity(Gravity.LEFT);
        cardNoEdit.setGravity(Gravity.LEFT);
        branchBankEdit.setGravity(Gravity.LEFT);
        idCardText.setGravity(Gravity.LEFT);
        cardNoEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
    }


    @Override
    protected void setTitleBarTopMargin(int marginTop) {
        setViewTopMargin(marginTop, R.id.title);
    }

    /**
     * 显示当前清洁员的个人信息
     */
    @Override
    public void showCleanerInfo(CleanerInfo info) {

        // Both fields are kept for onSaveSuccess, which uses authFlag and the profile's auth and
        // face states to choose the next step.
        cleanerInfo = info;
        authFlag = info.isAuthFlg();
        unAcceptLayout.setVisibility(info.isAccept() ? View.GONE : View.VISIBLE);
        // The label tells the user whether a save will go on to an ID card check: plain save when
        // authenticated, save_check_cardId otherwise.
        saveButton.setText(info.isAuthFlg() ? getString(R.string.save) : getString(R.string.save_check_cardId));
        if (!TextUtils.isEmpty(info.getUserName())) {
            nameEdit.setText(info.getUserName());
            // Once authenticated, the name can no longer be edited from this screen.
            nameEdit.getEditText().setEnabled(!info.isAuthFlg());

        }

        approveText.setText(info.isAccept() ? getString(R.string.isapprove) : getString(R.string.unapprove));
        approveText.setTextColor(info.isAccept() ? getResources().getColor(R.color.btn_book) : getResources().getColor(R.color.red));

        // The ID card row is shown only to authenticated cleaners.
        idCardLayout.setVisibility(info.isAuthFlg() ? View.VISIBLE : View.GONE);

        Log.v("身份证号", "" + !TextUtils.isEmpty(info.getCardId()));
        if (!TextUtils.isEmpty(info.getCardId()))
            idCardText.setText(info.getCardId());

        if (info.getIsAuth() == 2) {//不用修改
            nameEdit.makeReadOnly();

        }

        if (!TextUtils.isEmpty(info.getBankName())) {
            bankNameText.setText(info.getBankName());
            bankNameText.setGravity(Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(info.getBankBranchName()))
            branchBankEdit.setText(info.getBankBranchName());

        if (!TextUtils.isEmpty(info.getBankNo()))
            cardNoEdit.setText(info.getBankNo());

        // The stored region is adopted only when all three parts are present. A partial region
        // leaves any values already set by the picker or location in place.
        if (!TextUtils.isEmpty(info.getProvince()) && !TextUtils.isEmpty(info.getCity()) && !TextUtils.isEmpty(info.getDistrict())) {

            province = info.getProvince();
            city = info.getCity();
            district = info.getDistrict();
            districtText.setText(info.getProvince() + " - " + info.getCity() + " - " + info.getDistrict());
        }
        // The role line is only ever shown here, never hidden again.
        if (info.isAccept()) {
            onDutyText.setVisibility(View.VISIBLE);
            onDutyText.setText(info.getRole());
        }

    }


    /**
     * Location fills the region only while the label is empty or still shows the select_district
     * prompt. A region set by the user or the profile is therefore never overwritten, but a full
     * profile region arriving later does replace a location-filled one.
     */
    @Override
    protected void onLocationUpdate(String newProv, String newCity, String newDist, double lot, double lan) {


        if (TextUtils.isEmpty(districtText.getText()) || districtText.getText().equals(getText(R.string.select_district))) {
            province = newProv;
            city = newCity;
            district = newDist;
            districtText.setText(String.format("%s - %s - %s", province, city, district));
        }

    }

    private boolean isPersonCenter;

    /**
     * Posts event 4, caches the edited name, stores a non-empty msg as the image URL, and
     * broadcasts a user-info update before deciding what happens next.
     */
    @Override
    public void onSaveSuccess(String msg) {

        EventBus.post(4, null);
        AppApplication.getInstance().setCleanerName(nameEdit.getString());
        if (!TextUtils.isEmpty(msg)) {
            AppApplication.getInstance().setImageUrl(msg);
        }
        sendBroadcast(new Intent("com.xbed.action.UPDATE.USER.INFO"));
        // Reads cleanerInfo, so showCleanerInfo must have run before a save succeeds.
        Log.i("ypz", cleanerInfo.getIsAuth() + "....");
        // Authenticated users stay on the screen with a success alert and RESULT_OK. Everyone else
        // leaves the screen through finish below.
        if (authFlag) {
            showAlertById(R.string.save_success);
            setResult(RESULT_OK);
        } else {
            Log.i("ypz", cleanerInfo.getIsAuth() + "....");
            // An auth state of 1 leads to face recognition unless the face state is "2", in which
            // case the screen just closes. Any other auth state leads to the ID card screen.
            if (1 == cleanerInfo.getIsAuth()) {
                Log.i("ypz", "" + cleanerInfo.getIsFaceRecognized());
                if (!"2".equals(cleanerInfo.getIsFaceRecognized()))
                    startActivity(AuthenticationFaceActivity.newIntent(this, isPersonCenter, cleanerInfo));

            } else {
                startActivity(IdentityCardActivity.createIntent(this, isPersonCenter, cleanerInfo));

            }

            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {


            case OPTION_SEVEN:
                // If no data comes back, the current bank label is kept.
                if (data == null) return;
                String name = data.getStringExtra("extra_choose_bank_name");
                bankNameText.setText(name);
                bankNameText.setGravity(Gravity.LEFT);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // When pendingInfo is set, back closes the screen with result code 256 instead of running
        // the default back handling.
        if (pendingInfo != null) {
            setResult(256);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because initViews writes to the layout's
        // views. The presenter must exist before requestCleanerInfo is called on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        setupStatusBarPadding();
        readIntentExtras();
        initViews();
        submitter = new ScanPresenter(this);
        submitter.requestCleanerInfo();
        getSwipeBackLayout().setEnableGesture(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xbed.action.CHECKED");
        // Paired with the unregisterReceiver call in onDestroy, so the receiver is registered once
        // per activity instance.
        registerReceiver(approvalReceiver, filter);
        startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in onCreate so it stops updating this activity's views
        // after destruction.
        unregisterReceiver(approvalReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onActivityResult, this has no null guard on the extra; a missing name leaves the
        // bank label empty.
        String name = intent.getStringExtra("extra_choose_bank_name");
        bankNameText.setText(name);

    }

    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
            // Shows the edit overlay for whichever ID card image finished loading; completions for
            // any other view are ignored.
            switch (view.getId()) {
                case R.id.iv_cardfront:
                    cardFrontView.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_cardback:
                    cardBackView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
    /**
     * Mirrors the approval part of showCleanerInfo from a broadcast; a missing extra is treated as
     * not approved.
     */
    private BroadcastReceiver approvalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if ("com.xbed.action.CHECKED".equals(action)) {

                boolean isCheck = intent.getBooleanExtra("extra_checked_state", false);

                approveText.setText(isCheck ? getString(R.string.isapprove) : getString(R.string.unapprove));
                approveText.setTextColor(isCheck ? getResources().getColor(R.color.btn_book) : getResources().getColor(R.color.red));
                unAcceptLayout.setVisibility(isCheck ? View.GONE : View.VISIBLE);


            }
        }
    };
}
