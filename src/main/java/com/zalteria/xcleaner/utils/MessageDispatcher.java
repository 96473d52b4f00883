/*
 * Forwards events to EventBus.post, so every registered listener has run before dispatch returns.
 */
package com.zalteria.xcleaner.utils;

import android.os.Bundle;

/**
 * 发送应用内消息，经 EventBus 送达已注册的监听者。
 */
public final class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static void dispatch(int eventType, Bundle bundle) {
        EventBus.post(eventType, bundle);
    }
}
