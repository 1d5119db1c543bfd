/*
 * Connects SettingsFragment to its inflated settings layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches debounced click listeners
 * that forward save, reset-to-default and background taps to the fragment's handler methods.
 * unbind reverses all of this by clearing the fields and detaching the listeners. It must be
 * called at most once per binding instance, after the constructor.
 */
package com.galtetro.babil.login;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;
import com.galtetro.babil.widgets.fabbutton.FabSpeedDial;

public class SettingsFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private SettingsFragment target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners.
     */
    private View btnSave;

    private View btnDefault;

    private View lyFragmentSettings;

    /**
     * source is the root view that is searched for every id. target receives the found views and
     * the click callbacks.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing from
        // the layout or the view is not of the requested class, so a layout change that drops or
        // retypes a view breaks binding at once.
        target.edtMqttServer = Utils.findRequiredViewAsType(source, R.id.edt_mqtt_server, "field 'edtMqttServer'", AppCompatEditText.class);
        target.edtMqttPort = Utils.findRequiredViewAsType(source, R.id.edt_mqtt_port, "field 'edtMqttPort'", AppCompatEditText.class);
        target.edtMqttTopic = Utils.findRequiredViewAsType(source, R.id.edt_mqtt_topic, "field 'edtMqttTopic'", AppCompatEditText.class);
        target.edtMqttTopicRelay = Utils.findRequiredViewAsType(source, R.id.edt_mqtt_topic_relay, "field 'edtMqttTopicRelay'", AppCompatEditText.class);
        target.edtMqttUsername = Utils.findRequiredViewAsType(source, R.id.edt_mqtt_username, "field 'edtMqttUsername'", AppCompatEditText.class);
        target.edtMqttPassword = Utils.findRequiredViewAsType(source, R.id.edt_mqtt_password, "field 'edtMqttPassword'", AppCompatEditText.class);
        target.fabSettings = Utils.findRequiredViewAsType(source, R.id.fab_settings, "field 'fabSettings'", FabSpeedDial.class);
        target.chkPresentation = Utils.findRequiredViewAsType(source, R.id.chk_presentation, "field 'chkPresentation'", AppCompatCheckBox.class);
        target.chkBlockManagement = Utils.findRequiredViewAsType(source, R.id.chk_block_management, "field 'chkBlockManagement'", AppCompatCheckBox.class);
        target.chkLEDManagement = Utils.findRequiredViewAsType(source, R.id.chk_led_management, "field 'chkLEDManagement'", AppCompatCheckBox.class);
        target.chkSettings = Utils.findRequiredViewAsType(source, R.id.chk_settings, "field 'chkSettings'", AppCompatCheckBox.class);
        // Eight relays each get a checkbox and an edit text, paired by number from 1 to 8. Adding
        // a relay means adding a pair here and a matching pair in unbind.
        target.chkRelay1 = Utils.findRequiredViewAsType(source, R.id.chk_relay1, "field 'chkRelay1'", AppCompatCheckBox.class);
        target.etRelay1 = Utils.findRequiredViewAsType(source, R.id.et_relay1, "field 'etRelay1'", AppCompatEditText.class);
        target.chkRelay2 = Utils.findRequiredViewAsType(source, R.id.chk_relay2, "field 'chkRelay2'", AppCompatCheckBox.class);
        target.etRelay2 = Utils.findRequiredViewAsType(source, R.id.et_relay2, "field 'etRelay2'", AppCompatEditText.class);
        target.chkRelay3 = Utils.findRequiredViewAsType(source, R.id.chk_relay3, "field 'chkRelay3'", AppCompatCheckBox.class);
        target.etRelay3 = Utils.findRequiredViewAsType(source, R.id.et_relay3, "field 'etRelay3'", AppCompatEditText.class);
        target.chkRelay4 = Utils.findRequiredViewAsType(source, R.id.chk_relay4, "field 'chkRelay4'", AppCompatCheckBox.class);
        target.etRelay4 = Utils.findRequiredViewAsType(source, R.id.et_relay4, "field 'etRelay4'", AppCompatEditText.class);
        target.chkRelay5 = Utils.findRequiredViewAsType(source, R.id.chk_relay5, "field 'chkRelay5'", AppCompatCheckBox.class);
        target.etRelay5 = Utils.findRequiredViewAsType(source, R.id.et_relay5, "field 'etRelay5'", AppCompatEditText.class);
        target.chkRelay6 = Utils.findRequiredViewAsType(source, R.id.chk_relay6, "field 'chkRelay6'", AppCompatCheckBox.class);
        target.etRelay6 = Utils.findRequiredViewAsType(source, R.id.et_relay6, "field 'etRelay6'", AppCompatEditText.class);
        target.chkRelay7 = Utils.findRequiredViewAsType(source, R.id.chk_relay7, "field 'chkRelay7'", AppCompatCheckBox.class);
        target.etRelay7 = Utils.findRequiredViewAsType(source, R.id.et_relay7, "field 'etRelay7'", AppCompatEditText.class);
        target.chkRelay8 = Utils.findRequiredViewAsType(source, R.id.chk_relay8, "field 'chkRelay8'", AppCompatCheckBox.class);
        target.etRelay8 = Utils.findRequiredViewAsType(source, R.id.et_relay8, "field 'etRelay8'", AppCompatEditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSaveOnClick'");
        btnSave = view;
        // A debouncing listener ignores further clicks until the current one has been handled, so
        // a fast double tap calls btnSaveOnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnSaveOnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_default, "method 'btnDefaultOnClick'");
        btnDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnDefaultOnClick();
            }
        });

        // A tap on the settings root layout forwards the tapped view to lyHolderOnClick, unlike
        // the two buttons, whose handlers take no argument.
        view = Utils.findRequiredView(source, R.id.ly_fragment_settings, "method 'lyHolderOnClick'");
        lyFragmentSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.lyHolderOnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then cleared, so the fields below can still be
        // reached while the bound state already reads as released.
        SettingsFragment target = this.target;
        // A second call throws rather than failing later on the null view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the fragment from holding views after its view hierarchy
        // is destroyed.
        target.edtMqttServer = null;
        target.edtMqttPort = null;
        target.edtMqttTopic = null;
        target.edtMqttTopicRelay = null;
        target.edtMqttUsername = null;
        target.edtMqttPassword = null;
        target.fabSettings = null;
        target.chkPresentation = null;
        target.chkBlockManagement = null;
        target.chkLEDManagement = null;
        target.chkSettings = null;
        target.chkRelay1 = null;
        target.etRelay1 = null;
        target.chkRelay2 = null;
        target.etRelay2 = null;
        target.chkRelay3 = null;
        target.etRelay3 = null;
        target.chkRelay4 = null;
        target.etRelay4 = null;
        target.chkRelay5 = null;
        target.etRelay5 = null;
        target.chkRelay6 = null;
        target.etRelay6 = null;
        target.chkRelay7 = null;
        target.etRelay7 = null;
        target.chkRelay8 = null;
        target.etRelay8 = null;

        // Each anonymous listener captures target, so it is removed from its view before the view
        // reference is dropped.
        btnSave.setOnClickListener(null);
        btnSave = null;
        btnDefault.setOnClickListener(null);
        btnDefault = null;
        lyFragmentSettings.setOnClickListener(null);
        lyFragmentSettings = null;
    }
}
