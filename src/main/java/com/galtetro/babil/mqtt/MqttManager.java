/*
 * Wraps an MqttAndroidClient for the host LoginActivity. connect builds the client, sends the
 * connect request and registers callbacks that store each event as a History row, show snackbars
 * for connect, reconnect and loss, and broadcast the connection state locally. The callbacks in
 * disconnect use the helper and context stored by connect, so connect must have run on the same
 * instance first. publish uses none of that state and sends a retained UTF-8 message on the client
 * it is given.
 */
package com.galtetro.babil.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.login.LoginActivity;
import com.galtetro.babil.model.History;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import timber.log.Timber;

/**
 * Opens one MQTT connection and records each connection event as a History row through the
 * database helper.
 */
public class MqttManager {

    private MqttAndroidClient client;
    private Context context;
    /**
     * Formats the timestamp of every History row as hours, minutes and seconds, then day, month
     * and year, in the device's default locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss - dd/MM/yyyy", Locale.getDefault());
    private DatabaseHelper databaseHelper;
    /**
     * One intent is reused for every broadcast; each send first overwrites its connectionStatus
     * extra.
     */
    private Intent broadcastIntent;

    /**
     * The context must be a LoginActivity, because the cast to it is used for the database helper
     * and for snackbars; any other context throws ClassCastException.
     */
    public MqttAndroidClient connect(final Context context, String serverUri, String clientId) {
        // These fields are shared by every callback below and by disconnect's callbacks, which is
        // why connect must run first.
        this.context = context;
        databaseHelper = ((LoginActivity) context).getDatabaseHelper();
        broadcastIntent = new Intent("broadcastMQTTConnection");

        // Both branches remove spaces and append the current milliseconds, so "My Phone" at 123456
        // ms becomes "MyPhone123456" and each connect uses a new id; at KITKAT or below the client
        // also gets in-memory persistence and AUTO_ACK.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            clientId = clientId.replace(" ", "") + String.valueOf(System.currentTimeMillis());
            client = new MqttAndroidClient(context, serverUri, clientId);
        } else {
            clientId = clientId.replace(" ", "") + String.valueOf(System.currentTimeMillis());
            client = new MqttAndroidClient(context, serverUri, clientId, new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence(),
                    MqttAndroidClient.Ack.AUTO_ACK);
        }

