/*
 * Sets up process-wide services: a static block enables AppCompat vector drawables from resources
 * at class load, and onCreate registers Crashlytics through Fabric, then plants ReleaseLogTree so
 * that Timber calls of info level and above reach logcat.
 */
package com.galtetro.babil;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import io.fabric.sdk.android.Fabric;
import timber.log.Timber;

public class AppInitialize extends Application {

    private static int maxLogLength = 4000;

    static {
        // Runs once when the class loads, before onCreate, so the setting is already in effect
        // when any activity inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this,new com.crashlytics.android.Crashlytics());
        Timber.plant(new ReleaseLogTree());
    }

    // Drops verbose and debug logs; long messages are split at line breaks into chunks of at most maxLogLength.
    private class ReleaseLogTree extends Timber.Tree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {

            if (priority == Log.VERBOSE || priority == Log.DEBUG) {

                return;

            }

            // A message of exactly 4000 characters is not below the limit, so it still takes the
            // splitting path.
            if (message.length() < maxLogLength) {

                if (priority == Log.ASSERT)

                    Log.wtf(tag, message);

                else

                    Log.println(priority, tag, message);

                return;

            }

            // Each pass of the outer loop writes one line, and the inner loop cuts that line into
            // pieces; for a 9000-character line whose newline sits at index 9000, the pieces are
            // 0–4000, 4000–8000 and 8000–9000, and the i++ then steps over the newline so it is
            // never printed.
            for (int i = 0, length = message.length(); i < length; i++) {

                int newline = message.indexOf('\n', i);

                newline = newline != -1 ? newline : length;

                do {

                    int end = Math.min(newline, i + maxLogLength);

                    String part = message.substring(i, end);

                    if (priority == Log.ASSERT)

                        Log.wtf(tag, part);

                    else

                        Log.println(priority, tag, part);

                    i = end;

                } while (i < newline);

            }

        }

    }

}
