/*
 * Relays center-materials responses from the ResponseDispatcher base to a caller-supplied
 * CenterMaterialsCallback: loaded centers go to onCentersLoaded, and a failure message goes to
 * onFailure after the base class has handled it first. With a null callback both results are
 * dropped without error.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import com.zalteria.xcleaner.bean.materials_management.center_materials.CenterMaterials;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;

public class CenterMaterialsPresenter extends ResponseDispatcher {
    private CenterMaterialsCallback callback;

    public CenterMaterialsPresenter(CenterMaterialsCallback callback) {
        this.callback = callback;
    }

    public interface CenterMaterialsCallback {
        public void onCentersLoaded(CenterMaterials centers);

        public void onFailure(String message);
    }

    @Override
    protected void onCenterMaterials(CenterMaterials centers) {
        if (callback != null) {
            callback.onCentersLoaded(centers);
        }
    }

    @Override
    protected void onMaterialsFailed(String message) {
        super.onMaterialsFailed(message);
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
