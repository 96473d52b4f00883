/*
 * Shows a province, city and district wheel and passes the three selected values to a listener
 * when confirm is pressed. onCreate copies the three initial values from the arguments into static
 * fields. The address TextView is published through a static field so that code outside the
 * instance can reach it. onDestroy clears that static only while it still points at this
 * instance's view, so a view set by a newer dialog is left alone.
 */
package com.zalteria.xcleaner.component.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.component.CityWheelView;
import com.zalteria.xcleaner.ui.R;

/**
 * 选择城市地区对话框
 */
@SuppressLint("ValidFragment")
public class CityChooseDialogFragment extends BaseDialog {

	CityWheelView wheelView;

	protected DialogCallbacks.OnInputListener chooseListener;

	private TextView hintView;

	public static String province; // 省.

	public static String city; // 市.

	public static String district; // 区.

	public static TextView addressView;

	private TextView ownAddressView;

	@Override
	protected void initViews(View view) {
		wheelView = (CityWheelView) view.findViewById(R.id.city_wheel);
		addressView = (TextView) view.findViewById(R.id.tv_show_choose_address);
		ownAddressView = addressView;
		wheelView.setupWheels();
		view.findViewById(R.id.bt_choose_address_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// Without a listener the selection is dropped and the button only closes the
				// dialog.
				if (chooseListener != null) {
					chooseListener.onInput(wheelView.getSelectProvince(), wheelView.getSelectCity(), wheelView
							.getSelectDistrict());
				}
			}
		});
	}

	public void setChooseListener(DialogCallbacks.OnInputListener listener) {
		this.chooseListener = listener;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        province = arguments.getString("extra_choose_address_province");
        city = arguments.getString("extra_choose_address_city");
        district = arguments.getString("extra_choose_address_district");
    }

	@Override
	public void onDestroy() {
		if (addressView == ownAddressView) {
			addressView = null;
		}
		ownAddressView = null;
		super.onDestroy();
	}
}
