/*
 * Opens the shared materials order screen with type set to 1, assigned before super.onCreate so
 * the value is already in place for anything the base class does while the screen is being
 * created.
 */
package com.zalteria.xcleaner.ui.materials_management.blackup_order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalteria.xcleaner.bean.materials_management.order.info.CenterPlace;
import com.zalteria.xcleaner.ui.materials_management.base.BaseMaterialsOrderActivity;

import java.util.List;

public class BlackupMaterialsOrderActivity extends BaseMaterialsOrderActivity {
    private List<CenterPlace> centerPlaces2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        type = 1;
        super.onCreate(savedInstanceState);
    }
}
