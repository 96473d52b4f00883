/*
 * Shows a string list split into sections, drawing each section's title inside the first row of
 * that section and driving a pinned header in PinnedHeaderListView. sectionPositions must be
 * ascending and parallel to sections, holding each section's first item index.
 * getSectionForPosition and getPositionForSection convert between the two. getHeaderState uses
 * both to tell the list whether to hide the pinned header (0), show it (1) or push it out (2). As
 * the scroll listener, the adapter passes the first visible position to the list on every scroll.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalteria.xcleaner.component.PinnedHeaderListView;
import com.zalteria.xcleaner.ui.R;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义索引列表Adapter
 *
 */

public class IndexedListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private int lastHeaderPosition = -1;
    private LayoutInflater inflater;
    private String[] items;
    private List<String> sections;
    private List<Integer> sectionPositions;

    public IndexedListAdapter(Context context, String[] items, List<String> sections, List<Integer> sectionPositions) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.sections = sections;
        this.sectionPositions = sectionPositions;
    }

    // 返回固定标题的状态：0、1，分组最后一项时为2
    @Override
    public int getHeaderState(int firstVisibleIndex) {
        // A negative index, as from an empty list, yields state 0, meaning no pinned header.
        if (firstVisibleIndex < 0 || (lastHeaderPosition != -1 && lastHeaderPosition == firstVisibleIndex)) {
            return 0;
        }
        lastHeaderPosition = -1;
        int section = getSectionForPosition(firstVisibleIndex);

        // nextPos is the last index of the current section. With sectionPositions [0,3,7] and
        // first visible 6, the section is 1, the next start is 7, nextPos is 6, and the state is
        // 2. In the last section the lookup returns -1, so nextPos is -2, which never matches, and
        // the state stays 1.
        int nextPos = getPositionForSection(section + 1) - 1;
        if (nextPos != -1 && firstVisibleIndex == nextPos) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);

        String title = (String) getSections()[section];
        ((TextView)header.findViewById(R.id.friends_list_header_text)).setText(title);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= sections.size()) {
            return -1;
        }
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // An exact hit returns that section. A miss returns -(insertion point)-1, so -index-2 is
        // the section that starts before the position. For [0,3,7] and position 5, the insertion
        // point is 2, the result is -3, and -(-3)-2 gives section 1. This depends on
        // sectionPositions being sorted.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public Object[] getSections() {
        // Builds a fresh array on each call.
        return sections.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        View layout;

        if (convertView == null) {
            layout = inflater.inflate(R.layout.listview_item, null);
        } else {
            layout = convertView;
        }
        LinearLayout headerParent = (LinearLayout)layout.findViewById(R.id.friends_item_header_parent);
        TextView headerText = (TextView)layout.findViewById(R.id.friends_item_header_text);

        // The in-row header shows only on a section's first row; every other row hides it, so
        // recycled views never keep a stale header.
        if (getPositionForSection(section) == position) {
            headerParent.setVisibility(View.VISIBLE);
            headerText.setText(sections.get(section));
        } else {
            headerParent.setVisibility(View.GONE);
        }

        ((TextView)layout.findViewById(R.id.friends_item)).setText(items[position]);
        return layout;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, including those carrying a header, stays clickable.
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets pinned-header updates; other list types ignore the
        // scroll.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView)view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
