// Stand-in for Firebase App Check, written for this project: keeps the latest token and hands it
// to whoever asks for the stored one.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.AppCheckToken;

public final class DefaultFirebaseAppCheck {
    public AppCheckToken cachedToken;

    /** A new token was obtained. */
    public static void updateStoredToken(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        appCheck.cachedToken = token;
    }

    /** Completes with the stored token (null when none is stored). */
    public static void completeWithStoredToken(DefaultFirebaseAppCheck appCheck, TaskCompletionSource source) {
        source.setResult(appCheck.cachedToken);
    }
}
