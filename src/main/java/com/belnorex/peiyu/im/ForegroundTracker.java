/*
 * Tracks whether the app has an activity in the foreground by listening to activity lifecycle
 * callbacks, with a delay so that moving between the app's own activities is not taken as leaving
 * the app. register must be called with the Application before any callbacks arrive. A resume sets
 * the foreground state at once. A pause only schedules a check 500 ms later, which switches to
 * background if no resume came in the meantime. NotificationHelper reads the result through
 * isInForeground.
 */
package com.belnorex.peiyu.im;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * 前后台切换监控
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance = new ForegroundTracker();

    private static String tag = ForegroundTracker.class.getSimpleName();

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * On a screen switch, the next activity's onResume follows the previous one's onPause. The
     * delay lets that resume cancel the check: for example, a pause at 0 ms and a resume at 120 ms
     * mean the check never runs.
     */
    private final int backgroundDelayMs = 500;
    /**
     * Stays false until the first activity resumes, so the app counts as background before any
     * screen is shown.
     */
    private boolean foreground = false;
    private boolean paused = true;
    private Handler handler;

    private Runnable pendingBackgroundCheck;

    private ForegroundTracker() {
        handler = new Handler();
    }

    public static ForegroundTracker getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Only one pending check is kept. Two quick pauses give a single check, 500 ms after the
        // second one.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        handler.postDelayed(
            pendingBackgroundCheck = new Runnable() {
                @Override
                public void run() {
                    // Re-reading paused at run time keeps the state in the foreground if a resume
                    // slipped in before the check.
                    if (foreground && paused) {
                        foreground = false;
                        Log.i(tag, "went background");
                    } else {
                        Log.i(tag, "still foreground");
                    }
                }
            }
            , backgroundDelayMs);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;

        // Cancelling here means a check scheduled by an earlier pause never runs after this
        // resume.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public boolean isInForeground() {
        return foreground;
    }
}
