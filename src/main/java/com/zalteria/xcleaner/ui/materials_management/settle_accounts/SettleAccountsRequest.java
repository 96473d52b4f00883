/*
 * Turns two ResponseDispatcher callbacks into a small listener for the settle screen. A received
 * type list is forwarded as onSuccess. A materials failure is forwarded as onFailure after the
 * base class has handled it. With a null listener both callbacks do nothing beyond the base
 * handling.
 */
package com.zalteria.xcleaner.ui.materials_management.settle_accounts;

import android.content.Context;

import com.zalteria.xcleaner.bean.materials_management.settle.SettleAccountsType;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;

import java.util.List;

public class SettleAccountsRequest extends ResponseDispatcher {

    private Context context;
    private SettleAccountsListener listener;

    public SettleAccountsRequest(Context context,SettleAccountsListener listener) {
        this.context=context;
        this.listener=listener;
    }

    @Override
    protected void onSettleAccountsTypes(List<SettleAccountsType> list) {
        if(listener!=null){
            listener.onSuccess(list);
        }
    }

    @Override
    protected void onMaterialsFailed(String msg) {
        // The base class handles the failure first, then the listener is told.
        super.onMaterialsFailed(msg);
        if(listener!=null){
            listener.onFailure(msg);
        }
    }

    public interface SettleAccountsListener{
        void onFailure(String msg);
        void onSuccess(List<SettleAccountsType> result);
    }
}
