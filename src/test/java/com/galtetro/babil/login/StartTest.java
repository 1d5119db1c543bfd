package com.galtetro.babil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.model.History;

import java.util.List;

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
                return !activity.getPresenter().getHistory().isEmpty();
            }
        });
        // Newest first: the connect callback, then the result of the connect call.
        List<History> history = activity.getPresenter().getHistory();
        assertEquals(2, history.size());
        assertEquals(activity.getString(R.string.str_mqtt_connected), history.get(0).getEventName());
        assertEquals(activity.getString(R.string.str_mqtt_successful_connection), history.get(1).getEventName());
        assertEquals(R.color.color_mqtt_green, history.get(1).getColorId());
    }

}
