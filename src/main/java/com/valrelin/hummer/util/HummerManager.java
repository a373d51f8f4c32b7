package com.valrelin.hummer.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that host Hummer pages, in the order they attached; the last one is on top.
 */
public class HummerManager {

    private static final HummerManager INSTANCE = new HummerManager();

    private final List<Activity> activities = new ArrayList<>();

    public static HummerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity attached last, or null when no Hummer page is open. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
