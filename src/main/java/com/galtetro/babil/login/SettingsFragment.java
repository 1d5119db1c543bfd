/*
 * Edits the settings kept by SettingsStore and runs whole-file database tasks. showSettings copies
 * the stored values into the bound fields, btnSaveOnClick writes all fields back in three groups,
 * and btnDefaultOnClick clears two SharedPreferences files before refilling the fields. The FAB
 * menu opens the history dialog and confirms deletion directly, but backup and restore first go
 * through StoragePermissions. onRequestPermissionsResult forwards results there, and the
 * package-private granted, rationale, denied and never-ask methods handle each outcome. Backup and
 * restore both close the DatabaseHelper and copy the database file with copy.
 */
package com.galtetro.babil.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.adapter.MqttHistoryAdapter;
import com.galtetro.babil.adapter.RestoreFileAdapter;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.widgets.fabbutton.FabSpeedDial;

import es.dmoral.toasty.Toasty;
import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MQTT, PIN and relay settings, and the database actions of its FAB menu: backup, restore, MQTT
 * history and delete.
 */
public class SettingsFragment extends Fragment {

    /**
     * All bound fields are null until ButterKnife.bind runs in onViewCreated.
     */
    @BindView(R.id.edt_mqtt_server) AppCompatEditText edtMqttServer;
    @BindView(R.id.edt_mqtt_port) AppCompatEditText edtMqttPort;
    @BindView(R.id.edt_mqtt_topic) AppCompatEditText edtMqttTopic;
    @BindView(R.id.edt_mqtt_topic_relay) AppCompatEditText edtMqttTopicRelay;
    @BindView(R.id.edt_mqtt_username) AppCompatEditText edtMqttUsername;
    @BindView(R.id.edt_mqtt_password) AppCompatEditText edtMqttPassword;
    @BindView(R.id.fab_settings) FabSpeedDial fabSettings;
    @BindView(R.id.chk_presentation) AppCompatCheckBox chkPresentation;
    @BindView(R.id.chk_block_management) AppCompatCheckBox chkBlockManagement;
    @BindView(R.id.chk_led_management) AppCompatCheckBox chkLEDManagement;
    @BindView(R.id.chk_settings) AppCompatCheckBox chkSettings;
    /**
     * Relays 1 to 8 each pair an on checkbox with a name field; showSettings and btnSaveOnClick
     * handle them as such pairs, in number order.
     */
    @BindView(R.id.chk_relay1) AppCompatCheckBox chkRelay1;
    @BindView(R.id.et_relay1) AppCompatEditText etRelay1;
    @BindView(R.id.chk_relay2) AppCompatCheckBox chkRelay2;
    @BindView(R.id.et_relay2) AppCompatEditText etRelay2;
    @BindView(R.id.chk_relay3) AppCompatCheckBox chkRelay3;
    @BindView(R.id.et_relay3) AppCompatEditText etRelay3;
    @BindView(R.id.chk_relay4) AppCompatCheckBox chkRelay4;
    @BindView(R.id.et_relay4) AppCompatEditText etRelay4;
    @BindView(R.id.chk_relay5) AppCompatCheckBox chkRelay5;
    @BindView(R.id.et_relay5) AppCompatEditText etRelay5;
    @BindView(R.id.chk_relay6) AppCompatCheckBox chkRelay6;
    @BindView(R.id.et_relay6) AppCompatEditText etRelay6;
    @BindView(R.id.chk_relay7) AppCompatCheckBox chkRelay7;
    @BindView(R.id.et_relay7) AppCompatEditText etRelay7;
    @BindView(R.id.chk_relay8) AppCompatCheckBox chkRelay8;
    @BindView(R.id.et_relay8) AppCompatEditText etRelay8;

    /**
     * Taken from the host LoginActivity in onViewCreated. Backup and restore close it, and the
     * delete action, the history dialog and the database file path all go through it.
     */
    private DatabaseHelper dataStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before showSettings and the FAB listener, because both use the bound
        // views.
        ButterKnife.bind(this, view);

        dataStore = ((LoginActivity) getActivity()).getDatabaseHelper();
        showSettings();

