/*
 * Vertical index bar that draws a column of labels and reports touches on them. The y position of
 * a touch picks a slot. The listener receives that slot's label, and a centered popup shows the
 * label in large text. Lifting the finger clears the highlight and closes the popup after a delay.
 * The popup, its text view and the handler's pending dismiss are shared by the touch path and
 * dismissHint.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

public class BladeView extends View {
    String[] letters = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Index of the highlighted label, or -1 while nothing is touched; onDraw colors this entry
     * differently.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;
    private Handler handler = new Handler();
    Context context;
    private TextView hintView;
    private PopupWindow popup;

    /**
     * Posted with a delay after the finger lifts; removing it from the handler keeps the popup
     * open.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (popup != null){
                popup.dismiss();
            }
        }
    };

    public BladeView(Context context) {
        super(context);
        this.context = context;
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void showHint(int index) {
        if (popup == null){
            // The popup and its text view are built on the first hint and reused afterwards.
            handler.removeCallbacks(dismissRunnable);
            hintView = new TextView(getContext());
            hintView.setBackgroundColor(Color.GRAY);
            hintView.setTextColor(Color.WHITE);
            hintView.setTextSize(30);
            hintView.setGravity(Gravity.CENTER);
            popup = new PopupWindow(hintView, CommonUtils.dpToPx(context, 60), CommonUtils.dpToPx(context, 60));
        }

        String letter;

        // The first entry is shown as its own label; every other index is turned into a letter by
        // offset.
        if (index == 0){
            letter = "热";
        }else {
            // Index 1 gives 1 + 'A' - 1 = 'A' and index 26 gives 'Z', matching the array entries
            // after the first.
            int offset = (int) 'A';
            int index2 = index + offset;
            letter = Character.toString((char) (index2 - 1));
        }

        hintView.setText(letter);

        // A popup that is already showing is only refreshed, so fast moves do not reopen it.
        if (popup.isShowing()){
            popup.update();
        }else {
            popup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void scheduleDismiss(){
        handler.postDelayed(dismissRunnable, 800);
    }

    private void selectIndex(int index) {
        // Without a listener nothing happens: no callback and no hint.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(letters[index]);
            showHint(index);
        }
    }

    public void dismissHint(){

        if (popup != null){
            popup.dismiss();
        }

        // Passing null removes every pending callback and message on this handler, including a
        // scheduled dismiss.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        // The height is split into letters.length + 2 = 29 slots, but only the first 27 hold
        // labels. For example, on a 290 px view a touch at y = 45 gives 45 / 290 * 29 = 4.5, which
        // is slot 4 ("D"). Slots 27 and 28, and negative values, fail the range check and are
        // ignored.
        final int newSelectedIndex = (int) (y / getHeight() * (letters.length + 2));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Only a change of slot fires the listener, so holding still on one label reports
                // it once.
                if (oldSelectedIndex != newSelectedIndex
                        && newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                    selectIndex(newSelectedIndex);
                    selectedIndex = newSelectedIndex;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != newSelectedIndex
                        && newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                    selectIndex(newSelectedIndex);
                    selectedIndex = newSelectedIndex;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                scheduleDismiss();
                invalidate();
                break;
        }
        // Returning true consumes every event, so this view keeps getting the move and up events
        // of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }

        int height = getHeight();
        int width = getWidth();
        // Same 29-slot division as the touch code, so the drawn rows line up with the touch slots.
        int singleHeight = height / (letters.length + 2);

        for (int i = 0; i < letters.length; i++) {

            paint.setColor(getResources().getColor(R.color.textColor_remark));
            paint.setTextSize(CommonUtils.dpToPx(context, 12));

            paint.setAntiAlias(true);

            if (i == selectedIndex) {

                paint.setColor(Color.parseColor("#3399ff"));
            }

            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of slot i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears the highlight color and the size, so the next label starts from
            // defaults that the loop sets again.
            paint.reset();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(String s);
    }
}
