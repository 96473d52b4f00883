/*
 * Abstract base for the materials collection and return request screens. initViews, run from
 * onCreate, builds the list and title from type, creates a MaterialsOrderPresenter and asks it to
 * load the available materials and center warehouses; onInfoLoaded then swaps in a filled adapter
 * and a default date of today. The adapter reports place and date taps through
 * OrderActionListener, which open the warehouse picker and the date picker and write the chosen
 * values back into fields and the adapter. onCommit gathers items with a positive count, checks
 * them and the warehouse, and submits through the presenter once the confirm dialog returns code
 * 256.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalteria.xcleaner.bean.materials_management.order.info.BaseMaterialsInfo;
import com.zalteria.xcleaner.bean.materials_management.order.info.CenterPlace;
import com.zalteria.xcleaner.bean.materials_management.order.info.MaterialsDetails;
import com.zalteria.xcleaner.bean.materials_management.order.info.MaterialsType;
import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup;
import com.zalteria.xcleaner.ui.materials_management.popup.dialog.CenterPlacePicker;
import com.zalteria.xcleaner.ui.materials_management.popup.dialog.ConfirmDialog;
import com.zalteria.xcleaner.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseMaterialsOrderActivity extends BaseActivity implements
        MaterialsOrderAdapter2.OrderActionListener{
    /**
     * 0 means a collection request and anything else a return request. It is read in onCreate
     * through initViews, so a subclass must set it before then, for example in a field
     * initializer.
     */
    protected int type;
    protected Context context;
    protected RecyclerView recyclerView;
    protected Button commitButton;
    protected MaterialsOrderAdapter2 adapter;
    protected List<CenterPlace> centerPlaces;
    protected CenterPlacePicker centerPlacePicker;
    protected BaseMaterialsInfo materialsInfo;
    protected TimePickerView timePicker;
    /**
     * Holds the chosen day as "yyyy-MM-dd 00:00:00" for submission, while the adapter is given
     * only the "yyyy-MM-dd" part. It stays null until onInfoLoaded sets today.
     */
    protected String date;
    private MaterialsOrderPresenter materialsLoader;
    private ConfirmDialog confirmDialog;
    /**
     * Id and name are set together from the picked CenterPlace; an empty id blocks onCommit.
     */
    protected String centerRepositoryId;
    protected String centerRepositoryName;
    /**
     * Rebuilt on every onCommit and read later by the confirm dialog listener when it submits.
     */
    private List<MaterialsDetails> selectedDetails;

    private void showCenterPlacePicker() {

        // Built once and then reused, so later changes to centerPlaces do not reach an existing
        // picker.
        if (centerPlacePicker != null) {
            centerPlacePicker.showInDefaultParent();
        }else {
            // Before onInfoLoaded there is no list, so the tap does nothing.
            if ( centerPlaces == null ) {
                centerPlacePicker = null;
                return;
            }
            // An empty list still builds and shows the picker after the toast.
            if (centerPlaces.size() == 0) {
                Toast.makeText(this, "该城市没有配置中心仓，请联系客服协助", Toast.LENGTH_LONG).show();
            }
            centerPlacePicker = new CenterPlacePicker(this, (ArrayList) centerPlaces);
            centerPlacePicker.setDismissListener(new SingleButtonPopup.ClickListener() {
                @Override
                public void onResult(ClickEvent event) {
                    // -1 is treated as no selection; any other code carries the chosen CenterPlace
                    // as its data.
                    if (event.getCode() != -1) {
                        CenterPlace centerPlace = (CenterPlace) event.getData();
                        centerRepositoryName = centerPlace.getCenterRepositoryName();
                        centerRepositoryId = centerPlace.getCenterRepositoryId();
                        // Posted so that the adapter is only changed on the UI thread, whatever
                        // thread the callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setPlace(centerRepositoryName);
                            }
                        });
                    }
                }
            });
            centerPlacePicker.showInDefaultParent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_materials_order);
        setupStatusBarPadding();
        context =this;
        initViews();

    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        View barView = findViewById(R.id.basetitle);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        barView.setLayoutParams(layoutParams);
    }

    @Override
    public void onPlaceClick() {
        showCenterPlacePicker();
    }

    @Override
    public void onDateClick() {
        recyclerView.setNestedScrollingEnabled(false);
        //时间选择器
        Calendar dateStart = Calendar.getInstance();
        // dateEnd stays today and is the earliest selectable day; minDate is used as the upper end
        // of the range, about one calendar month ahead. Month is 1-based in this block and turned
        // back into Calendar's 0-based form with month-1.
        Calendar dateEnd = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        int year = dateEnd.get(Calendar.YEAR);
        int month = dateEnd.get(Calendar.MONTH) + 1;
        int day = dateEnd.get(Calendar.DAY_OF_MONTH);
        dateEnd.set(year,month-1,day);
        // For January the next month is February, so the day is capped at 29 in a leap year and at
        // 28 otherwise. For example, 31 Jan 2024 gives 29 Feb 2024.
        if (month ==1) {
            day = year%4==0&&year%100!=0||year%400==0 ?
                    day>29?29:day:day>28?28:day;
            month = month + 1;
        }
        else if (month ==2||month ==4||month ==9||month ==11||month ==6) {
            day = day == 31 ? 30 : day;
            month = month + 1;
        }
        else {
            // The remaining months also move one month ahead, and December wraps to January of the
            // next year. For example, 20 Dec 2023 gives 20 Jan 2024, and 31 Mar gives 30 Apr.
            month = month==12?1:month+1;
            day = day == 31 ? 30 : day;
            year = month==1?year+1:year;
        }
        minDate.set(year, month-1, day);

        // The picker is built only once, so its range and the minDate captured by its listener
        // stay the ones computed on the first tap; later taps only show it again.
        if (timePicker !=null) {
            timePicker.show();
        }
        else {
            timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // A date after minDate is replaced by minDate, and the user is told with a
                    // toast.
                    boolean isFuture = minDate.getTime().before(date);
                    Date date0 = isFuture?minDate.getTime():date;
                    BaseMaterialsOrderActivity.this.date = new SimpleDateFormat("yyyy-MM-dd").format(date0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isFuture) Toast.makeText(context,"日期只能选择在30天以内，超过30天默认为第30天",Toast.LENGTH_SHORT).show();
                            // The order matters: the adapter gets the bare date before the time
                            // suffix is appended for submission. For example, it shows
                            // "2024-03-05" while date becomes "2024-03-05 00:00:00".
                            adapter.setDate(BaseMaterialsOrderActivity.this.date);
                            BaseMaterialsOrderActivity.this.date += " 00:00:00";
                        }
                    });
                }
            })
                    .setDate(dateStart)
                    .setRangDate(dateEnd, minDate)
                    .setLayoutRes(R.layout.ma_time_layout, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                            TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                            tvFinish.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    // returnData makes the picker call onTimeSelect with the
                                    // current wheel values before it is dismissed.
                                    timePicker.returnData();
                                    timePicker.dismiss();
                                    return true;
                                }
                            });
                            tvCancle.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    timePicker.dismiss();
                                    return true;
                                }
                            });
                        }

                    })
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FC7600"))
                    .setType(new boolean[]{true, true, true, false, false, false})

                    .setLabel("年", "月", "日", "时", "分", "秒")

                    .setLineSpacingMultiplier(1.8f)

                    .setTextXOffset(0, 0, 0, 0, 0, 0)

                    .isCenterLabel(false)

                    .setDividerColor(0xFF24AD9D)
                    .build();
            timePicker.show();
        }


    }

    protected void onCommit() {
        // Created lazily and reused; the check below skips everything while the dialog is already
        // on screen.
        if (confirmDialog == null) {
            confirmDialog= new ConfirmDialog(this);
        }
        if (!confirmDialog.isShowing()) {
            if (type == 0) {
                confirmDialog.setMessage("请仔细核查所需领用的物品及数量\n \n一经确定，将无法修改");
            }
            else {
                confirmDialog.setMessage("请仔细核查所需的物品及数量\n\n一经确定，将无法修改");
            }
            // Only entries with a count above zero are kept, and types with a null detail list are
            // skipped.
            selectedDetails = new ArrayList<>();
            boolean shouldInit = true;
            // Without loaded info nothing happens, not even a toast.
            if (materialsInfo != null && materialsInfo.getMaterialsTypes() != null) {
                // This loop variable shadows the type field only inside the loop; the listener
                // below uses the field.
                for (MaterialsType type : materialsInfo.getMaterialsTypes()) {
                    if (type.getMaterialsDetailses() == null) {
                        continue;
                    }
                    for (MaterialsDetails details : type.getMaterialsDetailses()) {
                        if(details.getNum() > 0) {
                            selectedDetails.add(details);
                        }
                    }
                }
                // Both checks run, so a missing item count and a missing warehouse can each show a
                // toast, and either one keeps the dialog from opening.
                if (selectedDetails.size() <= 0) {
                    Toast.makeText(context, "请选择你需要的物品数量", Toast.LENGTH_SHORT).show();
                    shouldInit = false;
                }
                if (TextUtils.isEmpty(centerRepositoryId)) {
                    Toast.makeText(context, "请将领用中心仓填写完整", Toast.LENGTH_SHORT).show();
                    shouldInit = false;
                }
                if (shouldInit) {
                    Log.i("ypz", "ok");
                    confirmDialog.showInDefaultParent();
                }
                // Set on every pass and replaces the previous listener. Code 256 submits with the
                // current fields, and any other code re-enables the commit button.
                confirmDialog.setDismissListener(new SingleButtonPopup.ClickListener() {
                    @Override
                    public void onResult(ClickEvent event) {
                        if (event.getCode() == 256) {
                            DialogUtils.showLoadingDialog(context);
                            materialsLoader.submitOrder(type,
                                    centerRepositoryId,
                                    centerRepositoryName,
                                    date,
                                    selectedDetails);
                        }else {
                            commitButton.setEnabled(true);
                        }
                    }
                });

            }
        }

    }

    protected void initViews() {
        if ( context == null) {
            context = this;
        }
        recyclerView = (RecyclerView) findViewById(R.id.base_rv);
        commitButton = (Button)findViewById(R.id.base_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommit();
            }
        });
        CustomTitleBar barView = (CustomTitleBar)findViewById(R.id.basetitle);
        recyclerView = (RecyclerView) findViewById(R.id.base_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        Log.i("ypz","type:"+type);
        if(type==0) barView.setTitleText("物资领用申请");
        else barView.setTitleText("物资归还申请");
        try {
            // Starts without a materials list; onInfoLoaded replaces this adapter once the data
            // arrives.
            adapter = new MaterialsOrderAdapter2(type, this, null, this );
            recyclerView.setAdapter(adapter);
        } catch (Exception ex) {
            Log.i("ypz", ex.getMessage());
        }
        materialsLoader = new MaterialsOrderPresenter(BaseMaterialsOrderActivity.this,
                new MaterialsOrderPresenter.MaterialsOrderCallback() {
                    @Override
                    public void onFailed() {
                        DialogUtils.hideLoadingDialog(context);
                        if (materialsInfo == null) {
                        }else {

                        }
                    }

                    @Override
                    public void onInfoLoaded(BaseMaterialsInfo materialsInfo) {
                        // Fields are set on the callback's thread before the UI work is posted, so
                        // showCenterPlacePicker can see the list right away.
                        centerPlaces = materialsInfo.getCenterPlaces();
                        BaseMaterialsOrderActivity.this.materialsInfo = materialsInfo;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.hideLoadingDialog(context);
                                adapter = new MaterialsOrderAdapter2(type,
                                        BaseMaterialsOrderActivity.this,
                                        BaseMaterialsOrderActivity.this.materialsInfo.getMaterialsTypes(), BaseMaterialsOrderActivity.this);
                                // Each load makes today the default date, shown without the time
                                // suffix and stored with it.
                                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                                adapter.setDate(date);
                                date += " 00:00:00";
                                if (BaseMaterialsOrderActivity.this.materialsInfo.getCenterPlaces() != null) {
                                    centerPlaces = BaseMaterialsOrderActivity.this.materialsInfo.getCenterPlaces();
                                }
                                recyclerView.setAdapter(adapter);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // A successful submit closes the screen.
                        DialogUtils.hideLoadingDialog(context);
                        Toast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
        // The loading dialog shown next stays up until onFailed, onInfoLoaded or onComplete hides
        // it.
        materialsLoader.loadDetails(type);

        DialogUtils.showLoadingDialog(context);
    }
}
