/*
 * Checks the main menu: a PIN dialog guarding one section, back navigation from each entry and
 * from the licences screen, and the two back presses needed to leave the app. The latest dialog
 * and toast are read through Robolectric shadows.
 */
package com.galtetro.babil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.addData.DataInputHolderFragment;
import com.galtetro.babil.channel.ChannelInputHolderFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    private void tap(int id) {
        find(id).performClick();
        idle();
    }

    /**
     * Fills the PIN field of the latest dialog and presses OK; that dialog must be showing.
     */
    private void enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pin)).setText(pin);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void pinGuardsASectionUntilTheRightPin() throws Exception {
        startApp();
        // With only the second flag set, the test expects the block and floor entry to ask for a
        // PIN and the LED entry not to.
        SettingsStore.savePinLoginSettings(app, false, true, false, false);

        tap(R.id.ly_management_block_floor);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty PIN brings the PIN login title as a toast and a wrong PIN a warning; both keep
        // the menu on screen.
        enterPin("");
        assertEquals(activity.getString(R.string.str_title_pin_login), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof MenuFragment);
        enterPin("0000");
        assertEquals(activity.getString(R.string.str_warning_wrong_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof MenuFragment);
        // The right PIN is the app's PIN string resource.
        enterPin(activity.getString(R.string.str_settings_app_pin));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof DataInputHolderFragment);

        // Without its flag a section opens at once.
        activity.onBackPressed();
        idle();
        tap(R.id.ly_management_led);
        assertTrue(current() instanceof ChannelInputHolderFragment);
    }

    @Test
    public void backReturnsToTheParentScreenAndTwiceLeaves() throws Exception {
        startApp();
        int[] entries = {R.id.ly_settings, R.id.ly_about, R.id.ly_presentation, R.id.ly_management_block_floor, R.id.ly_management_led};
        for (int entry : entries) {
            tap(entry);
            assertFalse(current() instanceof MenuFragment);
            activity.onBackPressed();
            idle();
            assertTrue(current() instanceof MenuFragment);
        }

        tap(R.id.ly_about);
        tap(R.id.btn_about_licences);
        assertTrue(current() instanceof LicencesFragment);
        activity.onBackPressed();
        idle();
        // From licences, back goes to About first; the next press returns to the menu.
        assertTrue(current() instanceof AboutFragment);
        activity.onBackPressed();
        idle();

        // On the menu the first press only shows the exit hint.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The hint resets after 1.5 s, so one more press only shows it again.
        shadowOf(Looper.getMainLooper()).idleFor(1600, TimeUnit.MILLISECONDS);
        // After the reset this counts as a first press again; only the next one, in time, finishes
        // the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

}
