package com.didi.es.main;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first: BaseActivity adds each one in onCreate and removes it when
 * it finishes or is destroyed. The top is the one opened last.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void remove(Activity activity) {
        removeActivity(activity);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T getTopActivity() {
        return activities.isEmpty() ? null : (T) activities.get(activities.size() - 1);
    }

    public <T extends Activity> T getCurrentActivity() {
        return getTopActivity();
    }

    /** The top screen, or the application when none is open. */
    public Context getTopContext() {
        Activity top = getTopActivity();
        return top != null ? top : BaseApplication.getInstance();
    }

    public Context getContext() {
        return getTopContext();
    }

    /** The class name of the top screen, or "" when none is open. */
    public String getTopClassName() {
        Activity top = getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }

    /** The simple class name of the top screen, used as a log tag; "" when none is open. */
    public String getTopActivityName() {
        Activity top = getTopActivity();
        return top == null ? "" : top.getClass().getSimpleName();
    }

    public String getTopName() {
        return getTopActivityName();
    }

    public String getTag() {
        return getTopActivityName();
    }

    /** The most recent open screen of the named class, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T findActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return (T) activities.get(i);
            }
        }
        return null;
    }

    /** Finishes every open screen of the named class. */
    public void finishActivity(String className) {
        List<Activity> found = new ArrayList<>();
        synchronized (this) {
            for (Activity activity : activities) {
                if (activity.getClass().getName().equals(className)) {
                    found.add(activity);
                }
            }
        }
        for (Activity activity : found) {
            activity.finish();
        }
    }

    /** Finishes every open screen. */
    public void finishAll() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities);
        }
        for (Activity activity : all) {
            activity.finish();
        }
    }
}
