/*
 * Builds a square avatar crop. A TouchImageView fills the layout for zooming and dragging, and a
 * BorderView above it dims everything outside a centered square. getClippedBitmap cuts out that
 * same square, since both take it from horizontalPadding and the current size. Call it only after
 * layout, because a zero width or height cannot make a bitmap.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 头像裁剪布局: 可缩放拖动的图片上盖一个居中的正方形裁剪框, 框外变暗.
 */
public class ClipImageLayout extends RelativeLayout {

    private final TouchImageView imageView;
    /**
     * 裁剪框与左右两边的距离
     */
    private final int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp in pixels; on a screen of density 3 that is 60 px.
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so it draws over the image; touches still reach the image because a plain
        // non-clickable View does not consume them.
        addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 按图片当前的缩放和位置, 截取裁剪框内的部分.
     */
    public Bitmap getClippedBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Draws only the image view, so the dimming and the white frame are not part of the
        // result.
        imageView.draw(new Canvas(bitmap));
        // Same square as BorderView: on a 1080 by 1920 layout with 60 px padding, size is 960 and
        // top is (1920 - 960) / 2 = 480.
        int size = getWidth() - 2 * horizontalPadding;
        return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - size) / 2, size, size);
    }

    /**
     * 裁剪框: 居中的正方形白框, 框外半透明黑色.
     */
    private class BorderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = getWidth() - 2 * horizontalPadding;
            int top = (getHeight() - size) / 2;
            int bottom = top + size;
            int right = getWidth() - horizontalPadding;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#aa000000"));
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, horizontalPadding, bottom, paint);
            canvas.drawRect(right, top, getWidth(), bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            canvas.drawRect(horizontalPadding, top, right, bottom, paint);
        }
    }
}