        fabSettings.setOnFabItemClickListener(new FabSpeedDial.OnFabItemClickListener() {
            @Override
            public void onFabItemClick(FloatingActionButton fab, TextView label, int itemId) {
                switch (itemId) {
                    case R.id.fab_backup:
                        // Backup does not run here: it first asks for write storage permission,
                        // and the copy happens in onWriteStorageGranted once that permission is
                        // granted.
                        StoragePermissions.requestWriteStorage(SettingsFragment.this);
                        break;
                    case R.id.fab_restore:
                        // Restore likewise starts with a read storage permission request; the list
                        // of backups is shown by onReadStorageGranted.
                        StoragePermissions.requestReadStorage(SettingsFragment.this);
                        break;
                    case R.id.fab_history:
                        showHistory();
                        break;
                    case R.id.fab_delete_database:
                        // Deletion happens only from the confirm button; cancel leaves the
                        // database as it is.
                        confirm(getString(R.string.str_message_database_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataStore.removeDatabase(getActivity());
                                Toasty.b(getActivity(), getString(R.string.str_warning_deleted), Toast.LENGTH_SHORT, true).show();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Fills every field from SettingsStore, which gives its defaults for what was never saved.
     */
    private void showSettings() {
        Context context = getActivity();
        edtMqttServer.setText(SettingsStore.getMqttServer(context));
        // The port is read and saved as text, not parsed here.
        edtMqttPort.setText(SettingsStore.getMqttPort(context));
        edtMqttTopic.setText(SettingsStore.getMqttTopic(context));
        edtMqttTopicRelay.setText(SettingsStore.getMqttTopicRelay(context));
        edtMqttUsername.setText(SettingsStore.getMqttUsername(context));
        edtMqttPassword.setText(SettingsStore.getMqttPassword(context));

        // Each PIN-login checkbox maps to one section: presentation, block management, LED
        // management and settings.
        chkPresentation.setChecked(SettingsStore.isPinLoginPresentation(context));
        chkBlockManagement.setChecked(SettingsStore.isPinLoginBlock(context));
        chkLEDManagement.setChecked(SettingsStore.isPinLoginLED(context));
        chkSettings.setChecked(SettingsStore.isPinLoginSettings(context));

        chkRelay1.setChecked(SettingsStore.isRelay1On(context));
        etRelay1.setText(SettingsStore.getRelay1Name(context));
        chkRelay2.setChecked(SettingsStore.isRelay2On(context));
        etRelay2.setText(SettingsStore.getRelay2Name(context));
        chkRelay3.setChecked(SettingsStore.isRelay3On(context));
        etRelay3.setText(SettingsStore.getRelay3Name(context));
        chkRelay4.setChecked(SettingsStore.isRelay4On(context));
        etRelay4.setText(SettingsStore.getRelay4Name(context));
        chkRelay5.setChecked(SettingsStore.isRelay5On(context));
        etRelay5.setText(SettingsStore.getRelay5Name(context));
        chkRelay6.setChecked(SettingsStore.isRelay6On(context));
        etRelay6.setText(SettingsStore.getRelay6Name(context));
        chkRelay7.setChecked(SettingsStore.isRelay7On(context));
        etRelay7.setText(SettingsStore.getRelay7Name(context));
        chkRelay8.setChecked(SettingsStore.isRelay8On(context));
        etRelay8.setText(SettingsStore.getRelay8Name(context));
    }

    @OnClick(R.id.btn_save)
    public void btnSaveOnClick() {
        Context context = getActivity();
        // Values are saved exactly as typed, with no checks. The port goes in as text, and an
        // empty field is stored as an empty string.
        SettingsStore.saveMQTTSettings(context, edtMqttServer.getText().toString(), edtMqttPort.getText().toString(),
                edtMqttTopic.getText().toString(), edtMqttTopicRelay.getText().toString(),
                edtMqttUsername.getText().toString(), edtMqttPassword.getText().toString());
        SettingsStore.savePinLoginSettings(context, chkPresentation.isChecked(), chkBlockManagement.isChecked(),
                chkLEDManagement.isChecked(), chkSettings.isChecked());
        // The arguments alternate on-flag and name for relays 1 to 8, so their order must match
        // saveRelaySettings.
        SettingsStore.saveRelaySettings(context,
                chkRelay1.isChecked(), etRelay1.getText().toString(), chkRelay2.isChecked(), etRelay2.getText().toString(),
                chkRelay3.isChecked(), etRelay3.getText().toString(), chkRelay4.isChecked(), etRelay4.getText().toString(),
                chkRelay5.isChecked(), etRelay5.getText().toString(), chkRelay6.isChecked(), etRelay6.getText().toString(),
                chkRelay7.isChecked(), etRelay7.getText().toString(), chkRelay8.isChecked(), etRelay8.getText().toString());
        Toasty.b(context, getString(R.string.str_warning_updated), Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Forgets the saved settings, so the fields show what SettingsStore falls back to.
     */
    @OnClick(R.id.btn_default)
    public void btnDefaultOnClick() {
        // apply writes to disk later but clears the in-memory values at once, so the showSettings
        // call below already reads the defaults.
        getActivity().getSharedPreferences("myPrefsMQTTSettings", Context.MODE_PRIVATE).edit().clear().apply();
        getActivity().getSharedPreferences("myPrefsAppSettings", Context.MODE_PRIVATE).edit().clear().apply();
        showSettings();
    }

    /**
     * A tap on the layout's background hides the keyboard for the given view.
     */
    @OnClick(R.id.ly_fragment_settings)
    public void lyHolderOnClick(View view) {
        ((LoginActivity) getActivity()).hideKeyboard(view);
    }

    /**
     * Shows the message with confirm and cancel buttons; cancel only closes the dialog, while
     * confirm runs onConfirm.
     */
    private void confirm(String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.str_confirm, onConfirm)
                .setNegativeButton(R.string.str_cancel, null)
                .create().show();
    }

    private void showHistory() {
        // The adapter is given this fragment along with the stored history.
        final MqttHistoryAdapter adapter = new MqttHistoryAdapter(getActivity(), this, dataStore.getHistory());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.str_mqtt_history)
                .setAdapter(adapter, null)
                .setNeutralButton(R.string.str_clear, null)
                .setPositiveButton(R.string.str_confirm, null)
                .create();
        dialog.show();
        // Set after show, so that the clear button empties the list without closing the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored history, then reloads it so the still-open list shows it
                // emptied.
                dataStore.clearHistory();
                adapter.setEvents(dataStore.getHistory());
            }
        });
    }

    private File getBackupFolder() {
        // An app-specific folder named backup on external storage, which Android removes with the
        // app.
        return getActivity().getExternalFilesDir("backup");
    }

    private static void copy(File from, File to) throws IOException {
        // The source is opened first, so a missing source throws before the target is opened. A
        // failed restore from a vanished file therefore leaves the database file untouched.
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            // Copies in 8192-byte chunks; read returns -1 at the end of the file, which ends the
            // loop.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Copies the database file to the backup folder under a time-stamped name.
     */
    void onWriteStorageGranted() {
        // The yyyyMMdd_HHmmss pattern makes names sort by time when sorted as text, which
        // onReadStorageGranted relies on. Locale.US keeps the digits ASCII on any device locale.
        String name = "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".db";
        // Closes the helper before the copy so that no connection from it holds the file open
        // while the file is read.
        dataStore.close();
        try {
            // getDatabasePath resolves the helper's database name to the file inside the app's
            // database folder.
            copy(getActivity().getDatabasePath(dataStore.getDatabaseName()), new File(getBackupFolder(), name));
            Toasty.b(getActivity(), getString(R.string.str_warning_backup_done), Toast.LENGTH_SHORT, true).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toasty.c(getActivity(), getString(R.string.str_warning_error_occurred), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Lists the backups; the chosen one, once confirmed, is copied over the database file.
     */
    void onReadStorageGranted() {
        // list returns null when the folder cannot be listed. That case becomes an empty list, so
        // the dialog opens with no entries.
        String[] names = getBackupFolder().list();
        final List<String> filenames = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        // Sorting by name orders the backups oldest first, given the time-stamped names written by
        // onWriteStorageGranted.
        Collections.sort(filenames);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.str_restore)
                .setAdapter(new RestoreFileAdapter(getActivity(), filenames), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Tapping a backup only asks for confirmation. which is final so that the
                        // inner listener can read the chosen name.
                        confirm(String.format(getString(R.string.str_message_restore), filenames.get(which)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The file is built again from the folder and the chosen name when
                                // confirm is pressed.
                                restore(new File(getBackupFolder(), filenames.get(which)));
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create().show();
    }

    private void restore(File backup) {
        // Closes the helper before its file is overwritten, as backup does.
        dataStore.close();
        try {
            // Copies over the database file in place; nothing of the current file is kept.
            copy(backup, getActivity().getDatabasePath(dataStore.getDatabaseName()));
            Toasty.b(getActivity(), getString(R.string.str_warning_updated), Toast.LENGTH_SHORT, true).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toasty.c(getActivity(), getString(R.string.str_warning_error_occurred), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Both rationale hooks share one dialog, since read and write requests are explained by the
     * same message.
     */
    void showWriteStorageRationale(PermissionRequest request) {
        showRationale(request);
    }

    void showReadStorageRationale(PermissionRequest request) {
        showRationale(request);
    }

    /**
     * Each button calls a different method of the same PermissionRequest; dismissing the dialog
     * without a button calls neither.
     */
    private void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.str_permission_storage_rationale)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.a();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.b();
                    }
                })
                .create().show();
    }

    /**
     * All four denial hooks show the same long toast and take no further step.
     */
    void onWriteStorageDenied() {
        showPermissionWarning();
    }

    void onWriteStorageNeverAskAgain() {
        showPermissionWarning();
    }

    void onReadStorageDenied() {
        showPermissionWarning();
    }

    void onReadStorageNeverAskAgain() {
        showPermissionWarning();
    }

    private void showPermissionWarning() {
        Toasty.c(getActivity(), getString(R.string.str_warning_permission_denied), Toast.LENGTH_LONG, true).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results, with this fragment, to StoragePermissions; the
        // permission names are not passed on.
        StoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

}
