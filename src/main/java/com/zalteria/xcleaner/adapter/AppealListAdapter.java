/*
 * Binds appeal records to list rows that show an order number, the appeal date, the user's appeal
 * text and any reply. When a reply exists, the row also offers a follow-up. setAppealItems
 * supplies the list; until then the adapter reports no rows. getView reuses row views through a
 * holder kept in the view tag. The question button opens a dialog, and confirmed, validated text
 * from it goes to the NoticePresenter through submitNoticeReply together with both of the item's
 * order numbers.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.AppealItemInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.NoticePresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;

import java.util.List;

/**
 * 申诉列表
 *
 */
public class AppealListAdapter extends BaseAdapter {
    /**
     * Pattern handed to CommonUtils.formatDate for the date column, giving day plus 24-hour hour
     * and minute.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    private Context context;
    private List<AppealItemInfo> appealItems;
    /**
     * Receives submitted follow-up text; it is used from the dialog click handler without a null
     * check.
     */
    private NoticePresenter callback;

    /**
     * Caches the views found once per inflated row, so recycled rows skip the findViewById
     * lookups.
     */
    private static class AppealViewHolder {
        TextView orderNoText;
        TextView dateText;
        TextView contentText;
        TextView answerText;
        Button questionButton;
    }

    public AppealListAdapter(Context context, NoticePresenter callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * No bounds or null check; the list only asks for positions below getCount(), which is 0 while
     * no items are set.
     */
    public AppealItemInfo getAppealItem(int position) {
        return appealItems.get(position);
    }

    public void setAppealItems(List<AppealItemInfo> appealItems) {
        this.appealItems = appealItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a list before data
        // arrives.
        return appealItems == null ? 0 : appealItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppealItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppealItemInfo appealItem = getAppealItem(position);
        AppealViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AppealViewHolder();
            convertView = View.inflate(context, R.layout.appeal_list_item, null);
            viewHolder.orderNoText = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_appeal_content);
            viewHolder.answerText = (TextView) convertView.findViewById(R.id.tv_answer_content);
            viewHolder.questionButton = (Button) convertView.findViewById(R.id.bt_question);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppealViewHolder) convertView.getTag();
        }
        // A non-empty duty order number takes precedence over the clean order number. For example,
        // clean "A1" with duty "B2" shows the duty label plus "B2", while clean "A1" with a null
        // or empty duty number shows the order label plus "A1".
        boolean isDutyOrder = false;
        String orderNo = appealItem.getCleanOrderNo();
        if (!TextUtils.isEmpty(appealItem.getDutyOrderNo())) {
            isDutyOrder = true;
            orderNo = appealItem.getDutyOrderNo();
        }
        viewHolder.orderNoText.setText(String.format("%s%s",
                context.getString(isDutyOrder ? R.string.duty_order_no : R.string.order_no), orderNo));
        viewHolder.dateText.setText(CommonUtils.formatDate(appealItem.getAppealDate(), DATE_FORMAT));
        viewHolder.contentText.setText(String.format("我：%s", appealItem.getAppealContent()));
        // Only a null answer means no reply yet: the text is deactivated, shows the placeholder
        // reply string, and the follow-up button is hidden. An empty-string answer counts as a
        // reply and shows the button.
        if (appealItem.getAnswerContent() == null) {
            viewHolder.answerText.setActivated(false);
            viewHolder.answerText.setText(R.string.default_reply_msg);
            viewHolder.questionButton.setVisibility(View.GONE);
        } else {
            viewHolder.answerText.setActivated(true);
            viewHolder.answerText.setText(String.format("丽：%s", appealItem.getAnswerContent()));
            viewHolder.questionButton.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, and it captures the final appealItem, so a
        // recycled row's button always acts on the item currently shown.
        viewHolder.questionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showAppealDialog(context, R.layout.dialog_appeal, new DialogCallbacks.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog dialog, View v, View contentView) {
                        // The dialog is dismissed first for any button; contentView stays readable
                        // afterwards for the EditText lookup.
                        dialog.dismissDialog();
                        switch (v.getId()) {
                            case R.id.dialog_appeal_confirm:
                                EditText editText = (EditText) contentView.findViewById(R.id.et_appeal_message);
                                String content = editText.getText().toString();
                                // Checks run in order: empty text gives one toast, text rejected
                                // by containsInvalidChar gives another, and only text that passes
                                // both is submitted. Because the dialog is already closed, the
                                // user must tap the button again to retry.
                                if (TextUtils.isEmpty(content)) {
                                    CommonUtils.showToast(context, R.string.pls_say_sth);
                                } else if (CommonUtils.containsInvalidChar(content)) {
                                    CommonUtils.showToast(context, R.string.emoji_unsupport_msg);
                                } else {
                                    // 提交内容
                                    Log.i("appeal", "clear" + appealItem.getCleanOrderNo());
                                    Log.i("appeal", "duty" + appealItem.getDutyOrderNo());
                                    // Both order numbers are passed exactly as stored; either may
                                    // be null or empty, depending on which kind of order the
                                    // appeal concerns.
                                    callback.submitNoticeReply(content,appealItem.getCleanOrderNo(), appealItem.getDutyOrderNo());
                                }

                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });
        return convertView;
    }
}
