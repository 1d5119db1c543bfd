/*
 * Drives the block-management tabs of a started LoginActivity through their views and checks the
 * results in the app's database. Each test calls start, which runs the app to its menu and then
 * takes the database helper; openTab then shows the tab holder and moves its pager to a page.
 * Input goes through type, which only sets text, and through click and longPress, which run the
 * main looper afterwards so that work the views posted is done before the assertions. Deletions go
 * through confirm, which presses the positive button of the latest dialog.
 */
package com.galtetro.babil.addData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtetro.babil.AppTest;
import com.galtetro.babil.R;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Genre;
import com.galtetro.babil.backup.Led;
import com.galtetro.babil.backup.Seat;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.backup.Category;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BlockManagementTest extends AppTest {

    /**
     * Set only in start, so every test must call start before touching it.
     */
    private DatabaseHelper db;

    private void start() throws Exception {
        startApp();
        // Taken after startApp because the activity exists only once startApp has run.
        db = activity.getDatabaseHelper();
    }

    private void openTab(int page) {
        activity.showBlockManagement();
        // Running the looper attaches the tab holder before find looks for its pager.
        idle();
        ((ViewPager) find(R.id.view_pager)).setCurrentItem(page);
        // Attaches the chosen page, so tab can find its fragment right after this call.
        idle();
    }

    /**
     * Sets the text without running the looper; the click that follows does that.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private void longPress(Fragment fragment, int listId, int position) {
        AdapterView<?> list = fragment.getView().findViewById(listId);
        // Calls the listener directly with no row view and id 0, so the list needs no laid-out
        // rows and only the position picks the entry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        idle();
    }

    @Test
    public void blocksAreAddedAndDeletedWithTheirApartmentsAndLeds() throws Exception {
        start();
        openTab(0);
        AddBlockFragment blocks = tab(AddBlockFragment.class);
        // An empty name adds no block, as the next assertion checks.
        click(blocks, R.id.btn_add);
        assertEquals(0, db.getBlocks().size());
        type(blocks, R.id.edt_block_name, "A");
        click(blocks, R.id.btn_add);
        List<Tag> stored = db.getBlocks();
        assertEquals("A", stored.get(0).getName());
        // The list adapter must show the new block at once, not only the database.
        assertEquals(1, blocks.lvData.getAdapter().getCount());

        // An apartment in block A and a LED assigned to it give the block delete something to
        // cascade to.
        db.insertApartment(new Book(stored.get(0).getId(), 1, 1, 0, "A 1", "", "90"));
        long channel = db.insertChannel(new Seat(1, 2));
        List<Led> leds = db.getLedsByChannel(channel);
        leds.get(0).setSelected(true);
        db.assignLedsToApartment(leds, db.getApartments().get(0).getId());

        longPress(blocks, R.id.lv_data, 0);
        confirm();
        assertEquals(0, db.getBlocks().size());
        assertEquals(0, db.getApartments().size());
        // After the delete the LED still exists in its channel, but its apartment id is back to 0.
        assertEquals(0, db.getLedsByChannel(channel).get(0).getApartmentId());
        assertEquals(0, blocks.lvData.getAdapter().getCount());
    }

    @Test
    public void tabsCloseWithTheirScreen() throws Exception {
        start();
        // Page 5 is the apartment list; leaving must also close every tab the pager attached on
        // the way.
        openTab(5);
        leaveAndCheckTheTabsClosed();
    }

    @Test
    public void floorsApartmentTypesAndTypesAreAdded() throws Exception {
        start();
        openTab(1);
        type(tab(AddFloorFragment.class), R.id.edt_floor_name, "Ground");
        click(tab(AddFloorFragment.class), R.id.btn_add);
        assertEquals("Ground", db.getFloors().get(0).getName());

        ((ViewPager) find(R.id.view_pager)).setCurrentItem(3);
        idle();
        // With page 3 current, tab finds both the apartment-type and the type fragment, so neither
        // needs a page change of its own.
        type(tab(AddApartmentTypeFragment.class), R.id.edt_apartment_type_name, "2+1");
        click(tab(AddApartmentTypeFragment.class), R.id.btn_add);
        type(tab(AddTypeFragment.class), R.id.edt_type_name, "Duplex");
        click(tab(AddTypeFragment.class), R.id.btn_add);
        assertEquals("2+1", db.getApartmentTypes().get(0).getName());
        assertEquals("Duplex", db.getTypes().get(0).getName());

        // Types are deleted with the same long press and confirm as blocks.
        longPress(tab(AddTypeFragment.class), R.id.lv_data, 0);
        confirm();
        assertEquals(0, db.getTypes().size());
    }

    @Test
    public void floorRangeRejectsMissingOrInvertedNumbers() throws Exception {
        start();
        openTab(1);
        click(tab(AddFloorFragment.class), R.id.btn_multiple_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each row holds start, end and the name of the string resource with the expected warning,
        // which getIdentifier resolves to an id.
        String[][] rejected = {{"", "3", "str_warning_floor_name_start"}, {"1", "", "str_warning_floor_name_end"},
                {"3", "1", "str_warning_floor_name_not_valid_start_end"}};
        ((EditText) dialog.findViewById(R.id.edt_floor_name_prefix)).setText("F");
        ((EditText) dialog.findViewById(R.id.edt_floor_name_suffix)).setText("a");
        for (String[] input : rejected) {
            ((EditText) dialog.findViewById(R.id.edt_floor_name_start)).setText(input[0]);
            ((EditText) dialog.findViewById(R.id.edt_floor_name_end)).setText(input[1]);
            dialog.findViewById(R.id.btn_add).performClick();
            int message = activity.getResources().getIdentifier(input[2], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
            // A rejected range must store no floor at all.
            assertEquals(0, db.getFloors().size());
        }
        ((EditText) dialog.findViewById(R.id.edt_floor_name_start)).setText("2");
        ((EditText) dialog.findViewById(R.id.edt_floor_name_end)).setText("4");
        // The preview joins prefix, start number and suffix: F, 2 and a give F2a.
        assertEquals("F2a", ((TextView) dialog.findViewById(R.id.txt_floor_name_preview)).getText().toString());
        dialog.findViewById(R.id.btn_add).performClick();
        List<Genre> floors = db.getFloors();
        // The range 2 to 4 includes both ends, so three floors are stored, from F2a to F4a.
        assertEquals(3, floors.size());
        assertEquals("F2a", floors.get(0).getName());
        assertEquals("F4a", floors.get(2).getName());
    }

    @Test
    public void apartmentsAreAddedFromTheFormAfterItsWarnings() throws Exception {
        start();
        // With one block, floor and apartment type each, position 0 of every spinner selects the
        // only entry.
        long block = db.insertBlock(new Tag("A"));
        long floor = db.insertFloor(new Genre("1"));
        long apartmentType = db.insertApartmentType(new Category("2+1"));
        openTab(4);
        AddApartmentFragment form = tab(AddApartmentFragment.class);
        String[] warnings = {"str_warning_block_selection", "str_warning_floor_selection",
                "str_warning_apartment_type_selection", "str_warning_apartment_no"};
        Spinner[] spinners = {form.spnBlocks, form.spnFloors, form.spnApartmentTypes};
        // Each click shows the next warning in order. Selecting position 0 of the matching spinner
        // satisfies that check, and the fourth warning, for the apartment number, remains until a
        // number is typed below.
        for (int i = 0; i < warnings.length; i++) {
            click(form, R.id.btn_add);
            int message = activity.getResources().getIdentifier(warnings[i], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
            if (i < spinners.length) spinners[i].setSelection(0);
        }
        assertEquals(0, db.getApartments().size());
        // An eleven-digit number makes the add fail with the error toast and store nothing.
        type(form, R.id.edt_apartment_no, "99999999999");
        // The count is taken before the click, so waitForToast only accepts a toast shown after
        // it.
        int toasts = ShadowToast.shownToastCount();
        click(form, R.id.btn_add);
        waitForToast(toasts, activity.getString(R.string.str_warning_error_occurred));
        assertEquals(activity.getString(R.string.str_warning_error_occurred), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getApartments().size());

        click(form, R.id.txt_directions);
        Dialog directions = ShadowDialog.getLatestDialog();
        ((CheckBox) directions.findViewById(R.id.chk_north)).setChecked(true);
        ((CheckBox) directions.findViewById(R.id.chk_east)).setChecked(true);
        directions.findViewById(R.id.btn_confirm).performClick();
        // The checked directions appear in the form joined by a comma and a space.
        assertEquals("North, East", form.txtDirections.getText().toString());

        type(form, R.id.edt_apartment_name, "A");
        type(form, R.id.edt_apartment_no, "5");
        type(form, R.id.edt_apartment_count, "3");
        click(form, R.id.btn_add);
        // The add click only opens the confirmation; the count is taken before confirm because the
        // work runs after it and ends with a toast.
        toasts = ShadowToast.shownToastCount();
        confirm();
        waitForToast(toasts, activity.getString(R.string.str_warning_added));
        List<Book> apartments = db.getApartments();
        // A count of 3 from number 5 gives A 5, A 6 and A 7.
        assertEquals(3, apartments.size());
        assertEquals("A 5", apartments.get(0).getName());
        assertEquals("A 7", apartments.get(2).getName());
        assertEquals(block, apartments.get(0).getBlockId());
        assertEquals(floor, apartments.get(0).getFloorId());
        assertEquals(apartmentType, apartments.get(0).getApartmentTypeId());
        // The stored directions begin with a comma and space before the first direction.
        assertEquals(", North, East", apartments.get(0).getDirections());
    }

    @Test
    public void apartmentIsEditedAndDeleted() throws Exception {
        start();
        long block = db.insertBlock(new Tag("A"));
        // A second block lets the edit move the apartment from block A to block B.
        long otherBlock = db.insertBlock(new Tag("B"));
        long floor = db.insertFloor(new Genre("1"));
        long apartmentType = db.insertApartmentType(new Category("2+1"));
        db.insertApartment(new Book(block, floor, apartmentType, 0, "A 1", ", North", "90"));
        openTab(5);
        ListApartmentFragment list = tab(ListApartmentFragment.class);
        // A click on row 0 opens the edit dialog filled from the stored apartment.
        list.lvApartments.getOnItemClickListener().onItemClick(list.lvApartments, null, 0, 0);
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = (EditText) edit.findViewById(R.id.edt_apartment_name);
        assertEquals("A 1", name.getText().toString());
        assertEquals("90", ((EditText) edit.findViewById(R.id.edt_square_meter)).getText().toString());
        // Position 0 is block A, the first one inserted.
        assertEquals(0, ((Spinner) edit.findViewById(R.id.spn_blocks)).getSelectedItemPosition());

        name.setText("B 1");
        ((Spinner) edit.findViewById(R.id.spn_blocks)).setSelection(1);
        edit.findViewById(R.id.btn_update).performClick();
        Book stored = db.getApartments().get(0);
        assertEquals("B 1", stored.getName());
        // Spinner position 1 maps to block B.
        assertEquals(otherBlock, stored.getBlockId());
        // Directions are not touched in the dialog, so they keep their stored value.
        assertEquals(", North", stored.getDirections());

        longPress(list, R.id.lv_apartments, 0);
        confirm();
        assertEquals(0, db.getApartments().size());
    }

}
