/*
 * Lists on-duty work orders, one row per OnDutyInfo in the list held by BaseListAdapter. It works
 * in grab mode (mode 0, the default) or in a work-order mode chosen with setMode. getView fills
 * the text fields from the item and picks the button label and an image type for the button and
 * cost text from the mode, the grab flag and the order status. Each button's ButtonClickListener
 * reads the mode and listener when tapped and forwards action 1 with the row's item to
 * OnGrabClickListener. Row views are bound by xUtils annotation injection into a holder kept in
 * the row tag.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.duty.OnDutyInfo;
import com.zalteria.xcleaner.component.CleanButton;
import com.zalteria.xcleaner.component.CleanImageView;
import com.zalteria.xcleaner.component.CleanTextView;
import com.zalteria.xcleaner.ui.R;
import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class OnDutyTaskAdapter extends BaseListAdapter {

    /**
     * 0 selects grab mode; any other value shows rows by order status.
     */
    private int mode = 0; // 0 抢单
    private OnGrabClickListener listener;

    public OnDutyTaskAdapter(Context context, ArrayList<Object> lists) {
        super(context, lists);
    }

    /**
     * The cast assumes every element of the backing list is an OnDutyInfo.
     */
    public OnDutyInfo getDutyInfo(int position) {
        return (OnDutyInfo) super.getItem(position);
    }

    /**
     * 设置抢单Listener
     */
    public void setListener(OnGrabClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置工单页面工作模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public Object getItem(int position) {
        return getDutyInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnDutyViewHolder holder;
        if (convertView == null) {
            holder = new OnDutyViewHolder();
            convertView = inflateView(R.layout.adapter_onduty_task_view);
            // xUtils fills the holder's @ViewInject fields from convertView by their resource ids.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (OnDutyViewHolder) convertView.getTag();
        }
        OnDutyInfo dutyInfo = getDutyInfo(position);
        holder.costText.setText(dutyInfo.getPriceText());
        holder.arriveTimeText.setText(dutyInfo.getServiceStartDateText());
        holder.roomAddrText.setText(dutyInfo.getBuildingAddress());
        holder.distanceText.setText(dutyInfo.getDistanceText());
        holder.dutyTimeText.setText(dutyInfo.getDutyTime());
        // In grab mode, the image type is 6 when getGrab() is 0 and 2 otherwise, and the label is
        // always 抢单. In other modes the type is 2 for every status: status 1 gives 待服务, 2 gives
        // 待完成, and any other status falls back to 待服务.
        int showWhich = 2;
        String buttonText;
        if (mode == 0) { // 抢
            showWhich = dutyInfo.getGrab() == 0 ? 6 : 2;
            buttonText = "抢单";
        } else {
            switch (dutyInfo.getOrderStatus()) {
                case 1:
                    showWhich = 2;
                    buttonText = "待服务";
                    break;
                case 2:
                    showWhich = 2;
                    buttonText = "待完成";
                    break;
                default:
                    showWhich = 2;
                    buttonText = "待服务";
                    break;
            }
        }
        holder.btnGrab.setText(buttonText);
        holder.btnGrab.setImageType(showWhich);
        holder.costText.setImageType(showWhich);
        // A new listener per bind captures this row's item, so a recycled button acts on the item
        // now shown.
        holder.btnGrab.setOnClickListener(new ButtonClickListener(dutyInfo));
        return convertView;
    }


    class ButtonClickListener implements View.OnClickListener {
        private OnDutyInfo dutyInfo;

        public ButtonClickListener(OnDutyInfo dutyInfo) {
            this.dutyInfo = dutyInfo;
        }

        @Override
        public void onClick(View v) {

            // mode is read at tap time, so a later setMode changes click behaviour without
            // rebinding. In grab mode only items with getGrab() equal to 1 are forwarded, so rows
            // with grab 0 ignore taps; other modes forward every tap.
            if (mode == 0) { // 抢单状态
                if (listener != null && this.dutyInfo.getGrab() == 1) {
                    listener.onDutyAction(1, this.dutyInfo);
                }
            } else {
                listener.onDutyAction(1, this.dutyInfo);
            }

        }
    }


    private class OnDutyViewHolder {
        @ViewInject(R.id.btn_grab)
        CleanButton btnGrab; // 抢

        @ViewInject(R.id.clean_cost)
        CleanTextView costText;
        @ViewInject(R.id.iv_arrive_time)
        CleanImageView arriveImage;
        @ViewInject(R.id.tv_arrive_time)
        TextView arriveTimeText;
        @ViewInject(R.id.tv_room_addr)
        TextView roomAddrText;
        @ViewInject(R.id.distance)
        TextView distanceText;
        @ViewInject(R.id.duty_time)
        TextView dutyTimeText;
    }

    /**
     * The action code passed from this adapter is 1 on every path.
     */
    public interface OnGrabClickListener {
        void onDutyAction(int action, OnDutyInfo dutyInfo);
    }
}
