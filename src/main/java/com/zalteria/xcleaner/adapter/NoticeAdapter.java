/*
 * Lists notices with a title, a bracketed type tag, the creation time and the content text.
 * setNotices replaces the held list. addNotices appends a page, adopting the given list when none
 * is held yet. getView reads the held list directly by position.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private Context context = null;
    private List<NoticeItemInfo> notices;

    /**
     * Passed to CommonUtils.formatDate with each notice's creation date, so times are shown year
     * first, to the minute.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * There is no null or bounds check, so callers must stay below getCount().
     */
    public NoticeItemInfo getNotice(int position) {
        return notices.get(position);
    }

    public List<NoticeItemInfo> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeItemInfo> notices) {
        this.notices = notices;
    }

    public void addNotices(List<NoticeItemInfo> notices) {
        if (this.notices != null) {
            // Appends into the held list, which must accept additions. When no list is held, the
            // argument itself becomes the list, so later appends write into the caller's list.
            this.notices.addAll(notices);
        } else {
            this.notices = notices;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the view is set up; the list view only asks for positions below getCount().
        NoticeItemInfo notice = notices.get(position);
        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = View.inflate(context, R.layout.welcome_list_item, null);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.typeView = convertView.findViewById(R.id.tv_title_type);
            holder.dateView = convertView.findViewById(R.id.tv_date);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        holder.titleView.setText(notice.getTitle());
        holder.dateView.setText(CommonUtils.formatDate(notice.getInfoCreateDate(), DATE_PATTERN));
        holder.contentView.setText(notice.getContent());
        // Type 4 is tagged as an announcement, and every other type as a message.
        holder.typeView.setText(notice.getType() == 4 ? "[公告]" : "[消息]");

        return convertView;
    }

    private static class NoticeViewHolder {
        TextView titleView;
        TextView typeView;
        TextView dateView;
        TextView contentView;
    }
}
