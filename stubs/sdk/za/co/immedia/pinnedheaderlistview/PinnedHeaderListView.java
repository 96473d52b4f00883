// Stand-in for immedia's PinnedHeaderListView (za.co.immedia, not served by any registry): a ListView that keeps the current section's header drawn at the top while its items scroll.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头吸顶列表，配合 SectionedBaseAdapter 使用；下一组的组头到达时把当前组头顶上去。
 */
public class PinnedHeaderListView extends ListView {
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        if (first >= adapter.getCount() || adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        View header = adapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
        pinnedHeader = header;
        pinnedSection = section;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < header.getMeasuredHeight()) {
                    offset = top - header.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        header.draw(canvas);
        canvas.restore();
    }
}
