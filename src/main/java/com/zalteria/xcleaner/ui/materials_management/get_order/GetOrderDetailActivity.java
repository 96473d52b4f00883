package com.zalteria.xcleaner.ui.materials_management.get_order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalteria.xcleaner.bean.materials_management.order.detail.BaseMaterialsDetailInfo;
import com.zalteria.xcleaner.ui.materials_management.base.BaseDetailActivity;

public class GetOrderDetailActivity extends BaseDetailActivity {
    @Override
    protected void showDetail(BaseMaterialsDetailInfo result) {
        super.showDetail(result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // detailType is set only after super.onCreate returns, so the base onCreate still sees its
        // earlier value; initViews and loadDetail run after it is set.
        super.onCreate(savedInstanceState);
        // 设置详情界面的订单类型
        detailType = 0;
        initViews();
        loadDetail();
    }
}
