/*
 * Guides the cleaner to an order's room on a map, building on RoutePlanningActivity. onCreate sets
 * up navigation and the map, reads the order id, wires the buttons and asks RoutePresenter for
 * room info. The presenter answers through RoomGuideView: showRoomInfo stores the room name and
 * image and passes the address to setDestination, and setBusRoutes records the bus search outcome.
 * Bus search results are handed back to the presenter. The buttons open an arrival confirmation, a
 * bus-route sheet or a building navigation sheet. Each sheet is built on first use and reused
 * afterwards.
 */
package com.zalteria.xcleaner.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.services.route.BusRouteResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.adapter.BusRouteAdapter;
import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.callback.DoneListener;
import com.zalteria.xcleaner.presenter.RoutePresenter;
import com.zalteria.xcleaner.view.RoomGuideView;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.prefs.AppPrefs;

import java.util.List;

public class TargetRoomGuideActivity extends RoutePlanningActivity
        implements View.OnClickListener, RoomGuideView {

    /**
     * Kept as the raw intent string; getOrderId converts it to an int.
     */
    String orderId;
    protected MapView mapView;
    private TextView roomTitleView;
    private ImageView cellGuideImage;
    private Dialog busGuideDialog;
    private Dialog cellNaviDialog;
    private View busGuideButton;
    private View cellNaviButton;
    /**
     * 0 until setBusRoutes runs. onClick reads it: 0 shows a locating toast, 1 suggests walking
     * navigation, any other value opens the bus sheet.
     */
    private int busRouteStatus = 0;
    private BusRouteAdapter busRouteAdapter;
    private List<BusRouteInfo> busRoutes;
    /**
     * Null until showRoomInfo runs.
     */
    private String imageUrl;
    private String roomName;

    RoutePresenter routePresenter;

    public static Intent createIntent(Context context, String orderId) {
        Intent intent = new Intent(context, TargetRoomGuideActivity.class);
        // The same key that CleanProcessHeaderView reads from its activity's intent.
        intent.putExtra("clean_order_id", orderId);
        return intent;
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("clean_order_id");
    }

    private void initViews() {
        roomTitleView = (TextView) findViewById(R.id.room_title);
        mapView = (MapView) findViewById(R.id.map);
        busGuideButton = findViewById(R.id.view_bus_guide);
        cellNaviButton = findViewById(R.id.view_cell_navi);
        busGuideButton.setOnClickListener(this);
        cellNaviButton.setOnClickListener(this);
        findViewById(R.id.confirm_arrival).setOnClickListener(this);
    }

    @Override
    protected void initMap() {
        super.initMap();
        // Runs after the superclass setup and hides the zoom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_room_guide);
        // The layout must be set first so the map and buttons can be found. readOrderId has to run
        // before loadRoomInfo, which takes the id.
        super.initNavi(15.0F);
        super.initMapView(savedInstanceState);
        readOrderId();
        initViews();
        routePresenter = new RoutePresenter(this);
        routePresenter.loadRoomInfo(orderId);
    }

    /**
     * A non-numeric extra makes Integer.parseInt throw NumberFormatException; for example, "1024"
     * gives 1024.
     */
    @Override
    protected int getOrderId() {
        // Null when the launching intent lacked "clean_order_id"; then no order id matches.
        return orderId == null ? -1 : Integer.parseInt(orderId);
    }

    @Override
    public void setBusRoutes(int status, List<BusRouteInfo> routes) {
        busRouteStatus = status;
        // Only stored here; the bus sheet reads busRoutes the next time it opens.
        busRoutes = routes;
    }

    @Override
    public void showRoomInfo(String sourceAddress, String roomTitle, String cellImg) {
        roomName = roomTitle;
        roomTitleView.setText(roomTitle);
        imageUrl = cellImg;
        // Passes the address to the superclass, where route planning happens.
        setDestination(sourceAddress);
    }

    @Override
    public void navigateToQrCode() {
        // Go to order QR code activity.
        AppPrefs.setTimeMillis(0, 0L);
        // The order id comes from getOrderId, so it is -1 when the intent had none.
        startActivity(QRCodeActivity.createIntent(this, true, roomName, getOrderId(), -1));
        // Finishing removes the guide from the back stack once the QR screen opens.
        finish();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        // The presenter interprets the search result and result code, using the room name.
        routePresenter.handleBusRoutes(busRouteResult, rCode, roomName);
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfo) {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ids) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_arrival:
                // The listener receives this activity, so confirming can lead on to
                // navigateToQrCode through the presenter.
                DialogUtils.showConfirmDialogWithButtons(this, R.string.hint,
                        R.string.confirm_arrive_room,
                        R.string.watch_map_more, R.string.confirm,
                        "dialog_confirm_arrival", new ConfirmArrivalListener(this));
                break;
            case R.id.view_bus_guide:
                // Tests the status recorded by setBusRoutes; see busRouteStatus.
                if (busRouteStatus == 0) {
                    CommonUtils.showToast(this, R.string.gps_locating);
                } else if (busRouteStatus == 1) {
                    CommonUtils.showToast(this, R.string.pls_use_walk_navi);
                } else {
                    showBusGuide();
                }
                break;
            case R.id.view_cell_navi:
                showCellNavi();
                break;
        }
    }


    @Override
    public void updateAimlessModeStatistics(AimLessModeStat arg0) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {
    }

    private void showBusGuide() {
        // Built once on first use; later opens only reload the routes.
        if (busGuideDialog == null) {
            // 线路详情界面
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_bus_guide, null);
            final ListView routeGuideLv = (ListView) view.findViewById(R.id.lv_bus);
            busRouteAdapter = new BusRouteAdapter(this, new DoneListener() {
                @Override
                public void onDone() {
                    // Keeps the last route in view when it is toggled, as BusGuideFragment does.
                    routeGuideLv.setSelection(routeGuideLv.getBottom());
                }
            });
            routeGuideLv.setAdapter(busRouteAdapter);
            busGuideDialog = new Dialog(TargetRoomGuideActivity.this,
                    R.style.Theme_Dialog_Alert);
            Window dialogWindow = busGuideDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = dialogWindow.getAttributes();
            attr.gravity = Gravity.BOTTOM;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Bottom sheet at a fixed share of the screen height; on a 1920 px screen, 1920 ×
            // 0.7153846 ≈ 1373.5, truncated to 1373.
            attr.height = (int) (AppApplication.getInstance().getScreenHeight() * 0.7153846f);
            busGuideDialog.onWindowAttributesChanged(attr);
            busGuideDialog.setContentView(view);
            busGuideDialog.setCancelable(true);
        }
        // Reloaded on every open, so the sheet shows the latest list passed to setBusRoutes.
        busRouteAdapter.setRoutes(busRoutes);
        busRouteAdapter.notifyDataSetChanged();
        busGuideDialog.show();
    }

    private void showCellNavi() {
        if (cellNaviDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_cell_navi, null);
            // The image view is kept in a field so later opens can load into it without inflating
            // again.
            cellGuideImage = (ImageView) view.findViewById(R.id.cell_guide_img);
            cellNaviDialog = new Dialog(this, R.style.Theme_Dialog_Alert);
            Window dialogWindow = cellNaviDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = dialogWindow.getAttributes();
            attr.gravity = Gravity.BOTTOM;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Same sizing as the bus sheet with a slightly larger share; 1920 × 0.7307692 ≈ 1403.1
            // gives 1403.
            attr.height = (int) (AppApplication.getInstance().getScreenHeight() * 0.7307692f);
            cellNaviDialog.onWindowAttributesChanged(attr);
            cellNaviDialog.setContentView(view);
            cellNaviDialog.setCancelable(true);
        }
        // Requested at each show, so a dialog first opened before the room info came shows the
        // image once it has.
        ImageLoader.getInstance().displayImage(imageUrl, cellGuideImage, AppApplication.getInstance().getDiscOptions());
        cellNaviDialog.show();
    }

}
