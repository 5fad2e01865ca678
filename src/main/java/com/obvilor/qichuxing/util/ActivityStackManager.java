package com.obvilor.qichuxing.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity 栈管理
 * <p>
 * Fed by the application's activity lifecycle callbacks (AppApplication registers it): an
 * activity enters when created, moves to the top when resumed and leaves when destroyed.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ActivityStackManager sInstance;

    /**
     * Last element = top of the stack.
     */
    private final LinkedList<Activity> mActivities = new LinkedList<>();

    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    private ActivityStackManager() {
    }

    /**
     * Starts tracking the activities of this application; entries left from an earlier application
     * instance are dropped.
     */
    public void register(Application application) {
        synchronized (mActivities) {
            mActivities.clear();
        }
        // Unregistering first keeps a second register call from adding this listener twice, which
        // would deliver every callback twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * True when the activity on top of the stack is of this class.
     */
    public boolean isTopActivity(Class<?> cls) {
        synchronized (mActivities) {
            // Only the exact class matches; a subclass of cls does not count.
            return !mActivities.isEmpty() && mActivities.getLast().getClass().equals(cls);
        }
    }

    /**
     * The topmost live (not finishing) activity of this class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        synchronized (mActivities) {
            // Walks from the top down, so the most recent live instance is returned.
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity activity = mActivities.get(i);
                if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * True when a live activity of this class is in the stack.
     */
    public boolean checkActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    /**
     * Finishes every activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        // Activities are collected under the lock and finished outside it, so finish() and
        // whatever it triggers never run while the list is locked or being iterated.
        List<Activity> toFinish = new ArrayList<>();
        synchronized (mActivities) {
            for (Activity activity : mActivities) {
                if (activity.getClass().equals(cls)) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (mActivities) {
            // Removing first keeps an activity from being listed twice; it then becomes the top.
            mActivities.remove(activity);
            mActivities.addLast(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (mActivities) {
            // Only activities already tracked move to the top. One created before register is not
            // added here.
            if (mActivities.remove(activity)) {
                mActivities.addLast(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }
}
