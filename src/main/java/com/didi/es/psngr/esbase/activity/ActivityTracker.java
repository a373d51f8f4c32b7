/*
 * Once install() has stored the Application, this singleton registers lifecycle callbacks that
 * keep weak references to created activities. The current activity is the one most recently
 * created, started or resumed. A counter adds one on each resume and subtracts one on each pause,
 * and a count of zero or less means the app is in the background. Weak references let finished
 * activities be collected; an entry is dropped when its activity is destroyed, or all entries are
 * dropped by finishAllActivities. Until install runs, the tracker registers nothing and returns
 * null contexts.
 */
package com.didi.es.psngr.esbase.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * activity 生命周期绑定
 */
public class ActivityTracker {
    /**
     * Entries are matched by the identity of their activity. An entry whose activity has been
     * collected can't be matched by removeActivity, so it stays until finishAllActivities clears
     * the list.
     */
    private final LinkedList<WeakReference<Activity>> activityRefs = new LinkedList();
    /**
     * Points at an entry of activityRefs; onActivityDestroyed does not reset it, so it can still
     * refer to a finishing activity until that activity is collected.
     */
    private WeakReference<Activity> currentActivityRef;
    private Application application;
    /**
     * Switching from A to B goes 1, then 0 after A pauses, then 1 after B resumes, so
     * isAppInBackground reports true in that gap.
     */
    private AtomicInteger resumedCount = new AtomicInteger(0);

    private ActivityTracker() {

    }

    /**
     * @return Singleton instance of ActivityTracker
     */
    public static ActivityTracker getInstance() {
        return Holder.INSTANCE;
    }

    public static void install(final Application application) {
        // The application must be stored before registering, because registerCallbacks returns
        // early while it is null.
        ActivityTracker.getInstance().application = application;
        ActivityTracker.startTracking(application);
    }

    /**
     * Registers the tracker's lifecycle callbacks on the installed application.
     */
    public static void startTracking(Application application) {
        getInstance().registerCallbacks();
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef == null) {
            return null;
        }
        // Returns null once the activity has been garbage-collected.
        return currentActivityRef.get();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * The current activity while one is alive, else the application.
     */
    public Context getContext() {
        return isActivityAlive() ? getCurrentActivity() : application;
    }

    public Context getAppContext() {
        return application;
    }

    public boolean isActivityAlive() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

    public String getCurrentActivityName() {
        if (null != currentActivityRef && null != currentActivityRef.get()) {
            return currentActivityRef.get().getClass().getSimpleName();
        }
        // Fallback name used when there is no current activity or it has been collected.
        return "UnKnowActivity";
    }

    public void addLifecycleCallback(ActivityLifecycleAdapter adapter) {
        if (application == null) {
            return;
        }
        // Before install this returns without registering, and the adapter is not kept for later.
        application.registerActivityLifecycleCallbacks(adapter);
    }

    private void registerCallbacks() {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * add activty
     *
     * @param activity
     */
    private void addActivity(Activity activity) {
        // A linear identity search keeps one entry per activity.
        if (findActivityRef(activity) == null) {
            activityRefs.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * remove activty
     *
     * @param activity
     */
    private void removeActivity(Activity activity) {
        WeakReference<Activity> activityRef = findActivityRef(activity);
        if (activityRef != null) {
            activityRefs.remove(activityRef);
        }
    }

    /**
     * set current activity
     *
     * @param activity
     */
    private void setCurrentActivity(Activity activity) {
        // onActivityCreated adds the activity first, so this search finds that entry and reuses it
        // rather than adding a second one.
        WeakReference<Activity> activityRef = findActivityRef(activity);
        if (activityRef == null) {
            activityRef = new WeakReference<Activity>(activity);
            activityRefs.add(activityRef);
            currentActivityRef = activityRef;
        } else {
            currentActivityRef = activityRef;
        }
    }

    /**
     * 应用是否在后台
     *
     * @return
     */
    public boolean isAppInBackground() {
        // Also true before any activity has resumed, when the count is still zero.
        return resumedCount.get() <= 0;
    }

    private WeakReference<Activity> findActivityRef(Activity activity) {
        if (activityRefs.isEmpty()) {
            return null;
        }
        for (WeakReference<Activity> activityRef : activityRefs) {
            // A collected reference yields null and so never matches a non-null activity.
            if (activity == activityRef.get()) {
                return activityRef;
            }
        }
        return null;
    }


    public static boolean isActivityDead(Activity activity) {
        // A null activity counts as not dead. Below API 17 only isFinishing is checked, because
        // isDestroyed is not available there.
        return activity != null && (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        // Finishes every activity that is still referenced, then empties the list;
        // currentActivityRef is left as it was.
        if (activityRefs.isEmpty()) {
            return;
        }
        for (WeakReference<Activity> activityRef : activityRefs) {
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
        activityRefs.clear();
    }

    /**
     * 关闭所有Activity
     */
    public void finishActivities() {
        // Unlike finishAllActivities, this keeps the list and skips activities already finishing;
        // entries go away later through onActivityDestroyed.
        if (activityRefs.isEmpty()) {
            return;
        }
        for (WeakReference<Activity> activityRef : activityRefs) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Created, started and resumed events all move the current activity; paused and stopped leave
     * it unchanged.
     */
    private final ActivityLifecycleAdapter lifecycleCallbacks = new ActivityLifecycleAdapter() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
            resumedCount.incrementAndGet();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCount.decrementAndGet();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
        }

    };

    /**
     * Singleton holder.
     */
    private static final class Holder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation makes that creation happen once, even across threads.
         */
        static final ActivityTracker INSTANCE = new ActivityTracker();
    }
}
