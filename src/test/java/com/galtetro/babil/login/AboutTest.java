/*
 * Checks the About screen: its version text, the intents its entries start, copying the mail
 * address on a long press, the warning when no app can take the mail chooser, and the licences
 * list. Started intents are read from Robolectric's record instead of being run.
 */
package com.galtetro.babil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {

    /**
     * Clicks the view and returns the next recorded started intent, or null if none; each call
     * takes one intent off the record, so checks must follow the order of the taps.
     */
    private Intent tap(int id) {
        find(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesDialMailAndBrowseAndCopyOnLongPress() throws Exception {
        startApp();
        activity.showAbout();
        idle();
        assertEquals("Version 1.5.1.14", ((TextView) find(R.id.txt_support_version)).getText().toString());

        Intent dial = tap(R.id.ly_call_admin);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.str_admin_phone), dial.getDataString());
        assertEquals(activity.getString(R.string.str_web_site_url), tap(R.id.ly_web_site).getDataString());
        assertEquals(activity.getString(R.string.str_instagram_url), tap(R.id.img_instagram).getDataString());
        Intent mail = tap(R.id.ly_send_email);
        // Mail goes through a chooser, so the send intent itself is its EXTRA_INTENT, carrying the
        // mailto: address.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.str_mail_address), sendTo.getDataString());

        find(R.id.ly_send_email).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.str_mail_address), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.str_warning_copy), ShadowToast.getTextOfLatestToast());

        // With no app to send mail, the chooser cannot start.
        shadowOf(app).checkActivities(true);
        // The test expects a warning toast from this click, not an exception.
        find(R.id.ly_send_email).performClick();
        assertEquals(activity.getString(R.string.str_warning_no_mail_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licencesListsTheLibraries() throws Exception {
        startApp();
        activity.showAbout();
        idle();
        find(R.id.btn_about_licences).performClick();
        idle();
        assertTrue(current() instanceof LicencesFragment);
        // Each check lays out again and looks the list up afresh, as the fragment, its view or the
        // adapter may not exist yet.
        waitFor(new Condition() {
            public boolean met() {
                layout();
                RecyclerView list = findList();
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        assertTrue(findList().getAdapter().getItemCount() > 0);
    }

    /**
     * Searches the fragment in the main container; null while there is no fragment or no view yet.
     */
    private RecyclerView findList() {
        android.support.v4.app.Fragment libs = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return libs == null || libs.getView() == null ? null : (RecyclerView) findFirst(libs.getView(), RecyclerView.class);
    }

    /**
     * Depth-first search in child order: root itself if it matches, else the first match below it,
     * or null.
     */
    private static android.view.View findFirst(android.view.View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = findFirst(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

}
