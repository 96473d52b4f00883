package com.zalteria.xcleaner.ui;

/**
 * 自定义控件的属性数组, 供obtainStyledAttributes使用. 控件按下标读取属性, 下标即
 * res/values/components.xml中声明的顺序.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class Styleables {

        private Styleables() {
        }

        /**
         * 0 normalTextColor, 1 minTextSize, 2 selectedTextColor, 3 maxTextSize, 4 itemHeight,
         * 5 visibleCount, 6 lineColor, 7 lineWidth, 8 fadeHeight, 9 loop, 10 enabled
         */
        public static final int[] WheelView = R.styleable.WheelView;

        /**
         * 0 图片资源
         */
        public static final int[] MyImageView = R.styleable.MyImageView;

        /**
         * 0 倒计时类型
         */
        public static final int[] TimeOutButton = R.styleable.TimeOutButton;

        /**
         * 0 hint, 1 maxLength, 2 textSize
         */
        public static final int[] MyEditText = R.styleable.MyEditText;
    }
}
