/*
 * Exercises app start-up through the AppTest helpers with a broker started first: a normal start
 * shows the intro, then the menu, connects and writes two history rows; stopping the broker sends
 * only "down" connection broadcasts; closing during the splash leaves no crash and no connection.
 * Each test uses waitFor to poll a condition so that asynchronous results can arrive before the
 * asserts run.
 */
package com.galtetro.babil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.model.History;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsIntroThenMenuAndConnects() throws Exception {
        startBroker();
        startApp();
        assertTrue(introShownFirst);
        assertTrue(current() instanceof MenuFragment);
        assertTrue(activity.isMqttConnected());
        waitFor(new Condition() {
            public boolean met() {
                return !activity.getDatabaseHelper().getHistory().isEmpty();
            }
        });
        // Newest first: the connect callback, then the result of the connect call.
        List<History> history = activity.getDatabaseHelper().getHistory();
        // Exactly two rows, so a repeated connect event would fail here.
        assertEquals(2, history.size());
        assertEquals(activity.getString(R.string.str_mqtt_connected), history.get(0).getEventName());
        assertEquals(activity.getString(R.string.str_mqtt_successful_connection), history.get(1).getEventName());
        assertEquals(R.color.color_mqtt_green, history.get(1).getColorId());
    }

    @Test
    public void lostConnectionIsReportedAsDown() throws Exception {
        startBroker();
        startApp();
        // The list is synchronized because the receiver adds to it while waitFor reads it, and the
        // two may run on different threads.
        final List<Boolean> statuses = Collections.synchronizedList(new ArrayList<Boolean>());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The default is true, so a broadcast without the extra counts as "up" and fails
                // the final assert.
                statuses.add(intent.getBooleanExtra("connectionStatus", true));
            }
        }, new IntentFilter("broadcastMQTTConnection"));
        stopBroker();
        waitFor(new Condition() {
            public boolean met() {
                return !statuses.isEmpty();
            }
        });
        assertFalse(statuses.isEmpty());
        // Every status received must be false, not just the first one.
        assertFalse(statuses.contains(true));
    }

    @Test
    public void closingDuringTheSplashOpensAndConnectsNothing() throws Exception {
        startBroker();
        final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from background threads such as the splash thread are collected here, so a
        // crash fails the assert below instead of going unnoticed.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            startActivity();
            controller.pause().stop().destroy();
            controller = null;
            // The interrupted splash thread ends at once; the connect was due after two seconds.
            Thread.sleep(500);
            // Advancing the main looper by three seconds passes the two-second connect delay, so a
            // connect still pending would run now.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            // This gives a late connection time to appear before the asserts check that none did.
            waitFor(new Condition() {
                public boolean met() {
                    return activity.isMqttConnected();
                }
            });
            assertEquals(Collections.<Throwable>emptyList(), crashes);
            assertFalse(activity.isMqttConnected());
        } finally {
            // Restoring the previous handler keeps this test's handler from affecting later tests.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

}
