// Stand-in for linwg's LCardView (www.linwg.org.lib, not served by any registry): a frame with a white rounded card background.
package www.linwg.org.lib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 卡片布局。布局里没有设置背景时使用白色圆角背景。
 */
public class LCardView extends FrameLayout {
    /** 圆角半径，dp */
    private static final int CORNER_DP = 4;

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(0xFFFFFFFF);
            card.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
            setBackground(card);
        }
    }
}
