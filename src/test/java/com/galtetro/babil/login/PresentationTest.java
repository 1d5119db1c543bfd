/*
 * Checks the presentation screen, which lists apartments in a grid, filters them and switches LEDs
 * and relays over MQTT. Most tests first store two apartments through the database helper and then
 * open the screen, driving the category list, spinner drop-downs, grid cells and floating menus
 * directly. Messages are checked in order with waitForMessages after the broker is started; the
 * last test runs without a broker to see the disconnected warning.
 */
package com.galtetro.babil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.Category;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Genre;
import com.galtetro.babil.backup.Led;
import com.galtetro.babil.backup.Seat;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.type.RoomStatus;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PresentationTest extends AppTest {

    private DatabaseHelper db;
    /**
     * Ids of A 1 and B 1, read as positions 0 and 1 of getApartments and passed as item ids in
     * grid clicks.
     */
    private long apartmentA, apartmentB;

    /**
     * Blocks A and B with one apartment each (A 1 for sale, facing north; B 1 sold, facing east),
     * on floors 1 and 2, of apartment types 2+1 and 3+1, lit by LED 1 and 2 of channel 1.
     */
    private void openPresentation() throws Exception {
        startApp();
        db = activity.getDatabaseHelper();
        long blockA = db.insertBlock(new Tag("A")), blockB = db.insertBlock(new Tag("B"));
        long floor1 = db.insertFloor(new Genre("1")), floor2 = db.insertFloor(new Genre("2"));
        long small = db.insertApartmentType(new Category("2+1")), large = db.insertApartmentType(new Category("3+1"));
        // Directions begin with a comma, the form Book splits into single names.
        db.insertApartment(new Book(blockA, floor1, small, 0, "A 1", ", North", "90"));
        db.insertApartment(new Book(blockB, floor2, large, 0, "B 1", ", East", "120"));
        List<Book> apartments = db.getApartments();
        apartmentA = apartments.get(0).getId();
        apartmentB = apartments.get(1).getId();
        db.setApartmentStatus(apartmentA, RoomStatus.SALE);
        db.setApartmentStatus(apartmentB, RoomStatus.SOLD);
        // Two LEDs: index 0 goes to A 1, then index 1 to B 1. The selected flags are swapped
        // between the calls because each assignment takes whichever LEDs are selected.
        long channel = db.insertChannel(new Seat(1, 2));
        List<Led> leds = db.getLedsByChannel(channel);
        leds.get(0).setSelected(true);
        db.assignLedsToApartment(leds, apartmentA);
        leds.get(0).setSelected(false);
        leds.get(1).setSelected(true);
        db.assignLedsToApartment(leds, apartmentB);

        find(R.id.ly_presentation).performClick();
        idle();
        assertTrue(current() instanceof PresentationFragment);
    }

    private GridView grid() {
        return find(R.id.grd_apartments);
    }

    /**
     * Clicks the checkbox inside the drop-down row at position instead of selecting the item, so
     * each tap toggles that option; a second tap on the same position undoes it.
     */
    private void tapDropDown(int spinnerId, int position) {
        Spinner spinner = find(spinnerId);
        spinner.getAdapter().getDropDownView(position, null, spinner).findViewById(R.id.chk_status).performClick();
        idle();
    }

    /**
     * Clicks the holder in the adapter's row view; a second click on the same row clears it again.
     */
    private void tapCategory(int position) {
        ListView list = find(R.id.lv_categories);
        list.getAdapter().getView(position, null, list).findViewById(R.id.ly_category_holder).performClick();
        idle();
    }

    /**
     * Checks the grid shows exactly these names in this order; with none, that it is empty.
     */
    private void assertShown(String... names) {
        assertEquals(names.length, grid().getAdapter().getCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((Book) grid().getAdapter().getItem(i)).getName());
    }

    /**
     * Opens the floating menu by clicking its second child, finds the entry labelled title and
     * checks the entry's container is visible. It then clicks the second child of the label's
     * parent, the entry's own button.
     */
    private void chooseFabItem(int fabId, String title) {
        View fab = find(fabId);
        View mainButton = ((android.view.ViewGroup) fab).getChildAt(1);
        mainButton.performClick();
        View label = findByText(fab, title);
        assertNotNull(title, label);
        assertEquals(View.VISIBLE, ((View) label.getParent().getParent()).getVisibility());
        ((android.view.ViewGroup) label.getParent()).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void filtersNarrowTheGrid() throws Exception {
        openPresentation();
        assertShown("A 1", "B 1");

        // Categories: title, All, A, B, title, All, 1, 2.
        tapCategory(3);
        assertShown("A 1");
        tapCategory(3);
        assertShown("A 1", "B 1");
        tapCategory(7);
        assertShown("A 1");
        tapCategory(7);

        // Types: All, 2+1, 3+1. Statuses: All, sale, reservation, sold, closed. Directions: All,
        // north, south, east, ...
        tapDropDown(R.id.spn_type, 2);
        assertShown("A 1");
        tapDropDown(R.id.spn_type, 2);
        tapDropDown(R.id.spn_status, 1);
        assertShown("B 1");
        tapDropDown(R.id.spn_status, 1);
        // Excluding east leaves A 1; tapping All then includes every direction again, and tapping
        // it once more excludes them all, emptying the grid.
        tapDropDown(R.id.spn_directions, 3);
        assertShown("A 1");
        tapDropDown(R.id.spn_directions, 0);
        assertShown("A 1", "B 1");
        tapDropDown(R.id.spn_directions, 0);
        assertShown();
    }

    @Test
    public void tapTogglesLightsAndPublishesTheChangedChannel() throws Exception {
        startBroker();
        openPresentation();
        // New apartments start lit: A 1 for sale shows 1 on LED 1, B 1 sold shows 3 on LED 2.
        grid().performItemClick(null, 0, apartmentA);
        waitForMessages("leds:8", "leds:4,1,93");
        // isSelected tells whether an apartment is lit: A 1 is off after its first tap.
        assertFalse(db.getApartments().get(0).isSelected());
        grid().performItemClick(null, 1, apartmentB);
        waitForMessages("leds:4,1,93", "leds:4,1,99");
        // A second tap lights A 1 again, while B 1, tapped once, stays off.
        grid().performItemClick(null, 0, apartmentA);
        waitForMessages("leds:4,1,99", "leds:4,1,19");
        assertTrue(db.getApartments().get(0).isSelected());
        assertFalse(db.getApartments().get(1).isSelected());
    }

    @Test
    public void quickTapsAndLeavingStillPublishEachChange() throws Exception {
        startBroker();
        openPresentation();
        // Two taps and an immediate back press: both changes must still reach the broker, in
        // order, after the screen is gone.
        grid().performItemClick(null, 0, apartmentA);
        grid().performItemClick(null, 1, apartmentB);
        activity.onBackPressed();
        idle();
        waitForMessages("leds:8", "leds:4,1,93", "leds:4,1,99");
    }

    @Test
    public void lightsMenuPublishesAndAllOffTurnsEveryApartmentOff() throws Exception {
        startBroker();
        openPresentation();
        // Every apartment is lit in the database first, so All off has lit apartments to clear.
        db.turnOnAllLights();
        chooseFabItem(R.id.fab_lights, activity.getString(R.string.str_lights_all_on_fixed));
        waitForMessages("leds:8", "leds:2,2,9");
        chooseFabItem(R.id.fab_lights, activity.getString(R.string.str_lights_night_mode));
        waitForMessages("leds:2,2,9", "leds:9,9,1");
        chooseFabItem(R.id.fab_lights, activity.getString(R.string.str_lights_all_off));
        // All off also clears the selected flag of every apartment.
        waitForMessages("leds:9,9,1", "leds:8");
        for (Book apartment : db.getApartments())
            assertFalse(apartment.isSelected());
    }

    @Test
    public void enabledRelayIsSwitchedOnAndOff() throws Exception {
        startBroker();
        startApp();
        // Only the third of the eight relay flag and name pairs is enabled, with the name
        // Fountain.
        SettingsStore.saveRelaySettings(app, false, "", false, "", true, "Fountain", false, "", false, "", false, "", false, "", false, "");
        find(R.id.ly_presentation).performClick();
        idle();
        // Disabled relays get no entry in the menu, so none reads Röle 1.
        assertTrue(findByText(find(R.id.fab_relay), "Röle 1") == null);
        chooseFabItem(R.id.fab_relay, "Fountain");
        waitForMessages("relays:3,1");
        // Choosing the same relay again switches it off.
        chooseFabItem(R.id.fab_relay, "Fountain");
        waitForMessages("relays:3,1", "relays:3,0");
    }

    @Test
    public void quickActionStoresTheStatusAndInfoShowsTheApartment() throws Exception {
        openPresentation();
        // Cells come straight from the adapter; cell keeps A 1's view for the colour check and the
        // later clicks.
        View cell = grid().getAdapter().getView(0, null, grid());
        // Each lit cell keeps the colour of its own status: A 1 for sale, though B 1 sold was
        // painted after it.
        grid().getAdapter().getView(1, null, grid());
        assertEquals(Color.parseColor(SettingsStore.getSaleColor(app)),
                ((GradientDrawable) cell.findViewById(R.id.rl_apartment_holder).getBackground()).getColor().getDefaultColor());
        // A long press opens a popup of statuses; choosing sold closes it and stores SOLD for A 1.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), cell, 0, apartmentA);
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((View) findByText(popup.getContentView(), activity.getString(R.string.str_sold)).getParent()).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals(RoomStatus.SOLD, db.getApartments().get(0).getStatus());

        // The info dialog shows name, block, type and the first direction without the leading
        // comma.
        cell.findViewById(R.id.img_apartment_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("A 1", ((TextView) info.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("A", ((TextView) info.findViewById(R.id.txt_block)).getText().toString());
        assertEquals("2+1", ((TextView) info.findViewById(R.id.txt_apartment_type)).getText().toString());
        assertEquals("North", ((TextView) info.findViewById(R.id.txt_directions)).getText().toString());
    }

    @Test
    public void warningButtonShowsWhileDisconnectedAndOffersReconnect() throws Exception {
        // No broker is started here, so the warning button shows.
        openPresentation();
        View warning = find(R.id.fab_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_try_connect_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button asks to connect again; with no broker the app stays disconnected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isMqttConnected());
    }

}
