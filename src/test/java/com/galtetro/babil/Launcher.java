package com.galtetro.babil;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here, with the MQTT setting pointed at a broker on
 * 127.0.0.1 (port from -Dmqtt.port, 1883 by default), and writes the screen it shows after the
 * splash to target/screen.png. Not part of the test run: mvn test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void launch() throws Exception {
        // Only the port can be set. The host stays 127.0.0.1.
        mqttPort = System.getProperty("mqtt.port", "1883");
        startApp();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitFor(new Condition() {
            public boolean met() {
                return activity.isMqttConnected();
            }
        });
        // Layout has to come first: before it the decor view is 0 × 0, and createBitmap rejects a
        // zero size.
        layout();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // If no connection came within waitFor's 5 s, the screen is still written and this prints
        // false.
        System.out.println("Screen: " + current().getClass().getSimpleName() + ", MQTT connected: " + activity.isMqttConnected());
    }

}
