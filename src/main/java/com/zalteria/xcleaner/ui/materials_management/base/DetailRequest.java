/*
 * Adapts the materials callbacks of ResponseDispatcher to a DetailListener. Success maps to
 * onFinish and detail data to onDetailLoaded, while a failure shows the message as a toast and
 * then calls onRequestEnd. A null context or listener just skips that step.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.content.Context;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.materials_management.order.detail.BaseMaterialsDetailInfo;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;

public class DetailRequest extends ResponseDispatcher {

    private Context context;
    private DetailListener listener;

    public DetailRequest(Context context, DetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onMaterialsSuccess() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onMaterialsDetail(BaseMaterialsDetailInfo detailInfo) {
        if (listener != null) {
            listener.onDetailLoaded(detailInfo);
        }
    }

    @Override
    protected void onMaterialsFailed(String msg) {
        // The parent's handling runs first, then the message is shown as a toast.
        super.onMaterialsFailed(msg);
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onRequestEnd();
        }
    }

    /**
     * onRequestEnd is called here only after a failure.
     */
    public interface DetailListener {
        void onFinish();

        void onDetailLoaded(BaseMaterialsDetailInfo detailInfo);

        void onRequestEnd();
    }
}
