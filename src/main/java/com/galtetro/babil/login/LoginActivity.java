package com.galtetro.babil.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.addData.DataInputHolderFragment;
import com.galtetro.babil.channel.ChannelInputHolderFragment;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.mqtt.MqttManager;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import timber.log.Timber;

/**
 * Default activity for the application
 */
public class LoginActivity extends AppCompatActivity {

    /*----------------------------------------------------------------------------------------------
    Fields
    ----------------------------------------------------------------------------------------------*/

    //UI
    private Handler handler = new Handler();
    /**
     * Starts true, so the first publishMessage after launch always sends the turn-off message
     * before its own payload.
     */
    private boolean ledsPending = true;

    //DATABASE
    private DatabaseHelper databaseHelper;

    //MQTT
    private MqttAndroidClient mqttClient;
    /**
     * Both mqttHelper and mqttClient stay null until the delayed connect runs, about two seconds
     * after onCreate; publishing before then throws inside the publish methods and is only logged.
     */
    private MqttManager mqttHelper;

    //Receivers
    private BroadcastReceiver connectionReceiver;

    //not connected to wifi hotspot
    boolean onBabilWifi = false;

    /*----------------------------------------------------------------------------------------------
    Implementation
    ----------------------------------------------------------------------------------------------*/

    /**
     * After each screen rotation or application start this procedure will be triggered
     * @param bundle Used for screen rotation or pause/resume
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        //turn off all standby & pause features
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //default --> intro fragment
        this.showFragment(new IntroFragment(),"IntroFragment");

        //init database helper
        this.databaseHelper = new DatabaseHelper(this);

        //delayed MQTT connection with properties from app settings
        try {
            // The connect is delayed by 2000 ms and posted to the activity's handler on the main
            // looper, so runOnUiThread below runs it inline; onDestroy removes it if the activity
            // closes within those two seconds.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        //run on UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //init mqtt
                                mqttHelper = new MqttManager();
                                mqttClient = mqttHelper.connect(LoginActivity.this, SettingsStore.getMqttServer(getApplicationContext()) + ":" + SettingsStore.getMqttPort(getApplicationContext()),
                                        getString(R.string.app_name));
                            }
                        });
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } catch(Exception e) {
            e.printStackTrace();
        }

        //init MQTT connection broadcast
        connectionReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                boolean connectionStatus;
                // The filter registered below matches only this action, so this check does not
                // reject other broadcasts; the connectionStatus extra is only logged, and the
                // fragments query the state themselves on refresh.
                if(intent.getAction().equals("broadcastMQTTConnection")) {
                    connectionStatus = intent.getBooleanExtra("connectionStatus", false);
                    Timber.tag("Broadcast->ConStatus").d(String.valueOf(connectionStatus));
                    refreshFragmentConnection();
                }
            }
        };
        // Registered with the application context's LocalBroadcastManager, so it must be
        // unregistered in onDestroy or the receiver outlives the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(connectionReceiver, new IntentFilter("broadcastMQTTConnection"));

        //check & store babil wifi hotspot connection status
        try {
            // Any failure, such as a null service or a null SSID, counts as not on the hotspot.
            // The match is a case-insensitive substring, so any SSID containing "babil" passes.
            onBabilWifi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID().toLowerCase().contains("babil");
        } catch(Exception e) {
            onBabilWifi = false;
        }

        //show toast if not on babil wifi hotspot
        try {
            // The warning uses the same 2000 ms delay as the connect and reads onBabilWifi when it
            // fires, not when onCreate runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        //run on UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!onBabilWifi) {
                                    Toasty.c(LoginActivity.this.getApplicationContext(), LoginActivity.this.getString(R.string.str_warning_wrong_wifi), Toast.LENGTH_LONG, true).show();
                                }
                            }
                        });
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Test the current visible fragment and refresh icons+colors to show current connection state
     */
    private void refreshFragmentConnection() {
        // Only the fragment currently in main_fragment is refreshed; any other fragment type
        // ignores connection changes.
        Fragment fragmentMain = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        //test the current visible fragment & refresh fragment icons
        if(fragmentMain instanceof PresentationFragment) {
            ((PresentationFragment) fragmentMain).refreshWarningButton();
        } else if(fragmentMain instanceof ChannelInputHolderFragment) {
            ((ChannelInputHolderFragment) fragmentMain).updateFabVisibility();
        }
    }

