/*
 * Reads and writes app settings in three private SharedPreferences files: a colour file that this
 * class only reads, holding seven hex colour strings; an MQTT file with connection settings; and
 * an app settings file with a menu animation flag, four PIN-login flags and eight relay
 * switch/label pairs. Savers put a whole group into one editor and call apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a getter called right after a
 * save sees the new values. The save and get sides must spell keys identically, or the getter
 * silently returns its default.
 */
package com.galtetro.babil;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

public class SettingsStore {
    /**
     * Builds the dialog but does not show it; the caller calls show(), and because
     * setCancelable(false) stops the back key from closing it, the caller must dismiss it too.
     * requestWindowFeature has to come before setContentView, since Android rejects feature
     * requests once content is set.
     */
    public static Dialog createLoadingDialog(Context context) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_loading);
        // The transparent window background means only the layout's own drawing shows; calling
        // setLayout after setContentView makes the window as wide as the screen while its height
        // follows the content.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        d.setCancelable(false);
        return d;
    }

    /**
     * Returns the stored string unchanged, with no format check; if the key was ever stored as a
     * non-String type, getString throws ClassCastException instead of returning the default, and
     * the same holds for every string getter below.
     */
    public static String getSaleColor(Context context) {
        String color = "#00FFA0";
        // Each getter repeats its default both before and inside getString, so both copies must
        // change together.
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorSale", "#00FFA0");
        }
        return color;
    }

    /**
     * Same pattern as getSaleColor; the key and the default are the only differences among the
     * seven colour getters.
     */
    public static String getReservationColor(Context context) {
        String color = "#00A0FF";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorReservation", "#00A0FF");
        }
        return color;
    }

    public static String getSoldColor(Context context) {
        String color = "#FC1440";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorSold", "#FC1440");
        }
        return color;
    }

    public static String getClosedColor(Context context) {
        String color = "#A000FF";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorClosed", "#A000FF");
        }
        return color;
    }

    public static String getDaylightColor(Context context) {
        String color = "#EDF0FF";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorDaylight", "#EDF0FF");
        }
        return color;
    }

    public static String getOffColor(Context context) {
        String color = "#0B0B0B";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorOff", "#0B0B0B");
        }
        return color;
    }

    public static String getBaseColor(Context context) {
        String color = "#E9FF49";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsColors", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            color = sharedPreferences.getString("myColorBase", "#E9FF49");
        }
        return color;
    }

    /**
     * Writes all six keys in one apply(), so readers never see a mix of old and new values.
     * Passing null for any argument removes that key, and the matching getter then returns its
     * default. The port is kept as text.
     */
    public static void saveMQTTSettings(Context context,String myMQTTServer,String myMQTTPort,String myMQTTTopic,String myMQTTTopicRelay,String myMQTTUsername,String myMQTTPassword) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putString("myMQTTServer",myMQTTServer)
                .putString("myMQTTPort",myMQTTPort)
                .putString("myMQTTTopic",myMQTTTopic)
                .putString("myMQTTTopicRelay",myMQTTTopicRelay)
                .putString("myMQTTUsername",myMQTTUsername)
                .putString("myMQTTPassword",myMQTTPassword)
                .apply();
    }

    /**
     * Until saveMQTTSettings has run, this getter and the other MQTT getters return built-in
     * defaults.
     */
    public static String getMqttServer(Context context) {
        String server = "tcp://192.168.4.1";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            server = sharedPreferences.getString("myMQTTServer", "tcp://192.168.4.1");
        }
        return server;
    }

    /**
     * The port comes back as text exactly as it was saved; nothing here checks that it is numeric
     * or in range.
     */
    public static String getMqttPort(Context context) {
        String port = "51042";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            port = sharedPreferences.getString("myMQTTPort", "51042");
        }
        return port;
    }

    public static String getMqttTopic(Context context) {
        String topic = "Ws2812B";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            topic = sharedPreferences.getString("myMQTTTopic", "Ws2812B");
        }
        return topic;
    }

    public static String getMqttTopicRelay(Context context) {
        String topic = "Relay";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            topic = sharedPreferences.getString("myMQTTTopicRelay", "Relay");
        }
        return topic;
    }

    /**
     * An empty string is stored as given and returned as empty, not replaced by the default; only
     * a missing key falls back.
     */
    public static String getMqttUsername(Context context) {
        String username = "mqtt_user";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            username = sharedPreferences.getString("myMQTTUsername", "mqtt_user");
        }
        return username;
    }

    /**
     * Returns the default whenever no password has been saved, including after saveMQTTSettings
     * was given null.
     */
    public static String getMqttPassword(Context context) {
        String password = "YOUR_MQTT_PASSWORD";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            password = sharedPreferences.getString("myMQTTPassword", "YOUR_MQTT_PASSWORD");
        }
        return password;
    }

    /**
     * A fixed constant that is not read from preferences and cannot be set; changing it here
     * changes what every caller gets.
     */
    public static int getShortDelay() {
        return 15;
    }

    /**
     * Twice getShortDelay, but the two are separate literals, so keeping that ratio means editing
     * both.
     */
    public static int getLongDelay() {
        return 30;
    }

    /**
     * Returns true until setAnimateMenu stores false. Unlike the string getters, it has no null
     * check, and getBoolean throws ClassCastException if the key holds another type.
     */
    public static boolean isAnimateMenu(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("mySettingsAnimateMenu", true);
    }

    /**
     * This file is shared with the PIN and relay keys, and apply() here leaves those other keys
     * untouched.
     */
    public static void setAnimateMenu(Context context,boolean check) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("mySettingsAnimateMenu",check).apply();
    }

    /**
     * Stores the four flags together; each getter below defaults to false, so all four report
     * false before the first save.
     */
    public static void savePinLoginSettings(Context context,boolean isPresentationChecked,boolean isBlockChecked,boolean isLEDChecked,boolean isSettingsChecked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putBoolean("mySettingsPinLoginPresentation",isPresentationChecked)
                .putBoolean("mySettingsPinLoginBlock",isBlockChecked)
                .putBoolean("mySettingsPinLoginLED",isLEDChecked)
                .putBoolean("mySettingsPinLoginSettings",isSettingsChecked)
                .apply();
    }

    public static boolean isPinLoginPresentation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("mySettingsPinLoginPresentation",false);
    }

    public static boolean isPinLoginBlock(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("mySettingsPinLoginBlock", false);
    }

    public static boolean isPinLoginLED(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("mySettingsPinLoginLED", false);
    }

    /**
     * Each PIN flag getter reads the key that savePinLoginSettings wrote for the matching
     * argument.
     */
    public static boolean isPinLoginSettings(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("mySettingsPinLoginSettings",false);
    }

    /**
     * Arguments alternate boolean and String for relays 1 to 8, so the compiler catches a switch
     * passed as a name, but not two names or two switches swapped between relays. Each relay uses
     * two keys, myPrefsRelayN for the switch and myPrefsRelayNName for the label, all written in
     * one apply().
     */
    public static void saveRelaySettings(Context context,
                                         boolean myPrefsRelay1Check, String myPrefsRelay1Name,boolean myPrefsRelay2Check, String myPrefsRelay2Name
            ,boolean myPrefsRelay3Check, String myPrefsRelay3Name,boolean myPrefsRelay4Check, String myPrefsRelay4Name
            ,boolean myPrefsRelay5Check, String myPrefsRelay5Name,boolean myPrefsRelay6Check, String myPrefsRelay6Name
            ,boolean myPrefsRelay7Check, String myPrefsRelay7Name,boolean myPrefsRelay8Check, String myPrefsRelay8Name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putBoolean("myPrefsRelay1",myPrefsRelay1Check)
                .putString("myPrefsRelay1Name",myPrefsRelay1Name)
                .putBoolean("myPrefsRelay2",myPrefsRelay2Check)
                .putString("myPrefsRelay2Name",myPrefsRelay2Name)
                .putBoolean("myPrefsRelay3",myPrefsRelay3Check)
                .putString("myPrefsRelay3Name",myPrefsRelay3Name)
                .putBoolean("myPrefsRelay4",myPrefsRelay4Check)
                .putString("myPrefsRelay4Name",myPrefsRelay4Name)
                .putBoolean("myPrefsRelay5",myPrefsRelay5Check)
                .putString("myPrefsRelay5Name",myPrefsRelay5Name)
                .putBoolean("myPrefsRelay6",myPrefsRelay6Check)
                .putString("myPrefsRelay6Name",myPrefsRelay6Name)
                .putBoolean("myPrefsRelay7",myPrefsRelay7Check)
                .putString("myPrefsRelay7Name",myPrefsRelay7Name)
                .putBoolean("myPrefsRelay8",myPrefsRelay8Check)
                .putString("myPrefsRelay8Name",myPrefsRelay8Name)
                .apply();
    }

    /**
     * Returns false until saveRelaySettings has stored a value; the result is the setting saved in
     * preferences.
     */
    public static boolean isRelay1On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay1",false);
    }

    /**
     * The default label ends in the relay's index, so an unsaved relay still gets a distinct name;
     * a null name passed to saveRelaySettings removes the key and brings this default back.
     */
    public static String getRelay1Name(Context context) {
        String name = "Röle 1";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay1Name", "Röle 1");
        }
        return name;
    }

    /**
     * Same pattern as relay 1, with only the index in the key and the default changed; the same
     * holds through relay 8.
     */
    public static boolean isRelay2On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay2",false);
    }

    public static String getRelay2Name(Context context) {
        String name = "Röle 2";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay2Name", "Röle 2");
        }
        return name;
    }

    public static boolean isRelay3On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay3",false);
    }

    public static String getRelay3Name(Context context) {
        String name = "Röle 3";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay3Name", "Röle 3");
        }
        return name;
    }

    public static boolean isRelay4On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay4",false);
    }

    public static String getRelay4Name(Context context) {
        String name = "Röle 4";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay4Name", "Röle 4");
        }
        return name;
    }

    public static boolean isRelay5On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay5",false);
    }

    public static String getRelay5Name(Context context) {
        String name = "Röle 5";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay5Name", "Röle 5");
        }
        return name;
    }

    public static boolean isRelay6On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay6",false);
    }

    public static String getRelay6Name(Context context) {
        String name = "Röle 6";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay6Name", "Röle 6");
        }
        return name;
    }

    public static boolean isRelay7On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay7",false);
    }

    public static String getRelay7Name(Context context) {
        String name = "Röle 7";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay7Name", "Röle 7");
        }
        return name;
    }

    public static boolean isRelay8On(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("myPrefsRelay8",false);
    }

    /**
     * Last of the eight relay pairs; nothing here is indexed, so supporting another relay needs
     * new keys, a new getter pair and two more saveRelaySettings parameters.
     */
    public static String getRelay8Name(Context context) {
        String name = "Röle 8";
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            name = sharedPreferences.getString("myPrefsRelay8Name", "Röle 8");
        }
        return name;
    }

}
