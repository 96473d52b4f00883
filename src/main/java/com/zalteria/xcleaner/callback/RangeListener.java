/*
 * Callback that receives start, end and progress when a range changes or is first set.
 */
package com.zalteria.xcleaner.callback;

public interface RangeListener {

    void onRangeChanged(int start, int end, int progress);

    void onRangeSet(int start, int end, int progress);
}
