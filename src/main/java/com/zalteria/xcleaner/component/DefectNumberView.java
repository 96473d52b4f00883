/*
 * Shows one count, damage or defect, between minus and plus texts. A click writes the new count
 * into the shared GoodsDetailInfo instead of updating this view. The info then calls back the
 * registered damage and defect views, and update copies the matching count, enables the marker
 * images and refreshes. Call setGoodsDetailInfo before setDamageListener, setDefectListener or any
 * click, since they all use it.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.GoodsDetailInfo;
import com.zalteria.xcleaner.callback.RangeListener;

/**
 * 物品损坏("1")或缺陷("2")数量的加减控件. 损坏数与缺陷数之和不超过物品总数, 两个控件通过
 * GoodsDetailInfo的回调互相刷新.
 */
public class DefectNumberView extends LinearLayout implements RangeListener, View.OnClickListener {

    private final TextView minusView;
    private final TextView numberView;
    private final TextView plusView;

    /**
     * Defaults to damage; any value other than "1" is treated as defect.
     */
    private String type = "1";
    private int number;
    private GoodsDetailInfo goodsDetailInfo;
    private ImageView damageImg;
    private ImageView defectImg;

    public DefectNumberView(Context context) {
        this(context, null);
    }

    public DefectNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = createText(context, "-");
        numberView = createText(context, "0");
        plusView = createText(context, "+");
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
    }

    private TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        addView(view);
        return view;
    }

    /**
     * @param type "1"损坏, "2"缺陷
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 当前数量.
     */
    public void setUnit(int number) {
        // Sets the count only; the display changes on the next refresh.
        this.number = number;
    }

    public void setGoodsDetailInfo(GoodsDetailInfo goodsDetailInfo) {
        this.goodsDetailInfo = goodsDetailInfo;
    }

    public void setDamageListener(DefectNumberView listener) {
        goodsDetailInfo.setDamageListener(listener);
    }

    public void setDefectListener(DefectNumberView listener) {
        goodsDetailInfo.setDefectListener(listener);
    }

    public void setDamageImg(ImageView damageImg) {
        this.damageImg = damageImg;
    }

    public void setDefectImg(ImageView defectImg) {
        this.defectImg = defectImg;
    }

    /**
     * 刷新数量和加减按钮: 为0时不能减, 损坏与缺陷之和达到总数时不能加.
     */
    public void refresh() {
        numberView.setText(String.valueOf(number));
        minusView.setEnabled(number > 0);
        // Example: with unit 5, 3 damaged and 2 defective, the sum is 5, so plus is disabled on
        // both views; without an info, plus stays disabled.
        plusView.setEnabled(goodsDetailInfo != null
                && goodsDetailInfo.getDamageNum() + goodsDetailInfo.getDefectNum() < goodsDetailInfo.getUnit());
    }

    @Override
    public void onClick(View v) {
        // Minus from 0 gives -1, which is dropped below; plus relies on refresh having kept
        // plusView's enabled state current.
        int newNumber = v == plusView ? number + 1 : number - 1;
        // isEnabled is checked too because performClick still calls the listener on a disabled
        // view.
        if (newNumber < 0 || (v == plusView && !plusView.isEnabled())) {
            return;
        }
        // The info notifies both views, which then refresh themselves.
        if ("1".equals(type)) {
            goodsDetailInfo.setDamageNum(newNumber);
        } else {
            goodsDetailInfo.setDefectNum(newNumber);
        }
    }

    @Override
    public void onRangeChanged(int damageNum, int defectNum, int unit) {
        // Both callbacks do the same thing, whether the change came from a click or from the
        // initial setup.
        update(damageNum, defectNum);
    }

    @Override
    public void onRangeSet(int damageNum, int defectNum, int unit) {
        update(damageNum, defectNum);
    }

    private void update(int damageNum, int defectNum) {
        number = "1".equals(type) ? damageNum : defectNum;
        if (damageImg != null) {
            damageImg.setEnabled(damageNum > 0);
        }
        if (defectImg != null) {
            defectImg.setEnabled(defectNum > 0);
        }
        refresh();
    }
}
