/*
 * Keeps a process-wide list of opened activities through weak references, so being listed never
 * keeps an activity from being collected. The single instance comes from getInstance, and every
 * register call also prunes the list.
 */
package com.zalteria.xcleaner.utils.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已打开页面的登记表（弱引用，不阻止页面回收）
 */
public class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * 登记页面；同时移除已回收或已结束的登记
     */
    public synchronized void register(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity registered = iterator.next().get();
            // Dropping an existing entry for the same activity stops it from being listed twice
            // when it registers again.
            if (registered == null || registered.isFinishing() || registered == activity) {
                iterator.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
