/*
 * Checks the settings screen: saving MQTT, PIN and relay settings and seeing a saved relay name on
 * the presentation screen, the defaults button, backup and restore, deleting the database, the
 * MQTT history dialog, and a refused storage permission. Everything but save and defaults is
 * reached through the floating settings menu, and confirmations through the latest AlertDialog.
 */
package com.galtetro.babil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.model.History;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private DatabaseHelper db;

    /**
     * Starts the app, keeps its database helper, opens settings from the menu and returns the
     * fragment so a test can call its callbacks directly.
     */
    private SettingsFragment openSettings() throws Exception {
        startApp();
        db = activity.getDatabaseHelper();
        find(R.id.ly_settings).performClick();
        idle();
        return (SettingsFragment) current();
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /**
     * Opens the floating settings menu by its second child, then clicks the button beside the
     * label with the given string resource.
     */
    private void chooseFabItem(int title) {
        ViewGroup fab = find(R.id.fab_settings);
        fab.getChildAt(1).performClick();
        View label = findByText(fab, activity.getString(title));
        ((ViewGroup) label.getParent()).getChildAt(1).performClick();
        idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedSettingsAreStoredAndUsed() throws Exception {
        openSettings();
        type(R.id.edt_mqtt_server, "tcp://127.0.0.1");
        type(R.id.edt_mqtt_port, "1884");
        type(R.id.edt_mqtt_topic, "model");
        type(R.id.edt_mqtt_topic_relay, "switches");
        ((CheckBox) find(R.id.chk_settings)).setChecked(true);
        ((CheckBox) find(R.id.chk_relay2)).setChecked(true);
        type(R.id.et_relay2, "Garden");
        // Each saved field is read back below from SettingsStore.
        find(R.id.btn_save).performClick();
        idle();
        assertEquals("1884", SettingsStore.getMqttPort(app));
        assertEquals("model", SettingsStore.getMqttTopic(app));
        assertEquals("switches", SettingsStore.getMqttTopicRelay(app));
        assertTrue(SettingsStore.isPinLoginSettings(app));
        assertTrue(SettingsStore.isRelay2On(app));
        assertEquals("Garden", SettingsStore.getRelay2Name(app));

        // The enabled second relay now shows in the presentation relay menu under its saved name.
        activity.showPresentation();
        idle();
        assertNotNull(findByText(find(R.id.fab_relay), "Garden"));

        // Defaults put back the values used when nothing is saved.
        activity.showSettings();
        idle();
        find(R.id.btn_default).performClick();
        // The fields are read straight after the defaults click, with no idle() in between.
        assertEquals("Ws2812B", ((EditText) find(R.id.edt_mqtt_topic)).getText().toString());
        assertEquals("Röle 2", ((EditText) find(R.id.et_relay2)).getText().toString());
    }

    @Test
    public void restoreBringsBackTheBackup() throws Exception {
        openSettings();
        // Both storage permissions are granted first so backup goes ahead without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        db.insertBlock(new Tag("A"));
        // The backup holds only block A; B is added afterwards so the restore can be seen to drop
        // it.
        chooseFabItem(R.string.str_backup);
        assertEquals(activity.getString(R.string.str_warning_backup_done), ShadowToast.getTextOfLatestToast());
        db.insertBlock(new Tag("B"));
        assertEquals(2, db.getBlocks().size());

        chooseFabItem(R.string.str_restore);
        // The first entry of the restore list is picked, then the positive button confirms.
        latestDialog().getListView().performItemClick(null, 0, 0);
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, db.getBlocks().size());
        assertEquals("A", db.getBlocks().get(0).getName());

        // Deleting the database starts again from empty tables.
        chooseFabItem(R.string.str_delete_database);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.getBlocks().size());
        // The history table comes back with the first event after the delete.
        db.insertHistory(new History(R.drawable.ic_done, R.color.color_mqtt_green, "Connected", "10:00:00 - 01/01/2026"));
        assertEquals(1, db.getHistory().size());
    }

    @Test
    public void historyListsEventsUntilCleared() throws Exception {
        openSettings();
        // Clearing first makes the count below depend only on the one event inserted here.
        db.clearHistory();
        db.insertHistory(new History(R.drawable.ic_done, R.color.color_mqtt_green, "Connected", "10:00:00 - 01/01/2026"));
        chooseFabItem(R.string.str_mqtt_history);
        AlertDialog dialog = latestDialog();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("Connected", ((History) dialog.getListView().getAdapter().getItem(0)).getEventName());
        // The neutral button empties both the table and the open dialog's list while the dialog
        // stays shown.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, dialog.getListView().getAdapter().getCount());
        assertEquals(0, db.getHistory().size());
    }

    @Test
    public void deniedPermissionWarnsAndCopiesNothing() throws Exception {
        SettingsFragment settings = openSettings();
        chooseFabItem(R.string.str_backup);
        // The denial is passed straight into the fragment's permission callback; a warning must
        // follow and nothing be copied.
        settings.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.str_warning_permission_denied), ShadowToast.getTextOfLatestToast());
        // File.list gives null when the backup folder does not exist, which also counts as no
        // backups.
        String[] backups = new File(activity.getExternalFilesDir("backup").getPath()).list();
        assertEquals(0, backups == null ? 0 : backups.length);
    }

}
