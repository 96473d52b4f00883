/*
 * Plays a shrink, grow and wobble animation on a view, using property animation on API 14 and
 * later and view animation on older devices. Both paths take the same parameters: a minimum and
 * maximum scale, a rotation amplitude in degrees and a total duration in milliseconds. A null view
 * does nothing.
 */
package com.zalteria.xcleaner.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public final class ViewShakeUtils {
    /**
     * Fixed values: the scale dips to 0.6 and peaks at 1.5, and the rotation swings to plus and
     * minus 30 degrees, over 2000 ms.
     */
    public static void shake(View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            shakeWithKeyframes(targetView, .6f, 1.5f, 30f, 2000);
        } else {
            shakeWithScaleAndRotate(targetView, .6f, 1.5f, 30f, 2000);
        }
    }

    /**
     * View animation changes only how the view is drawn, not its properties. A ScaleAnimation
     * built this way pivots at the view's top-left corner, while the rotation pivots at its
     * center.
     */
    public static void shakeWithScaleAndRotate(View targetView, float from, float to, float rotateAngle, long duration) {
        if (null != targetView) {
            AnimationSet animationSet = new AnimationSet(false);
            // 播放X轴和Y轴缩放动画效果
            Animation scaleAnimation = new ScaleAnimation(from, to, from, to);

            // 播放左右旋转震动动画效果
            Animation rotateAnimation = new RotateAnimation(-rotateAngle, rotateAngle,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setDuration(duration);
            // Each swing lasts duration / 10. With repeat count 10 it plays 11 times, reversing
            // each time, so for 2000 ms the rotation runs 11 × 200 = 2200 ms, past the end of the
            // scale.
            rotateAnimation.setDuration(duration / 10);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(10);

            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(rotateAnimation);

            targetView.startAnimation(animationSet);
        }
    }

    public static void shakeWithKeyframes(View targetView, float from, float to, float rotateAngle, long duration) {
        // The API check is repeated, so direct calls on older devices do nothing.
        if (null != targetView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 播放X轴和Y轴缩放动画效果
            PropertyValuesHolder scaleHolder1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                    Keyframe.ofFloat(0.0f, 1.0f),
                    Keyframe.ofFloat(0.25f, from),
                    Keyframe.ofFloat(0.5f, to),
                    Keyframe.ofFloat(0.75f, to),
                    Keyframe.ofFloat(1.0f, 1.0f));

            // Keyframe fractions are fractions of the total duration, and X and Y share them. With
            // the defaults, the scale goes from 1 to 0.6 at 500 ms, to 1.5 at 1000 ms, holds until
            // 1500 ms and returns to 1 at 2000 ms, so the view ends at normal size.
            PropertyValuesHolder scaleHolder2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0.0f, 1.0f),
                    Keyframe.ofFloat(0.25f, from),
                    Keyframe.ofFloat(0.5f, to),
                    Keyframe.ofFloat(0.75f, to),
                    Keyframe.ofFloat(1.0f, 1.0f));

            // 播放左右旋转震动动画效果
            PropertyValuesHolder rotateAnimation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0.0f, 0f),
                    Keyframe.ofFloat(0.1f, -rotateAngle),
                    Keyframe.ofFloat(0.2f, rotateAngle),
                    Keyframe.ofFloat(0.3f, -rotateAngle),
                    Keyframe.ofFloat(0.4f, rotateAngle),
                    Keyframe.ofFloat(0.5f, -rotateAngle),
                    Keyframe.ofFloat(0.6f, rotateAngle),
                    Keyframe.ofFloat(0.7f, -rotateAngle),
                    Keyframe.ofFloat(0.8f, rotateAngle),
                    Keyframe.ofFloat(0.9f, -rotateAngle),
                    Keyframe.ofFloat(1.0f, 0f));

            // 封装成ObjectAnimator对象并启动动画
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleHolder1, scaleHolder2, rotateAnimation);
            // The duration applies to all three holders. The rotation switches sign every tenth of
            // it, 200 ms with the defaults, and starts and ends at 0, so the view is left
            // unrotated.
            objectAnimator.setDuration(duration);
            objectAnimator.start();
        }
    }
}
