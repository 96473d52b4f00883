/*
 * Process-wide integer event dispatch: listeners join one static list, and post calls each of them
 * in turn.
 */
package com.zalteria.xcleaner.utils;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内的整型事件总线（不是 greenrobot EventBus）。
 * post delivers synchronously, on the posting thread, to every listener registered at that moment.
 */
public final class EventBus {

    /**
     * Copy-on-write, so a listener may unregister itself inside onEvent without disturbing the
     * loop in progress.
     */
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    /**
     * 事件监听
     */
    public interface EventListener {
        /**
         * @param eventType 事件编号
         * @param bundle    附带数据，可以为 null
         */
        void onEvent(int eventType, Bundle bundle);
    }

    /**
     * Registering the same listener twice has no effect.
     */
    public static void register(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(EventListener listener) {
        // Removing null or a listener that was never registered leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * 发送事件
     *
     * @param eventType 事件编号
     * @param bundle    附带数据，可以为 null
     */
    public static void post(int eventType, Bundle bundle) {
        // An exception thrown by one listener stops delivery to the rest and propagates to the
        // caller of post.
        for (EventListener listener : listeners) {
            listener.onEvent(eventType, bundle);
        }
    }
}
