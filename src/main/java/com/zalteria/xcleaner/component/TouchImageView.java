/*
 * Adds pinch zoom and one-finger panning to an ImageView. The first multi-finger touch saves the
 * current image matrix as baseMatrix and switches to MATRIX scaling. Pinches and drags then build
 * up in zoomMatrix, and applyZoom shows base followed by zoom. When the scale falls back to 1, the
 * original scale type returns, and the next pinch starts from a fresh base.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的ImageView. 未缩放时按原来的ScaleType显示.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    /**
     * 开始缩放时的图片矩阵, 即原ScaleType下的显示方式
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private ScaleType originalScaleType;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the total scale to between 1 and 4, then turns it back into a step
                // factor. Example: at scale 3.5, a factor of 1.5 would give 5.25, so newScale is 4
                // and the applied factor is 4 / 3.5 ≈ 1.14.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image there is nothing to zoom, so normal ImageView touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (originalScaleType == null && event.getPointerCount() > 1) {
            // Zooming starts from what the original scale type shows.
            originalScaleType = getScaleType();
            baseMatrix.set(getImageMatrix());
            zoomMatrix.reset();
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(baseMatrix);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed, with one finger and not in the middle of a pinch, so a
                // pinch does not also move the image.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture re-applies the zoom, which restores the original scale type
                // if the scale came back to 1.
                if (originalScaleType != null) {
                    applyZoom();
                }
                break;
            default:
                break;
        }
        // A zoomed image keeps the touch, so a surrounding pager does not turn the page.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Always consuming the event keeps the later MOVE and POINTER events coming to this view.
        return true;
    }

    private void applyZoom() {
        // originalScaleType is set to null so the next pinch captures a fresh base matrix.
        if (scale <= 1f && originalScaleType != null) {
            setScaleType(originalScaleType);
            originalScaleType = null;
            return;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