        try {

            // connect only starts the attempt; the outcome arrives later through the action
            // callback.
            client.connect(createConnectOptions())
                    .setActionCallback(new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            // Disconnected buffering is switched on only after the first
                            // connection succeeds, so it is absent if that attempt fails.
                            client.setBufferOpts(createBufferOptions());
                            databaseHelper.insertHistory(new History(
                                    R.drawable.ic_done,
                                    R.color.color_mqtt_green,
                                    context.getString(R.string.str_mqtt_successful_connection),
                                    dateFormat.format(new Date())));
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            // The stored row appends throwable.toString() to the failure text,
                            // while the snackbar shows only the plain failure text.
                            databaseHelper.insertHistory(new History(
                                    R.drawable.ic_close_black,
                                    R.color.color_mqtt_red,
                                    context.getString(R.string.str_mqtt_fail_connection) + " : " + throwable.toString(),
                                    dateFormat.format(new Date())));
                            ((LoginActivity) context).showSnackbar(
                                    context.getString(R.string.str_mqtt_fail_connection),
                                    R.drawable.ic_close_black,
                                    R.color.color_mqtt_red
                            );

                            // Receivers of "broadcastMQTTConnection" read connectionStatus; false
                            // is sent on a failed connect and on a lost connection.
                            broadcastIntent.putExtra("connectionStatus", false);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                        }

                    });
        } catch (MqttException e) {
            // A synchronous connect error is only printed, and execution continues: the callback
            // is still set and the client is still returned.
            e.printStackTrace();
        }

        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // The reconnect flag chooses the row and snackbar: blue "reconnected" when true,
                // green "connected" when false.
                if (reconnect) {
                    databaseHelper.insertHistory(new History(
                            R.drawable.ic_connection,
                            R.color.color_mqtt_blue,
                            context.getString(R.string.str_mqtt_reconnected),
                            dateFormat.format(new Date())));
                    ((LoginActivity) context).showSnackbar(
                            context.getString(R.string.str_mqtt_reconnected),
                            R.drawable.ic_connection,
                            R.color.color_mqtt_blue);
                } else {
                    databaseHelper.insertHistory(new History(
                            R.drawable.ic_connection,
                            R.color.color_mqtt_green,
                            context.getString(R.string.str_mqtt_connected),
                            dateFormat.format(new Date())));
                    ((LoginActivity) context).showSnackbar(
                            context.getString(R.string.str_mqtt_connected),
                            R.drawable.ic_connection,
                            R.color.color_mqtt_green);
                }

                // True is broadcast after both kinds of connect, so receivers cannot tell a first
                // connect from a reconnect.
                broadcastIntent.putExtra("connectionStatus", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            }

            @Override
            public void connectionLost(Throwable cause) {
                databaseHelper.insertHistory(new History(
                        R.drawable.ic_lost,
                        R.color.color_mqtt_red,
                        context.getString(R.string.str_mqtt_connection_lost),
                        dateFormat.format(new Date())));
                ((LoginActivity) context).showSnackbar(
                        context.getString(R.string.str_mqtt_connection_lost),
                        R.drawable.ic_lost,
                        R.color.color_mqtt_red);

                broadcastIntent.putExtra("connectionStatus", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload is decoded with the platform default charset for the log only; the
                // History row stores neither the payload nor the topic.
                Timber.tag("PahoMqttClient").d("Incoming message: " + new String(message.getPayload()));
                databaseHelper.insertHistory(new History(
                        R.drawable.ic_downward,
                        R.color.color_mqtt_dark_blue,
                        context.getString(R.string.str_mqtt_message_received),
                        dateFormat.format(new Date())));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // Runs once for each published message the client reports as delivered, so every
                // publish made through publish below adds one upward row.
                databaseHelper.insertHistory(new History(
                        R.drawable.ic_upward,
                        R.color.color_mqtt_dark_blue,
                        context.getString(R.string.str_mqtt_message_send),
                        dateFormat.format(new Date())));
            }
        });

        return client;
    }

    public void disconnect(MqttAndroidClient client) throws MqttException {
        // May throw MqttException right away, which the caller must handle; the later result is
        // stored as a green or red row.
        client.disconnect().setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                databaseHelper.insertHistory(new History(
                        R.drawable.ic_broken,
                        R.color.color_mqtt_green,
                        context.getString(R.string.str_mqtt_successful_disconnection),
                        dateFormat.format(new Date())));
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                databaseHelper.insertHistory(new History(
                        R.drawable.ic_broken,
                        R.color.color_mqtt_red,
                        context.getString(R.string.str_mqtt_fail_disconnection) + " : " + exception.toString(),
                        dateFormat.format(new Date())));
            }

        });
    }

    /**
     * Up to 10 messages are kept in memory while disconnected and are not persisted; with
     * deleteOldestMessages false, a full buffer refuses new publishes instead of dropping the
     * oldest one.
     */
    private DisconnectedBufferOptions createBufferOptions() {
        DisconnectedBufferOptions bufferOpts = new DisconnectedBufferOptions();
        bufferOpts.setBufferEnabled(true);
        bufferOpts.setBufferSize(10);
        bufferOpts.setPersistBuffer(false);
        bufferOpts.setDeleteOldestMessages(false);
        return bufferOpts;
    }

    private MqttConnectOptions createConnectOptions() {
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // A clean session means the broker keeps no subscriptions or queued messages between
        // connections.
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setAutomaticReconnect(false);
        mqttConnectOptions.setUserName(SettingsStore.getMqttUsername(context));
        mqttConnectOptions.setPassword(SettingsStore.getMqttPassword(context).toCharArray());
        // Paho reads both the connection timeout and the keep-alive interval in seconds.
        mqttConnectOptions.setConnectionTimeout(SettingsStore.getShortDelay());
        mqttConnectOptions.setKeepAliveInterval(SettingsStore.getLongDelay());

        return mqttConnectOptions;
    }

    public void publish(MqttAndroidClient client, String payload, int qos, String topic) throws UnsupportedEncodingException, MqttException {
        byte[] encodedPayload;

        // Encoded as UTF-8, so a non-ASCII character such as "é" takes two bytes.
        encodedPayload = payload.getBytes("UTF-8");

        MqttMessage message = new MqttMessage(encodedPayload);

        message.setId(360);
        // Retained: the broker keeps this message as the topic's last value and delivers it to any
        // client that subscribes later.
        message.setRetained(true);
        // MqttMessage accepts only qos 0, 1 or 2 and throws IllegalArgumentException for any other
        // value.
        message.setQos(qos);

        // The returned delivery token is ignored; delivery is reported through deliveryComplete
        // above.
        client.publish(topic, message);
    }

}
