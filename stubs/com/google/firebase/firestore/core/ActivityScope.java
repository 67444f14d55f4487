// Stand-in for Firestore's ActivityScope, written for this project: calls a callback once when
// its activity stops (what scopes a listener to an activity).
package com.google.firebase.firestore.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityScope {
    private ActivityScope() {
    }

    /** Runs the callback once when the (fragment) activity stops. */
    public static void onFragmentActivityStopCallOnce(Activity activity, Runnable callback) {
        callOnceWhenStopped(activity, callback);
    }

    /** Runs the callback once when the activity stops. */
    public static void onActivityStopCallOnce(Activity activity, Runnable callback) {
        callOnceWhenStopped(activity, callback);
    }

    private static void callOnceWhenStopped(Activity activity, Runnable callback) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stopped) {
                if (stopped == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    callback.run();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }
}
