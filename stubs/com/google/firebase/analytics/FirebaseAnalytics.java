/*
 * Stand-in for Firebase Analytics, which Maven Central does not serve: a plain stand-in that
 * records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