    /**
     * Show fragment in the main container
     * @param fragment Fragment to show
     * @param tag Fragment tag
     */
    public void showFragment(Fragment fragment, String tag) {
        // Each call replaces the container's content and is not added to the back stack, so
        // onBackPressed must map every screen to its parent by hand.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    @SuppressWarnings("all")
    private void setStatusBarColor( int color) {
        // The status bar colour is set only on API 21 and up; older devices keep the theme colour,
        // and the call is a no-op there.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            Window window=this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(),color));
        }
    }

    /**
     * Dispose all objects and listeners after main activity has been closed
     */
    @Override
    protected void onDestroy() {
        //close broadcast-receiver from mqtt connection changes
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(connectionReceiver);

        // mqttClient may still be null if the activity closes before the delayed connect; the
        // resulting exception is caught and only logged.
        try {
            mqttClient.unregisterResources();
            mqttClient.close();
            mqttHelper.disconnect(mqttClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //cancel delayed access and a connect that has not run yet
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        // Removing them before the super call prevents the pending reset from touching the
        // destroyed activity.
        super.onDestroy();
    }

    //true, if exit procedure handler has been called & is waiting to (closing the app)
    private boolean exitPending;

    //Delayed execution to reset exit-state
    private final Runnable exitResetter = new Runnable() {
        public void run() {
            exitPending = false;
        }
    };

    /**
     * Handle back-button clicks; open the parent fragment of the current one,
     * or close the application as last hope.
     */
    @Override
    public void onBackPressed() {
        // Any fragment not matched below, MenuFragment included, falls through to the double-press
        // exit.
        Fragment fragmentMain = getSupportFragmentManager().findFragmentById(R.id.main_fragment);

        //IntroFragment have no function on back-pressed
        if(fragmentMain instanceof IntroFragment) {
            return;
        }

        //SettingsFragment opens MenuFragment on back-pressed
        if(fragmentMain instanceof SettingsFragment) {
            showFragment(new MenuFragment(), "MenuFragment");
            return;
        }

        //AboutFragment opens MenuFragment on back-pressed
        if(fragmentMain instanceof AboutFragment) {
            showFragment(new MenuFragment(), "MenuFragment");
            return;
        }

        //LicencesFragment opens AboutFragment on back-pressed
        if(fragmentMain instanceof LicencesFragment) {
            showFragment(new AboutFragment(), "AboutFragment");
            return;
        }

        //PresentationFragment, DataInputHolderFragment & ChannelInputHolderFragment open MenuFragment on back-pressed
        if(fragmentMain instanceof PresentationFragment) {
            showFragment(new MenuFragment(), "MenuFragment");
            return;
        }

        //DataInputHolderFragment opens MenuFragment on back-pressed
        if(fragmentMain instanceof DataInputHolderFragment) {
            showFragment(new MenuFragment(), "MenuFragment");
            // DataInputHolderFragment and ChannelInputHolderFragment set the primary status bar
            // colour when shown, so leaving them must restore the default.
            setStatusBarColor(R.color.colorDefaultStatusBar);
            return;
        }

        //ChannelInputHolderFragment opens MenuFragment on back-pressed
        if(fragmentMain instanceof ChannelInputHolderFragment) {
            showFragment(new MenuFragment(), "MenuFragment");
            setStatusBarColor(R.color.colorDefaultStatusBar);
            return;
        }

        //regular close --> from MenuFragment and all other fragments
        if(exitPending) {
            // A second press within 1500 ms of the first one finishes the activity.
            super.onBackPressed();
            return;
        }

        //show hint, to click twice if you really want to leave the application
        this.exitPending = true;
        // The first press only arms exitPending and shows a hint; exitResetter disarms it after
        // 1500 ms.
        Toasty.a(this.getApplicationContext(), this.getString(R.string.app_exit), Toast.LENGTH_SHORT, true).show();

        //reset exit pending state after timeout
        this.handler.postDelayed(exitResetter, 1500);
    }

    /**
     * Show the presentation fragment
     */
    public void showPresentation() {
        showFragment(new PresentationFragment(), "PresentationFragment");
    }

    /**
     * Show the block-management fragment
     */
    public void showBlockManagement() {
        showFragment(new DataInputHolderFragment(), "DataInputHolderFragment");
        // Every screen that sets colorPrimary here has a matching reset to colorDefaultStatusBar
        // in onBackPressed.
        setStatusBarColor(R.color.colorPrimary);
    }

    /**
     * Show the LED management fragment
     */
    public void showLedManagement() {
        showFragment(new ChannelInputHolderFragment(), "ChannelInputHolderFragment");
        setStatusBarColor(R.color.colorPrimary);
    }

    /**
     * Show settings fragment
     */
    public void showSettings() {
        showFragment(new SettingsFragment(), "SettingsFragment");
    }

    /**
     * Show info fragment
     */
    public void showAbout() {
        showFragment(new AboutFragment(), "AboutFragment");
    }

    /**
     * Hide keyboard by view
     * @param view View
     */
    public void hideKeyboard(View view) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Share local database reference from database helper
     * @return Database helper
     */
    public DatabaseHelper getDatabaseHelper() {
        return this.databaseHelper;
    }

    /**
     * The fragments can set a flag to turn off all LEDs before the next/current lighting process.
     * @param ledsPending True, if we have to turn off all LEDs before any messages
     */
    public void setLedsPending(boolean ledsPending) {
        // When true, the next publishMessage first sends the turn-off payload "8" to the main
        // topic.
        this.ledsPending = ledsPending;
    }

    /**
     * Push a mqtt message to configured destination
     * @param message Message as string
     */
    public void publishMessage(String message) {
        //check for heading off all LEDs
        if(ledsPending) {
            try {
                // ledsPending is cleared only when this publish does not throw, so a failed
                // attempt is repeated before the next message.
                String data = "8";
                mqttHelper.publish(mqttClient, data, 0, SettingsStore.getMqttTopic(getApplicationContext()));
                ledsPending = false;
            } catch (MqttException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Timber.tag("PublishMessageMqtt").d("turnOffLEDs");

            //some delay to avoid requests stacking
            try {
                // The 200 ms sleep blocks the calling thread, normally the UI thread, between the
                // turn-off message and the payload.
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Timber.tag("PublishMessageMqtt").d(message);
        try {
            // Publishes with QoS 0, so a message sent while disconnected is lost and only logged.
            mqttHelper.publish(mqttClient, message, 0, SettingsStore.getMqttTopic(getApplicationContext()));
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push a relay mqtt message to configured destination
     * @param message Message as string
     */
    public void publishRelayMessage(String message) {
        Timber.tag("PublishMessageMqttRelay").d(message);
        try {
            // Same QoS 0 publish as publishMessage, but to the relay topic, and never preceded by
            // the turn-off message.
            mqttHelper.publish(mqttClient, message, 0, SettingsStore.getMqttTopicRelay(getApplicationContext()));
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Snackbar with given data
     * @param text Text to write
     * @param icon Icon (resource)
     * @param color Color (resource)
     */
    public void showSnackbar(String text, int icon, int color) {
        // The leading tab adds space between the icon drawable and the text.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "\t" + text, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), color));
        textView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), icon), null, null, null);
        // Index 0 is the left drawable set just above, tinted white to match the text.
        textView.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.int_snackbar_text_size));
        textView.setGravity(Gravity.CENTER);

        // The gravity is set on the same params object after it was assigned, which takes effect
        // only because the object is shared with the view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        sbView.setLayoutParams(params);
        params.gravity = Gravity.BOTTOM;
        snackbar.show();
    }

    /**
     * Check if the MQTT client is connected and ready to publish
     * @return True if connected
     */
    public boolean isMqttConnected() {
        try {
            // Returns false both before the delayed connect has created a client and when the call
            // throws.
            return mqttClient.isConnected();
        } catch(NullPointerException e) {
            return false;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Reconnect broker by renewing the client & MQTT environment
     */
    public void reconnectMqtt() {
        // The old client is torn down first and any failure is ignored, so a reconnect is still
        // attempted.
        try {
            mqttClient.unregisterResources();
            mqttClient.close();
            mqttHelper.disconnect(mqttClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server and port are read again here, so changes made in settings take effect on
        // reconnect.
        mqttClient = mqttHelper.connect(this, SettingsStore.getMqttServer(getApplicationContext()) + ":" + SettingsStore.getMqttPort(getApplicationContext()), getString(R.string.app_name));
    }

}
