/*
 * Keeps a last-set province, city and district and hands them to DialogUtils as the dialog's
 * starting selection. show() can be called repeatedly; each call opens a new dialog and passes the
 * chosen values unchanged to the listener.
 */
package com.zalteria.xcleaner.ui.base.address;

import android.app.Activity;

import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.DialogUtils;

/**
 * 省市区选择: 以当前选中的地址为初始值弹出选择对话框, 确认后回调选中的省、市、区.
 */
public class AddressPicker {

    /**
     * 地址选择回调.
     */
    public interface OnAddressSelectListener {
        void onAddressSelected(String province, String city, String district);
    }

    private final OnAddressSelectListener listener;
    private final Activity activity;
    /**
     * All three fields stay null until setSelectedAddress runs.
     */
    private String province;
    private String city;
    private String district;

    public AddressPicker(OnAddressSelectListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 设置初始选中的地址, 可以为null.
     */
    public void setSelectedAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public void show() {
        DialogUtils.showChooseAddressDialog(activity, R.layout.dialog_choose_address,
                new DialogCallbacks.OnInputListener() {
                    @Override
                    public void onInput(String province, String city, String district) {
                        // The choice is only passed on and the stored fields are not updated, so
                        // the next show() starts from the old values unless the caller sets them
                        // again.
                        listener.onAddressSelected(province, city, district);
                    }
                }, province, city, district);
    }
}
