/*
 * Shows a materials order detail with detailType 1: after the base onCreate it sets detailType,
 * then builds the views and loads the detail, so the type is set before loading starts; showDetail
 * adds nothing to the base display.
 */
package com.zalteria.xcleaner.ui.materials_management.blackup_order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalteria.xcleaner.bean.materials_management.order.detail.BaseMaterialsDetailInfo;
import com.zalteria.xcleaner.ui.materials_management.base.BaseDetailActivity;

public class BlackupOrderDetailActivity extends BaseDetailActivity {
    @Override
    protected void showDetail(BaseMaterialsDetailInfo detail) {
        super.showDetail(detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailType = 1;
        initViews();
        loadDetail();
    }
}
