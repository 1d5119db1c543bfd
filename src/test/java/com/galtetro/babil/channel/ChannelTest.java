/*
 * Drives the LED management tabs with Robolectric and checks the results in the database, in
 * toasts and in published messages. Each test starts the app, opens a pager tab and works the
 * fragment's views directly. The tests add, resize and delete a channel, switch a channel's
 * lights, preview and assign LEDs to an apartment, and detach LEDs from it. Tests that expect
 * messages start the broker before the app.
 */
package com.galtetro.babil.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Led;
import com.galtetro.babil.backup.Order;
import com.galtetro.babil.backup.Seat;
import com.galtetro.babil.backup.Tag;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChannelTest extends AppTest {

    private DatabaseHelper db;

    /**
     * Opens LED management and turns the pager to page: 0 is the add tab, 1 the match tab and 2
     * the list tab.
     */
    private void openTab(int page) {
        activity.showLedManagement();
        idle();
        ((ViewPager) find(R.id.view_pager)).setCurrentItem(page);
        idle();
    }

    /**
     * Clicks the first channel row, enters count in the dialog that opens and presses OK; the
     * caller then dismisses or confirms what follows.
     */
    private void setLedCount(ListView list, String count) {
        list.performItemClick(null, 0, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.display)).setText(count);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void channelIsAddedResizedAndDeleted() throws Exception {
        startApp();
        db = activity.getDatabaseHelper();
        openTab(0);
        AddChannelFragment channels = tab(AddChannelFragment.class);
        ((EditText) channels.getView().findViewById(R.id.edt_channel_no)).setText("1");
        ((EditText) channels.getView().findViewById(R.id.edt_led_count)).setText("5");
        // The toast count is read before the click so waitForToast waits for a new toast rather
        // than matching an earlier one.
        int toasts = ShadowToast.shownToastCount();
        channels.getView().findViewById(R.id.btn_add).performClick();
        waitForToast(toasts, activity.getString(R.string.str_warning_added));
        long channel = db.getChannels().get(0).getId();
        assertEquals(5, db.getLedsByChannel(channel).size());

        ListView list = channels.getView().findViewById(R.id.lv_data);
        // A count of 0 is refused with a warning while the dialog stays open, so it is dismissed
        // before the next try.
        setLedCount(list, "0");
        assertEquals(activity.getString(R.string.str_warning_led_count), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // Growing from 5 to 8 LEDs numbers the new ones on from the old: index 7 holds LED number
        // 8.
        setLedCount(list, "8");
        toasts = ShadowToast.shownToastCount();
        confirm();
        waitForToast(toasts, activity.getString(R.string.str_warning_updated));
        assertEquals(8, db.getLedsByChannel(channel).size());
        assertEquals(8, db.getLedsByChannel(channel).get(7).getNumber());
        // The trailing space must still be read as 3; shrinking removes LEDs and also updates the
        // channel's own count.
        setLedCount(list, "3 ");
        toasts = ShadowToast.shownToastCount();
        confirm();
        waitForToast(toasts, activity.getString(R.string.str_warning_updated));
        assertEquals(3, db.getLedsByChannel(channel).size());
        assertEquals(3, db.getChannels().get(0).getLedCount());

        // After the long press is confirmed, the channel and its LEDs are both gone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(0, db.getChannels().size());
        assertEquals(0, db.getLedsByChannel(channel).size());
    }

    @Test
    public void tabsCloseWithTheirScreen() throws Exception {
        startApp();
        openTab(0);
        leaveAndCheckTheTabsClosed();
    }

    @Test
    public void lightIconTurnsTheChannelOnAndOff() throws Exception {
        startBroker();
        startApp();
        activity.getDatabaseHelper().insertChannel(new Seat(4, 3));
        openTab(0);
        ListView list = tab(AddChannelFragment.class).getView().findViewById(R.id.lv_data);
        // The row view comes straight from the adapter, built anew for each tap, rather than from
        // a laid-out list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_lights).performClick();
        // Each wait lists every message expected so far, in order: the first comes before any tap
        // and each tap adds one.
        waitForMessages("leds:8", "leds:3,4,7");
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_lights).performClick();
        // Leaving the screen at once still sends the change.
        activity.onBackPressed();
        idle();
        waitForMessages("leds:3,4,7", "leds:3,4,0");
        assertEquals(Arrays.asList("leds:8", "leds:3,4,7", "leds:3,4,0"), published);
    }

    @Test
    public void matchAssignsTheSelectedLedsAfterAPreview() throws Exception {
        startBroker();
        startApp();
        db = activity.getDatabaseHelper();
        long block = db.insertBlock(new Tag("A"));
        db.insertApartment(new Book(block, 0, 0, 0, "A 1", "", ""));
        long channel = db.insertChannel(new Seat(2, 5));
        openTab(1);
        MatchChannelFragment match = tab(MatchChannelFragment.class);
        match.loadData();
        // The spinners report their first selection once laid out, which reloads both grids.
        layout();
        GridView apartments = match.getView().findViewById(R.id.grd_apartments);
        GridView leds = match.getView().findViewById(R.id.grd_leds);

        // With no apartment or LED selected, assigning only warns.
        match.getView().findViewById(R.id.btn_assign).performClick();
        assertEquals(activity.getString(R.string.str_warning_led_assignment), ShadowToast.getTextOfLatestToast());

        // Each LED tap publishes a preview, so the expected list grows by one message per tap.
        apartments.performItemClick(null, 0, 0);
        leds.getAdapter().getView(1, null, leds).findViewById(R.id.ly_led_holder).performClick();
        leds.getAdapter().getView(2, null, leds).findViewById(R.id.ly_led_holder).performClick();
        waitForMessages("leds:8", "leds:4,2,95999", "leds:4,2,95599");
        assertEquals(Arrays.asList("leds:8", "leds:4,2,95999", "leds:4,2,95599"), published);

        // Assigning stores the previewed LEDs for the apartment: positions 1 and 2 on channel 2
        // become LED numbers 2 and 3.
        match.getView().findViewById(R.id.btn_assign).performClick();
        Order detail = db.getApartmentDetail(db.getApartments().get(0).getId());
        assertEquals(1, detail.getChannels().size());
        assertEquals(2, detail.getChannels().get(0).getChannelNo());
        assertEquals(Arrays.asList(2L, 3L), detail.getChannels().get(0).getLedNumbers());
        // The assigned LEDs are taken now: a tap on one changes nothing.
        leds.getAdapter().getView(1, null, leds).findViewById(R.id.ly_led_holder).performClick();
        assertTrue(db.getLedsByChannel(channel).get(1).getApartmentId() != 0);
    }

    @Test
    public void listDetachesUntickedLedsAndAllOnLongPress() throws Exception {
        startApp();
        db = activity.getDatabaseHelper();
        long block = db.insertBlock(new Tag("A"));
        db.insertApartment(new Book(block, 0, 0, 0, "A 1", "", ""));
        long apartment = db.getApartments().get(0).getId();
        long channel = db.insertChannel(new Seat(2, 5));
        List<Led> all = db.getLedsByChannel(channel);
        // Indexes 1 and 2 are selected before assigning, so the apartment starts with LED numbers
        // 2 and 3 of channel 2.
        all.get(1).setSelected(true);
        all.get(2).setSelected(true);
        db.assignLedsToApartment(all, apartment);

        openTab(2);
        ListChannelFragment list = tab(ListChannelFragment.class);
        list.loadChannels();
        ListView rows = list.getView().findViewById(R.id.lv_apartments);
        assertEquals(1, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The dialog window is measured and laid out by hand, within 800 by 800, before an item of
        // its list is clicked.
        window.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        // Item 1 is LED number 3; unticking it and confirming leaves only LED 2 on the apartment.
        dialog.getListView().performItemClick(null, 1, 0);
        confirm();
        assertEquals(Arrays.asList(2L), db.getApartmentDetail(apartment).getChannels().get(0).getLedNumbers());

        // Confirming the long press detaches every LED, so the apartment has no channels left.
        AdapterView<?> reloaded = list.getView().findViewById(R.id.lv_apartments);
        reloaded.getOnItemLongClickListener().onItemLongClick(reloaded, null, 0, 0);
        confirm();
        assertEquals(0, db.getApartmentDetail(apartment).getChannels().size());
    }

}
