/*
 * Draws the ImageView's drawable with rounded corners. Each onDraw turns the drawable into a
 * bitmap, wraps it in a clamping BitmapShader, scales it to cover the view and paints a rounded
 * rectangle with that shader, instead of the normal ImageView drawing.
 */
package com.zalteria.xcleaner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private BitmapShader shader;

    /**
     * Corner radius in pixels, used for both x and y; nothing here changes it, so it stays 5.
     */
    private int radius = 5;

    private Matrix matrix = new Matrix();

    private Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size take the view's size; before layout that is 0, and
            // Bitmap.createBitmap throws for a width or height of 0.
            int width = drawable.getIntrinsicWidth() <= 0 ? getWidth()
                    : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? getHeight()
                    : drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Returns before any drawing when no drawable is set.
        if (getDrawable() == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(getDrawable());

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        // The larger ratio makes the image cover both sides, cut at right and bottom because the
        // matrix scales from the origin: a 100x50 bitmap in a 200x200 view gives scaleX 2, scaleY
        // 4, scale 4, so it draws 400x200 and only the left 200 columns show.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleX, scaleY);
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);
        // The shader paints the bitmap only inside the rounded rectangle; padding and scaleType
        // are not applied.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius,
                radius, paint);

    }
}
