/*
 * Lets the user pick a hotspot from a wheel aligned to the bottom of the screen. On confirm it
 * dismisses itself and starts HotspotNavigationActivity for the selected hotspot. The hotspot list
 * comes from the inherited serializable field in readArguments. If the list is null or empty,
 * initViews returns before any view is bound, so neither click target responds.
 */
package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.HotspotInfo;
import com.zalteria.xcleaner.component.HotSpotWheelView;
import com.zalteria.xcleaner.ui.HotspotNavigationActivity;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

/**
 * 选择热点.
 */
public class HotspotChooseDialogFragment extends BaseDialog {

    private HotSpotWheelView wheelView;

    private List<HotspotInfo> hotspots;

    public static String hotspotTag;

    private TextView chooseView;

    private Handler handler = new Handler();

    @Override
    protected void initViews(View view) {
        if (hotspots == null || hotspots.isEmpty()) {
            return;
        }
        chooseView = (TextView) view.findViewById(R.id.tv_choose_hotspot);
        wheelView = (HotSpotWheelView) view.findViewById(R.id.hotspot);
        wheelView.setHotspots(hotspots);
        wheelView.initWheels();
        view.findViewById(R.id.bt_choose_hotspot_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                getActivity().startActivity(HotspotNavigationActivity.createIntent(getActivity(), wheelView.getSelectHotSpot()));

            }
        });
        // Tapping the hotspot label dismisses the dialog without navigating.
        view.findViewById(R.id.tv_choose_hotspot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }


    @Override
    protected boolean shouldAlignBottom() {
        return true;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // The cast is unchecked. A non-List value throws ClassCastException here and leaves
            // hotspots null, while a List holding other element types passes and fails only when
            // its items are read.
            hotspots = (List<HotspotInfo>) serializable;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
