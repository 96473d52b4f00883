/*
 * Shows either an auto-assigned order or a recent clean order from the inherited serializable
 * field, using the alert dialog style. For a recent order the room and service time are filled,
 * and both buttons are tagged with the order id before their listeners are set. Null or any other
 * type leaves both buttons without listeners.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.AutoAssignOrderResponse;
import com.zalteria.xcleaner.bean.RecentCleanOrderInfo;
import com.zalteria.xcleaner.ui.R;

public class RecentCleanOrderDialogFragment extends BaseDialog {

    @Override
    protected void initViews(View view) {
        if (serializable == null) { return; }
        if (serializable instanceof AutoAssignOrderResponse) {
            // An auto-assigned order (OrderUnacceptActivity) only needs its accept and refuse
            // buttons; the listener reads the order from the arguments.
            view.findViewById(R.id.negativeButton).setOnClickListener(createClickListener(view));
            view.findViewById(R.id.positiveButton).setOnClickListener(createClickListener(view));
            return;
        }
        if (!(serializable instanceof RecentCleanOrderInfo)) { return; }
        RecentCleanOrderInfo order = (RecentCleanOrderInfo) serializable;
        ((TextView) view.findViewById(R.id.tv_room_name_content)).setText(order.getChainName() + order.getRoomName());
        ((TextView) view.findViewById(R.id.tv_service_time_content)).setText(order.getServiceDate());
        // Both buttons carry the same order id as their tag, so a click handler can read it from
        // whichever view was clicked.
        view.findViewById(R.id.negativeButton).setTag(order.getId());
        view.findViewById(R.id.positiveButton).setTag(order.getId());
        view.findViewById(R.id.negativeButton).setOnClickListener(createClickListener(view));
        view.findViewById(R.id.positiveButton).setOnClickListener(createClickListener(view));
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NORMAL, R.style.Theme_Dialog_Alert);
    }
}
