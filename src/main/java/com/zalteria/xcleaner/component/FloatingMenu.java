/*
 * A floating action menu with phone, message, Wi-Fi password and cancel-order buttons, each routed
 * through onClick by view id. The XML constructor inflates the layout and wires the buttons. Phone
 * taps go to an outside MenuItemListener. Message taps open a dialog and post the text through
 * CleanerApi, with the response handled by a CommitResponseHandler. setCleanOrderId and
 * setCleanSource supply the order these actions use; a source of 8 turns the Wi-Fi and cancel
 * actions into no-ops and swaps their icons.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.OrderDetailActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;

public class FloatingMenu extends RelativeLayout implements
		View.OnClickListener {

	private Context context;
	private FloatingActionMenu menu;
	/**
	 * Receives the server response to a posted message; it is created in the XML constructor.
	 */
	private CommitResponseHandler callback;
	/**
	 * Set by setCleanSource. The value 8 blocks the Wi-Fi and cancel-order actions, and any other
	 * value allows them.
	 */
	private int cleanSource = 0; 
	/**
	 * The order that messages and cancellation refer to; it stays 0 until setCleanOrderId is
	 * called.
	 */
	private int cleanOrderId;
	
	/**
	 * Receives phone taps; when it is null, the phone button does nothing.
	 */
	protected MenuItemListener listener;

	FloatingActionButton wifiButton;
	FloatingActionButton cancelOrderButton;

	public FloatingMenu(Context context) {
		super(context, null);
	}

	/**
	 * Used when the view is inflated from XML. It keeps the context, creates the response handler,
	 * then builds the menu.
	 */
	public FloatingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		callback = new CommitResponseHandler(context);
		initView();
	}

	private void initView(){
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_floating_action_menu, this);
		menu = (FloatingActionMenu) v.findViewById(R.id.menu_down);
		// Touching outside the open menu collapses it.
		menu.setClosedOnTouchOutside(true);
		
		v.findViewById(R.id.floating_phone).setOnClickListener(this);
		v.findViewById(R.id.floating_message).setOnClickListener(this);
		wifiButton = (FloatingActionButton) v.findViewById(R.id.floating_wifi);
		wifiButton.setOnClickListener(this);
		cancelOrderButton = (FloatingActionButton) v.findViewById(R.id.floating_cancle_order);		
		cancelOrderButton.setOnClickListener(this);
		
		// The cancel handler casts the host context to OrderDetailActivity, so the button is
		// hidden on any other host.
		if (!(this.getContext() instanceof OrderDetailActivity)) {
			cancelOrderButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.floating_phone:
			if (listener != null) {
				listener.onPhoneClick();
			}
			break;
		case R.id.floating_message:
			DialogUtils.showMessageDialog(getContext(), R.layout.leave_message_dialog, new DialogCallbacks.OnDialogClickListener() {
				
				@Override
				public void onDialogClick(CustomDialog dialog, View viewClicked,
						View dialogView) {
					// The dialog is dismissed before validation, so it closes even when only a
					// warning toast follows.
					dialog.dismiss();
					EditText et = (EditText) dialogView.findViewById(R.id.message_editext);
					// Blank text gets a "say something" toast. Text rejected by
					// containsInvalidChar gets the unsupported-emoji toast. Only other text shows
					// a loading dialog and is posted.
					if (!CommonUtils.isBlank(et.getText().toString())) {
						if (CommonUtils.containsInvalidChar(et.getText().toString())) {
							CommonUtils.showToast(getContext(), R.string.emoji_unsupport_msg);
						} else {
							DialogUtils.showLoadingDialog(getContext());
							// Posts the text with the current order id and the cleaner's name;
							// callback handles the reply.
							CleanerApi.addOrderMessage(9, et.getText().toString(), cleanOrderId, AppApplication.getInstance().getCleanerName(), callback);
						}
					} else {
						CommonUtils.showToast(getContext(), R.string.pls_say_sth);
					}
				}
			});
			break;
		case R.id.floating_wifi:
			// With source 8, a tap is ignored.
			if (cleanSource != 8) {
				CommonUtils.showWifiPasswordDialog(getContext());
			}			
			break;
		case R.id.floating_cancle_order:
			if (cleanSource != 8) {
				((OrderDetailActivity) getContext()).checkCancelOrder(cleanOrderId);
			}
			break;
		}
	}
	
	public void setCleanOrderId(int orderId) {
		this.cleanOrderId = orderId;
	}
	
	/**
	 * Icons change only for buttons that exist, which holds after the XML constructor has run
	 * initView.
	 */
	public void setCleanSource(int value) {
		this.cleanSource = value;
		if (value == 8) {
			if (wifiButton != null) wifiButton.setImageResource(R.drawable.wifi_unable);
			if (cancelOrderButton != null) cancelOrderButton.setImageResource(com.amap.api.navi.R.drawable.amap_navi_landfront_a8);
		}else{
			if (wifiButton != null) wifiButton.setImageResource(com.amap.api.navi.R.drawable.amap_navi_route_select_tab_bg_pressed_black);
			if (cancelOrderButton != null) cancelOrderButton.setImageResource(com.amap.api.navi.R.drawable.amap_navi_landfront_aa);
		}
	}

	public void setOnItemClickListener(MenuItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the host to place the phone call or handle the phone tap in its own way.
	 */
	public interface MenuItemListener {
		void onPhoneClick();
	}

}
