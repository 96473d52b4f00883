/*
 * Receives a duration in milliseconds and a notice when it ends.
 */
package com.zalteria.xcleaner.view;

public interface DurationView extends BaseView {

    void showDuration(long durationMillis);

    void onDurationEnd();
}
