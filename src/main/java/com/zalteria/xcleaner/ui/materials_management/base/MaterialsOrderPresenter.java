/*
 * Submits a materials order and loads order info through CleanerApi, passing itself as the
 * response handler, so results come back through the overridden ResponseDispatcher hooks and go on
 * to MaterialsOrderCallback. A successful submission ends in onComplete, loaded info in
 * onInfoLoaded, and a failure in a short toast of the message followed by onFailed. The cleaner's
 * name, phone number and city are read from the AppApplication instance at call time, not stored
 * here.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.content.Context;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.materials_management.order.info.BaseMaterialsInfo;
import com.zalteria.xcleaner.bean.materials_management.order.info.MaterialsDetails;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

import java.util.List;

public class MaterialsOrderPresenter extends ResponseDispatcher {
    private MaterialsOrderCallback callback;
    private Context context;

    public MaterialsOrderPresenter(Context context, MaterialsOrderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface MaterialsOrderCallback {
        public void onComplete();

        public void onInfoLoaded(BaseMaterialsInfo details);

        public void onFailed();
    }

    @Override
    protected void onMaterialsSuccess() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * The zero-based type goes out shifted by one, so 0 is sent as 1 and 1 as 2.
     */
    public void submitOrder(int type, String aptDate, String aptPlace, String password, List<MaterialsDetails> details) {
        CleanerApi.addMaterialsReceipt(115, AppApplication.getInstance().getCleanerName(),
                AppApplication.getInstance().getCachedPhoneNum(), type + 1, aptDate, aptPlace, password, details, this);
    }

    /**
     * Same shift as submitOrder: mode 0 is requested as 1; this request sends the city where
     * submitOrder sends the cleaner name.
     */
    protected void loadDetails(int mode) {
        CleanerApi.getMaterialsReceiptInfo(114, AppApplication.getInstance().getCity(),
                AppApplication.getInstance().getCachedPhoneNum(), mode + 1, this);
    }

    @Override
    protected void onMaterialsInfo(BaseMaterialsInfo details) {
        if (callback != null) {
            callback.onInfoLoaded(details);
        }
    }

    @Override
    protected void onMaterialsFailed(String message) {
        // Base handling runs first, then the toast when a context is present, then the callback.
        super.onMaterialsFailed(message);
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onFailed();
        }
    }
}
