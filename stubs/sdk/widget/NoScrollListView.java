// Stand-in for the app's widget.NoScrollListView (the project's widget package is not in the tree): a list that measures all its rows, as component.MyListView does.
package widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalteria.xcleaner.component.MyListView;

/**
 * 不滚动的列表，可放在 ScrollView 中；测量逻辑见 MyListView。
 */
public class NoScrollListView extends MyListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
