/*
 * Callback with a single no-argument method, invoked when some work completes.
 */
package com.zalteria.xcleaner.callback;

public interface DoneListener {
    void onDone();
}
