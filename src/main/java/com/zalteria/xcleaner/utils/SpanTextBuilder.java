/*
 * Builds styled text in which a title is followed by a secondary text with its own foreground
 * color and relative size. Both public methods start a SpannableStringBuilder from the title and
 * pass it to append, which puts spans on the appended part only, so the title keeps the view's own
 * style.
 */
package com.zalteria.xcleaner.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 标题加副文字的样式文本。A color of 0 keeps the text color, a size of 0 keeps the text size.
 */
public final class SpanTextBuilder {

    private SpanTextBuilder() {
    }

    /**
     * 标题后紧跟副标题，副标题使用 color 和相对大小 relativeSize
     */
    public static CharSequence styleTitleWithSubtitle(String title, String subtitle, int color, float relativeSize) {
        // A null title becomes an empty builder, so a subtitle alone still gets its styling.
        return append(new SpannableStringBuilder(title == null ? "" : title), subtitle, color, relativeSize);
    }

    /**
     * 标题下另起一行显示详细内容，内容使用 color 和相对大小 relativeSize
     */
    public static CharSequence styleTitleWithDetail(String title, Object detail, int color, float relativeSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title == null ? "" : title);
        // A newline is added only after a non-empty title that does not already end with one:
        // "Order" becomes "Order\n", "Order\n" is kept, and an empty title puts the detail on the
        // first line.
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
        // The null check comes first because String.valueOf of a null Object gives "null", which
        // would otherwise be shown as text.
        return append(builder, detail == null ? null : String.valueOf(detail), color, relativeSize);
    }

    private static CharSequence append(SpannableStringBuilder builder, String text, int color, float relativeSize) {
        // A null or empty secondary text returns the builder unchanged, so no zero-length spans
        // are added.
        if (text == null || text.length() == 0) {
            return builder;
        }
        // The start is taken before appending, so the spans cover only the new text: title "Order"
        // (5 chars) plus subtitle " x2" gives spans over 5..8.
        int start = builder.length();
        builder.append(text);
        if (color != 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Any size of zero or below, including negative values, adds no size span.
        if (relativeSize > 0) {
            builder.setSpan(new RelativeSizeSpan(relativeSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
