// Stand-in for the app's widget.MixedTextDrawView (the project's widget package is not in the tree): a bottom-tab text with drawable whose selected state follows the tab.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图文 tab 按钮。选中状态交给 selector 文字颜色与图标显示。
 */
public class MixedTextDrawView extends TextView {

    public MixedTextDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelected(boolean selected) {
        setSelected(selected);
    }
}
