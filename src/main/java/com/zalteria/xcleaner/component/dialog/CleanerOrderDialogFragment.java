/*
 * Fills an order summary dialog from the order carried in the inherited serializable field: clean
 * type, distance, arrival time, room address, income, base pay and bonus. If that field is null or
 * holds another type, initViews returns early, and nothing is filled or wired, including the close
 * and grab buttons.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.component.CleanTextView;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

public class CleanerOrderDialogFragment extends BaseDialog {

    @Override
    protected void initViews(View view) {
        if (serializable == null) { return; }
        if (!(serializable instanceof CleanerOrderItemInfo)) { return; }
        CleanerOrderItemInfo order = (CleanerOrderItemInfo) serializable;
        ((TextView) view.findViewById(R.id.tv_clean_type)).setText(order.getCleanTypeName());
        ((TextView) view.findViewById(R.id.tv_distance)).setText(order.getDistanceText());
        ((TextView) view.findViewById(R.id.tv_arrival_time)).setText(String.format("请于%s到达房间", CommonUtils.formatDate(order
                .getServiceDate(), "M月d日H点m分")));
        ((TextView) view.findViewById(R.id.tv_room_addr)).setText(order.getRoomAddress());
        ((CleanTextView) view.findViewById(R.id.tv_income)).setText(String.format("%s元", order.getPriceText()));
        ((CleanTextView) view.findViewById(R.id.tv_income)).setImageType(order.getOrderNature());
        ((TextView) view.findViewById(R.id.tv_salary)).setText(order.getBaseMoneyText());
        ((TextView) view.findViewById(R.id.tv_bonus)).setText(order.getTotalRewardText());
        // The bonus amount and its icon are hidden together only when the total reward is exactly
        // zero. Any other value, including a negative one, shows them.
        view.findViewById(R.id.tv_bonus).setVisibility(order.getTotalReward() == 0 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_bonus_icon).setVisibility(order.getTotalReward() == 0 ? View.GONE : View.VISIBLE);
        ((CleanTextView) view.findViewById(R.id.tv_salary_icon)).setImageType(order.getOrderNature());
        ((CleanTextView) view.findViewById(R.id.tv_bonus_icon)).setImageType(order.getOrderNature());
        // Each button gets a separate listener from createClickListener with the root view. Which
        // button was clicked is left to that listener to work out.
        view.findViewById(R.id.btn_close).setOnClickListener(createClickListener(view));
        view.findViewById(R.id.btn_grab).setOnClickListener(createClickListener(view));
    }
}
