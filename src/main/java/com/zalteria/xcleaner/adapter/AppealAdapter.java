/*
 * Lists appeals for the older message page, one row per appeal. setData only stores the list, and
 * the caller must then call notifyDataSetChanged. getView fills a row with the order number, the
 * appeal date, the cleaner's own text and either the reply or a default reply message.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.AppealResponse;
import com.zalteria.xcleaner.presenter.AppealPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

/**
 * 申诉列表(旧版消息页): 只显示申诉和回复, 没有追问按钮.
 */
public class AppealAdapter extends BaseAdapter {
    private Context context;
    private List<AppealResponse> appeals;

    public AppealAdapter(Context context, AppealPresenter presenter) {
        this.context = context;
    }

    /**
     * 不会自动刷新, 调用者需要再调用notifyDataSetChanged.
     */
    public void setData(List<AppealResponse> appeals) {
        this.appeals = appeals;
    }

    @Override
    public int getCount() {
        // A list that is not yet set counts as empty, so the ListView can be attached before any
        // data arrives.
        return appeals == null ? 0 : appeals.size();
    }

    @Override
    public Object getItem(int position) {
        return appeals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.appeal_list_item, null);
            // The follow-up button of the shared row layout is hidden only when a row is inflated;
            // a recycled row has already passed through here, so it stays hidden.
            convertView.findViewById(R.id.bt_question).setVisibility(View.GONE);
        }
        AppealResponse appeal = appeals.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_no)).setText(
                String.format("%s%s", context.getString(R.string.order_no), appeal.getCleanOrderNo()));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(
                CommonUtils.formatDate(appeal.getAppealDate(), "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_appeal_content)).setText(
                String.format("我：%s", appeal.getAppealContent()));
        TextView answerText = (TextView) convertView.findViewById(R.id.tv_answer_content);
        // Only null counts as unanswered; any other answer text is shown after the prefix.
        if (appeal.getAnswerContent() == null) {
            answerText.setText(R.string.default_reply_msg);
        } else {
            answerText.setText(String.format("丽：%s", appeal.getAnswerContent()));
        }
        return convertView;
    }
}
