// Stand-in for ornolfr's RatingView (com.github.ornolfr:rating-view, not served by any registry): a row of five stars, filled up to the rating.
package com.github.ornolfr.ratingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星星。setRating(3.5f) 画三颗满星和半颗星，其余为空星。
 */
public class RatingView extends View {
    private static final int MAX_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;
    /** 每颗星默认边长，dp */
    private static final int DEFAULT_STAR_DP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    /**
     * Only View's own attributes reach the super constructor, so no rating, star count or colours
     * come from the layout XML. The stub keeps five stars, fixed colours and a 16 dp star, while
     * the library reads its own attributes from the layout.
     */
    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(MAX_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (DEFAULT_STAR_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(star * MAX_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_COUNT;
        float size = Math.min(width, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        buildStar(size);
        for (int i = 0; i < MAX_COUNT; i++) {
            float left = getPaddingLeft() + i * width + (width - size) / 2;
            float top = getPaddingTop();
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star inside a size x size square. */
    private void buildStar(float size) {
        star.reset();
        float center = size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
