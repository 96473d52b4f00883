/*
 * Shows a list of bill entries that can be appended to. Each entry shows its project, an amount
 * coloured by sign, the date, and optional order number, address and reason rows. setHistoryItems
 * replaces the list, while addHistoryItems appends to it or adopts it when none is set; neither
 * refreshes the view. Entries with an order number get an appeal button. That button opens a
 * dialog and, on confirm, passes the typed message and the order number to the registered
 * AppealListener.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.HistoryBillItemInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;

import java.util.List;

public class HistoryBillAdapter extends BaseAdapter {
    private List<HistoryBillItemInfo> historyItems;
    private Context context = null;

    /**
     * Optional. When it is null, a confirmed appeal only closes the dialog.
     */
    private AppealListener appealListener;

    /**
     * Passed to CommonUtils.formatDate for the creation date, giving minute precision with 24-hour
     * time.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    public HistoryBillAdapter(Context context) {
        this.context = context;
    }

    public HistoryBillItemInfo getHistoryItem(int position) {
        return historyItems.get(position);
    }

    public void setAppealListener(AppealListener appealListener){
        this.appealListener = appealListener;
    }

    public void setHistoryItems(List<HistoryBillItemInfo> historyItems) {
        this.historyItems = historyItems;
    }

    /**
     * Adds into the current list object, so a list given to setHistoryItems is changed in place by
     * later pages. A null argument throws from addAll when a list is already set.
     */
    public void addHistoryItems(List<HistoryBillItemInfo> historyItems){
        if(this.historyItems != null){
            this.historyItems.addAll(historyItems);
        }else{
            this.historyItems = historyItems;
        }
    }

    @Override
    public int getCount() {
        return historyItems == null ? 0 : historyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        HistoryBillViewHolder holder;
        if (convertView == null) {
            holder = new HistoryBillViewHolder();
            convertView = View.inflate(context, R.layout.history_bill_list_item, null);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.dateText = (TextView) convertView.findViewById(R.id.check_date);
            holder.priceText = (TextView) convertView.findViewById(R.id.check_price);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_description);
            holder.reasonText = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.orderNoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_order_no);
            holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.orderLabel = (TextView) convertView.findViewById(R.id.tv_order);
            holder.addressDetailText = (TextView) convertView.findViewById(R.id.tv_address_detail);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.appealButton = (Button) convertView.findViewById(R.id.btn_appeal);
            convertView.setTag(holder);
        } else {
            holder = (HistoryBillViewHolder) convertView.getTag();
        }
        final HistoryBillItemInfo item = getHistoryItem(i);
        holder.tipsText.setText(item.getProject());
        holder.priceText.setText(item.getCostMoneyText());
        // Amounts above zero use the btn_book colour; zero or below uses btn_urgent.
        holder.priceText.setTextColor(context.getResources().getColor(
                item.getCostMoney() > 0 ? R.color.btn_book : R.color.btn_urgent));
        holder.dateText.setText(CommonUtils.formatDate(item.getCreateDate(), DATE_PATTERN));

        // Always visible; only the order number and label inside it are toggled below.
        holder.orderNoLayout.setVisibility(View.VISIBLE);
        // Appeals need an order number, so the button is hidden when the number is null or empty.
        holder.appealButton.setVisibility(TextUtils.isEmpty(item.getCleanOrderNo()) ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind, replacing the one for whatever entry the recycled
        // row showed before.
        holder.appealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(context, "bill_complain");
                DialogUtils.showAppealDialog(context, R.layout.dialog_appeal, new DialogCallbacks.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog dialog, View v, View contentView) {
                        // Closes the dialog for any button; only the confirm id goes on to read
                        // the message.
                        dialog.close();
                        switch (v.getId()){
                            case R.id.dialog_appeal_confirm:
                                EditText appealMessage = (EditText)contentView.findViewById(R.id.et_appeal_message);
                                String messages = appealMessage.getText().toString();
                                if(appealListener != null){
                                    // The message is passed exactly as typed, even if empty.
                                    appealListener.submitAppeal(messages, item.getCleanOrderNo());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // Each optional label and value pair is shown or hidden together and reset on every bind,
        // because convertView may come from an entry that had the value.
        if (TextUtils.isEmpty(item.getCleanOrderNo())) {
            holder.orderNoText.setVisibility(View.GONE);
            holder.orderLabel.setVisibility(View.GONE);
        } else {
            holder.orderNoText.setVisibility(View.VISIBLE);
            holder.orderLabel.setVisibility(View.VISIBLE);
            holder.orderNoText.setText(item.getCleanOrderNo());
        }

        if (TextUtils.isEmpty(item.getAddress())) {
            holder.addressText.setVisibility(View.GONE);
            holder.addressDetailText.setVisibility(View.GONE);
        } else {
            holder.addressText.setVisibility(View.VISIBLE);
            holder.addressDetailText.setVisibility(View.VISIBLE);
            holder.addressDetailText.setText(item.getAddress());
        }

        if (TextUtils.isEmpty(item.getReason())) {
            holder.reasonText.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.reasonText.setVisibility(View.VISIBLE);
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(item.getReason());
        }

        return convertView;
    }

    private static class HistoryBillViewHolder {
        TextView orderNoText;//清洁单号是否为空决定
        TextView orderLabel;//同上
        TextView tipsText;
        TextView dateText;
        TextView priceText;
        TextView descriptionText;//原因是否为空决定
        TextView reasonText;//同上
        TextView addressDetailText;
        TextView addressText;
        Button appealButton;
        RelativeLayout orderNoLayout;
    }

    /**
     * 申述监听器
     */
    public static interface AppealListener{
        /**
         * 提交申述
         * @param appealMessage 申述消息
         * @param orderNo 订单号
         */
        void submitAppeal(String appealMessage, String orderNo);
    }
}
