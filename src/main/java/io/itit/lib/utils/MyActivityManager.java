/*
 * Holds one shared instance that records the most recently set activity through a weak reference,
 * so the record alone does not keep that activity from being collected.
 */
package io.itit.lib.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();

    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
