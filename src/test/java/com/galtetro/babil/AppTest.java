package com.galtetro.babil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.galtetro.babil.login.IntroFragment;
import com.galtetro.babil.login.LoginActivity;
import com.galtetro.babil.login.MenuFragment;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: starts LoginActivity as Android would, with the MQTT settings pointed
 * at a mosquitto broker on 127.0.0.1 when a test asks for one, and records what reaches the broker.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected ActivityController<LoginActivity> controller;
    protected LoginActivity activity;
    /**
     * Written from Paho's callback thread and read by tests. Iterating must hold its lock, as
     * waitForMessages does.
     */
    protected final List<String> published = Collections.synchronizedList(new ArrayList<String>());
    protected boolean introShownFirst;
    /**
     * The loopback port the app's MQTT setting points at; nothing listens on port 1.
     */
    protected String mqttPort = "1";
    private Process broker;
    private MqttClient listener;

    /**
     * Starts a broker on a free loopback port, points the app's MQTT settings at it and listens
     * on both topics; each message is recorded as "topic:payload".
     */
    protected void startBroker() throws Exception {
        // The system picks a free port. The socket is closed before mosquitto binds it, so the
        // port is very likely, but not certainly, still free.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File config = File.createTempFile("mosquitto", ".conf");
        config.deleteOnExit();
        try (FileWriter writer = new FileWriter(config)) {
            // Loopback only, anonymous clients allowed and nothing persisted, so each broker
            // starts empty.
            writer.write("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
        }
        // Output is discarded rather than piped, so an unread pipe cannot fill up and stall the
        // broker.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", config.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls until the broker accepts connections: up to 52 tries 100 ms apart, about 5 s,
        // after which the last connect error is rethrown.
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        // Set only once the broker answers. startActivity writes this port into the settings, so
        // startBroker must run before startApp.
        mqttPort = String.valueOf(port);

        // Messages the app publishes before this client has subscribed are not recorded.
        listener = new MqttClient("tcp://127.0.0.1:" + port, "test-listener", new MemoryPersistence());
        listener.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {
            }

            public void messageArrived(String topic, MqttMessage message) {
                published.add(topic + ":" + new String(message.getPayload()));
            }

            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        listener.connect();
        listener.subscribe(new String[]{"leds", "relays"});
    }

    /**
     * Binds Paho's MqttService the way Android would, starts LoginActivity and runs it past the
     * splash to the menu; with a broker, also past the delayed connect.
     */
    protected void startApp() throws Exception {
        startActivity();
        // Read before the looper runs the splash's post. The loop below waits at most 60 × 100 ms
        // = 6 s of real time; if the menu never shows, it just ends.
        introShownFirst = current() instanceof IntroFragment;
        // The splash thread sleeps 2.5 s for real before it posts the menu.
        for (int i = 0; i < 60 && !(current() instanceof MenuFragment); i++) {
            Thread.sleep(100);
            idle();
        }
        // Past the delayed connect, so that it has used the loopback setting before a test
        // changes the settings.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Without a broker, the connect attempt against port 1 is not waited for.
        if (broker != null) {
            waitFor(new Condition() {
                public boolean met() {
                    return activity.isMqttConnected();
                }
            });
        }
    }

    /**
     * Binds Paho's MqttService the way Android would and starts LoginActivity, which shows its
     * splash.
     */
    protected void startActivity() {
        app = RuntimeEnvironment.getApplication();
        // Written before the activity is built, so LoginActivity reads these settings when it
        // starts.
        SettingsStore.saveMQTTSettings(app, "tcp://127.0.0.1", mqttPort, "leds", "relays", "user", "secret");
        IBinder binder = Robolectric.setupService(MqttService.class).onBind(new Intent(app, MqttService.class));
        // Makes bindService for this component deliver the binder of the service set up above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), binder);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    protected void stopBroker() throws InterruptedException {
        // waitFor returns only once the process has exited.
        broker.destroy();
        broker.waitFor();
    }

    protected interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper, with short real sleeps for the work of other threads, until the
     * condition holds or five seconds have passed.
     */
    protected void waitFor(Condition condition) throws InterruptedException {
        // At most 100 × 50 ms = 5 s. A timeout does not fail here; callers must check the
        // condition themselves.
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
            idle();
        }
        // A last idle runs the work posted during the final check, even when the condition held at
        // once.
        idle();
    }

    /**
     * Waits until the broker has passed on the given "topic:payload" messages, in that order
     * (others may come between them).
     */
    protected void waitForMessages(final String... messages) throws InterruptedException {
        final List<String> expected = java.util.Arrays.asList(messages);
        Condition arrived = new Condition() {
            public boolean met() {
                int next = 0;
                synchronized (published) {
                    // Subsequence match: expected [a, b] is met by [a, x, b] but not by [b, a].
                    for (String message : published)
                        if (next < expected.size() && message.equals(expected.get(next))) next++;
                }
                return next == expected.size();
            }
        };
        waitFor(arrived);
        if (!arrived.met()) throw new AssertionError("expected " + expected + " in " + published);
    }

    /**
     * Waits for the toast that background work shows once it is done; the database is not polled
     * meanwhile, so the test does not race the app's own connection.
     */
    protected void waitForToast(final int shown, final String text) throws InterruptedException {
        waitFor(new Condition() {
            public boolean met() {
                // shown is the count taken before the action, so an older toast with the same text
                // does not count.
                return ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * The shown page of a tab holder that is of the given type.
     */
    protected <T extends Fragment> T tab(Class<T> type) {
        // Returns the first held fragment of the type. A ViewPager also holds the pages next to
        // the selected one, so that page need not be the one on screen.
        for (Fragment fragment : current().getChildFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Goes back from a tab holder and checks that its tabs closed with it.
     */
    protected void leaveAndCheckTheTabsClosed() {
        activity.onBackPressed();
        idle();
        // After going back, the activity's manager must hold only the current fragment. A tab
        // fragment left over fails here.
        assertEquals(Collections.singletonList(current()), activity.getSupportFragmentManager().getFragments());
    }

    /**
     * Confirms the latest dialog.
     */
    protected void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected <T extends View> T find(int id) {
        return current().getView().findViewById(id);
    }

    /**
     * Lays the window out, so that lists and grids create their rows.
     */
    protected void layout() {
        View root = activity.getWindow().getDecorView();
        // An exact 1280 × 800, so the measured size does not depend on the Robolectric display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        idle();
    }

    /**
     * The first view below root that shows the given text.
     */
    protected static View findByText(View root, String text) {
        // Depth-first, with parents before children. It matches the whole text exactly and returns
        // null if nothing matches.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @After
    public void stopAll() throws Exception {
        // Runs what clicks left posted, such as ButterKnife re-enabling its debounced clicks.
        idle();
        // Pause, stop and destroy, in the order Android uses.
        if (controller != null) controller.pause().stop().destroy();
        if (listener != null && listener.isConnected()) listener.disconnect();
        // Unlike stopBroker, this does not wait for the process to exit.
        if (broker != null) broker.destroy();
    }

}
