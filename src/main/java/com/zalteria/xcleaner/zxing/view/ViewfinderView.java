/*
 * Draws the scan viewfinder. Every onDraw recomputes the frame from the current view size, shades
 * the four bands around it, draws the moving line, and schedules the next redraw of the frame area
 * 20 ms later. The animation therefore keeps itself going for as long as the view is drawn.
 */
package com.zalteria.xcleaner.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框: 居中的正方形框, 框外半透明, 框内一条上下移动的扫描线.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int laserTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重新绘制取景框.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame is a square 5/8 of the view's width: a 360×640 view gives size 225 and the
        // frame (67, 207, 292, 432).
        int size = width * 5 / 8;
        frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);

        paint.setColor(Color.parseColor("#60000000"));
        // The four bands (above, left, right, below) together cover everything outside the frame
        // without overlapping it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(Color.GREEN);
        // The line goes back to the top when it is outside the frame, for example after a resize,
        // or when its 2 px height would cross the bottom edge.
        if (laserTop < frame.top || laserTop >= frame.bottom - 2) {
            laserTop = frame.top;
        }
        canvas.drawRect(frame.left + 2, laserTop, frame.right - 2, laserTop + 2, paint);
        // 5 px per 20 ms frame: a 225 px frame is crossed in about 45 draws, roughly 0.9 s.
        laserTop += 5;
        // Only the frame area is redrawn for the moving line.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
