/*
 * Order screen that only picks display type 0 for the inherited base activity.
 */
package com.zalteria.xcleaner.ui.materials_management.get_order;

import android.os.Bundle;

import com.zalteria.xcleaner.ui.materials_management.base.BaseMaterialsOrderActivity;

/**
 * 用户获材订单界面
 */
public class GetMaterialsOrderActivity extends BaseMaterialsOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //给父类界面设置一个订单显示的界面类型
        type = 0;
        // Runs after the assignment, so the base onCreate already sees type 0.
        super.onCreate(savedInstanceState);
    }

}
