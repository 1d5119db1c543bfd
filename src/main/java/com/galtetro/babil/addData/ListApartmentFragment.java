/*
 * Shows the stored apartments in a list and lets the user delete or edit them. loadData, which the
 * holder fragment calls when this page is selected, reads the apartments and four lookup lists
 * from the database helper. It appends a placeholder with id 0 to each lookup list and builds the
 * list and spinner adapters; the list has no items until it runs. A tap opens an edit dialog with
 * its spinners preset to the apartment's stored ids, and a long tap asks before deleting. A
 * compass dialog edits the directions text, which is shared through a field and kept with a
 * leading ", " separator.
 */
package com.galtetro.babil.addData;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.galtetro.babil.R;
import com.galtetro.babil.adapter2.ActivityChoiceSpinnerAdapter;
import com.galtetro.babil.adapter2.ActivityHolderSpinnerAdapter;
import com.galtetro.babil.adapter2.ActivityItemSpinnerAdapter;
import com.galtetro.babil.adapter2.ActivitySpinnerAdapter;
import com.galtetro.babil.adapter2.ApartmentListAdapter;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.Category;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Genre;
import com.galtetro.babil.backup.Publisher;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.login.LoginActivity;

import timber.log.Timber;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListApartmentFragment extends Fragment {
    private ActivityChoiceSpinnerAdapter blockAdapter;
    private ActivityHolderSpinnerAdapter floorAdapter;
    private ActivitySpinnerAdapter apartmentTypeAdapter;
    private ActivityItemSpinnerAdapter typeAdapter;
    private ApartmentListAdapter apartmentAdapter;

    private List<Tag> blocks;
    private List<Genre> floors;
    private List<Category> apartmentTypes;
    private List<Publisher> types;
    private DatabaseHelper apartmentDao;
    private List<Book> apartments;
    @BindView(R.id.lv_apartments)
    ListView lvApartments;

    private View rootView;
    /**
     * Directions of the apartment being edited, such as ", A, B" for two directions A and B. It is
     * set when the edit dialog opens, rebuilt by the compass dialog and written by Update.
     */
    private String directions = "";
    /**
     * Spinner positions found in onListItemClick and applied later by the posted runnable. They
     * are fields because the search loops reassign them and the inner class must still read them.
     */
    int selectedBlockIndex, selectedFloorIndex, selectedApartmentTypeIndex, selectedTypeIndex;
    /**
     * Label in the currently open edit dialog; the compass dialog writes its result here.
     */
    private AppCompatTextView directionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_data, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
    }

    /**
     * Rebuilds all lists and adapters from the database helper on each call, replacing the earlier
     * ones, so the spinners and list reflect the database at the time the page is selected.
     */
    public void loadData() {
        apartmentDao = ((LoginActivity) getActivity()).getDatabaseHelper();
        apartments = apartmentDao.getApartments();
        apartmentAdapter = new ApartmentListAdapter(getActivity(), apartments);
        lvApartments.setAdapter(apartmentAdapter);

        blocks = apartmentDao.getBlocks();
        floors = apartmentDao.getFloors();
        apartmentTypes = apartmentDao.getApartmentTypes();
        types = apartmentDao.getTypes();

        // Each placeholder goes at the end of its list, so its index is size() - 1, the default
        // selection in onListItemClick. Its id 0 is what Update stores if the placeholder stays
        // selected.
        blocks.add(new Tag(0, getString(R.string.str_choose_block)));
        floors.add(new Genre(0, getString(R.string.str_choose_floor)));
        apartmentTypes.add(new Category(0, getString(R.string.str_choose_apartment_type)));
        types.add(new Publisher(0, getString(R.string.str_choose_type)));

        blockAdapter = new ActivityChoiceSpinnerAdapter(getActivity(), blocks);
        floorAdapter = new ActivityHolderSpinnerAdapter(getActivity(), floors);
        apartmentTypeAdapter = new ActivitySpinnerAdapter(getActivity(), apartmentTypes);
        typeAdapter = new ActivityItemSpinnerAdapter(getActivity(), types);
    }

    @OnItemLongClick(R.id.lv_apartments)
    public boolean onListItemLongClick(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database row is deleted first, because its id is read from the list entry
                // that the next line removes; the adapter then redraws from the shortened list.
                apartmentDao.deleteApartment(apartments.get(position).getId());
                apartments.remove(position);
                apartmentAdapter.notifyDataSetChanged();
                Toasty.b(getActivity(), getString(R.string.str_warning_deleted), Toast.LENGTH_SHORT, true).show();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The apartment's name fills the placeholder in the confirmation message.
        builder.setMessage(String.format(getString(R.string.str_message_apartment_delete), apartments.get(position).getName()));
        builder.create().show();

        return true;
    }

    @OnItemClick(R.id.lv_apartments)
    public void onListItemClick(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_apartment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final AppCompatSpinner spnBlocks = dialog.findViewById(R.id.spn_blocks);
        final AppCompatSpinner spnFloors = dialog.findViewById(R.id.spn_floors);
        final AppCompatSpinner spnApartmentTypes = dialog.findViewById(R.id.spn_apartment_types);
        final AppCompatSpinner spnTypes = dialog.findViewById(R.id.spn_types);

        final AppCompatEditText apartmentNameEdit = dialog.findViewById(R.id.edt_apartment_name);
        directionText = dialog.findViewById(R.id.txt_directions);
        final AppCompatEditText squareMeterEdit = dialog.findViewById(R.id.edt_square_meter);

        final Book apartment = apartments.get(position);

        spnBlocks.setAdapter(blockAdapter);
        spnFloors.setAdapter(floorAdapter);
        spnApartmentTypes.setAdapter(apartmentTypeAdapter);
        spnTypes.setAdapter(typeAdapter);
        apartmentNameEdit.setText(apartment.getName());
        squareMeterEdit.setText(apartment.getSquareMeter());
        directions = apartment.getDirections();
        // Stored directions start with a ", " separator
        if (directions.length() > 2) {
            // Example: a stored ", A, B" has length 6, so the label shows "A, B"; a value of two
            // characters or fewer shows as empty.
            directionText.setText(directions.substring(2, directions.length()));
        } else {
            directionText.setText("");
        }

        // Each search maps a stored id to a spinner position. If no id matches, the placeholder at
        // the end of the list stays selected.
        selectedBlockIndex = blocks.size() - 1;
        selectedFloorIndex = floors.size() - 1;
        selectedApartmentTypeIndex = apartmentTypes.size() - 1;
        selectedTypeIndex = types.size() - 1;
        // Example: blocks with ids 3 and 7 plus the placeholder give size 3. Block id 7 selects
        // index 1, while id 9 keeps index 2, the placeholder. An id of 0 matches the placeholder
        // when no earlier entry has that id.
        for (int i = 0; i < blocks.size(); i++) {
            if (apartment.getBlockId() == blocks.get(i).getId()) {
                selectedBlockIndex = i;
                break;
            }
        }
        for (int i = 0; i < floors.size(); i++) {
            if (apartment.getFloorId() == floors.get(i).getId()) {
                selectedFloorIndex = i;
                break;
            }
        }
        for (int i = 0; i < apartmentTypes.size(); i++) {
            if (apartment.getApartmentTypeId() == apartmentTypes.get(i).getId()) {
                selectedApartmentTypeIndex = i;
                break;
            }
        }
        for (int i = 0; i < types.size(); i++) {
            if (apartment.getTypeId() == types.get(i).getId()) {
                selectedTypeIndex = i;
                break;
            }
        }

        // Logs the type list's length, placeholder included, under the tag SIZE.
        Timber.tag("SIZE").d(String.valueOf(types.size()));

        // Select the stored values shortly after the dialog is set up
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spnBlocks.setSelection(selectedBlockIndex);
                        spnFloors.setSelection(selectedFloorIndex);
                        spnApartmentTypes.setSelection(selectedApartmentTypeIndex);
                        spnTypes.setSelection(selectedTypeIndex);
                    }
                });
            }
        };
        // The selections are applied 10 milliseconds after this call rather than immediately.
        handler.postDelayed(r, 10);

        // Tapping the directions label opens the compass dialog, which changes the shared
        // directions field and this label.
        directionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDirectionDialog();
            }
        });

        AppCompatButton btnCancel = dialog.findViewById(R.id.btn_cancel);
        AppCompatButton btnDelete = dialog.findViewById(R.id.btn_delete);
        AppCompatButton btnUpdate = dialog.findViewById(R.id.btn_update);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Delete reuses the long-click confirmation; the edit dialog closes at once, whether or
        // not the deletion is later confirmed.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListItemLongClick(position);
                dialog.dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each spinner position indexes its lookup list with the placeholder included, so
                // a placeholder selection stores id 0. The type id falls back to 0 when the type
                // list holds only the placeholder.
                apartmentDao.updateApartment(apartment.getId(),
                        blocks.get(spnBlocks.getSelectedItemPosition()).getId(),
                        floors.get(spnFloors.getSelectedItemPosition()).getId(),
                        apartmentTypes.get(spnApartmentTypes.getSelectedItemPosition()).getId(),
                        types.size() > 1 ? types.get(spnTypes.getSelectedItemPosition()).getId() : 0,
                        apartmentNameEdit.getText().toString().trim(),
                        directions,
                        squareMeterEdit.getText().toString());

                // Mirrors the database update in the in-memory apartment so that
                // notifyDataSetChanged redraws the row with the new ids, names, text and area.
                apartments.get(position).setBlockId(blocks.get(spnBlocks.getSelectedItemPosition()).getId());
                apartments.get(position).setBlockName(blocks.get(spnBlocks.getSelectedItemPosition()).getName());
                apartments.get(position).setFloorId(floors.get(spnFloors.getSelectedItemPosition()).getId());
                apartments.get(position).setFloorName(floors.get(spnFloors.getSelectedItemPosition()).getName());
                apartments.get(position).setApartmentTypeId(apartmentTypes.get(spnApartmentTypes.getSelectedItemPosition()).getId());
                apartments.get(position).setApartmentTypeName(apartmentTypes.get(spnApartmentTypes.getSelectedItemPosition()).getName());
                // The type id and name are copied only when the type list has entries besides the
                // placeholder, the same test as in the update call.
                if (types.size() > 1) {
                    apartments.get(position).setTypeId(types.get(spnTypes.getSelectedItemPosition()).getId());
                    apartments.get(position).setTypeName(types.get(spnTypes.getSelectedItemPosition()).getName());
                }
                apartments.get(position).setName(apartmentNameEdit.getText().toString().trim());
                apartments.get(position).setDirections(directions);
                apartments.get(position).setSquareMeter(squareMeterEdit.getText().toString());
                apartmentAdapter.notifyDataSetChanged();

                Toasty.b(getActivity(), getString(R.string.str_warning_updated), Toast.LENGTH_SHORT, true).show();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Tapping the layout's background hides the keyboard.
     */
    @OnClick(R.id.ly_fragment_list_apartment)
    public void lyHolderOnClick(View view) {
        ((LoginActivity) getActivity()).hideKeyboard(view);
    }

    /**
     * Opens a dialog of eight direction checkboxes, pre-checked from the current directions value.
     * Cancel leaves directions unchanged. Confirm rebuilds directions from the boxes and updates
     * the edit dialog's label.
     */
    public void showDirectionDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_compass_star);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final AppCompatCheckBox northCheck = dialog.findViewById(R.id.chk_north);
        final AppCompatCheckBox northWestCheck = dialog.findViewById(R.id.chk_north_west);
        final AppCompatCheckBox northEastCheck = dialog.findViewById(R.id.chk_north_east);
        final AppCompatCheckBox westCheck = dialog.findViewById(R.id.chk_west);
        final AppCompatCheckBox eastCheck = dialog.findViewById(R.id.chk_east);
        final AppCompatCheckBox southCheck = dialog.findViewById(R.id.chk_south);
        final AppCompatCheckBox southWestCheck = dialog.findViewById(R.id.chk_south_west);
        final AppCompatCheckBox southEastCheck = dialog.findViewById(R.id.chk_south_east);

        AppCompatButton btnCancel = dialog.findViewById(R.id.btn_cancel);
        AppCompatButton btnConfirm = dialog.findViewById(R.id.btn_confirm);

        List<String> selectedDirections = new ArrayList<>();
        // A value of two characters or fewer counts as no directions, so every box starts
        // unchecked.
        if (directions != null && directions.length() > 2) {
            // Splitting on a comma and any following spaces turns ", A, B" into an empty first
            // item, then A and B; the empty item matches no direction.
            selectedDirections = new ArrayList<>(Arrays.asList(directions.split(",\\s*")));
        }
        // A box is checked when its resource string is among the parsed items, so matching depends
        // on the same strings used when the value was built.
        if (selectedDirections.contains(getString(R.string.str_direction_north))) {
            northCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_north_east))) {
            northEastCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_north_west))) {
            northWestCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_east))) {
            eastCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_west))) {
            westCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_south))) {
            southCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_south_east))) {
            southEastCheck.setChecked(true);
        }
        if (selectedDirections.contains(getString(R.string.str_direction_south_west))) {
            southWestCheck.setChecked(true);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Confirm only changes the shared field and the label; nothing reaches the database until
        // Update is pressed in the edit dialog.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds from empty in a fixed order, each checked box appending ", " and its
                // name; with nothing checked, the value stays empty.
                directions = "";
                if (northCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_north);
                }
                if (northEastCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_north_east);
                }
                if (northWestCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_north_west);
                }
                if (eastCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_east);
                }
                if (westCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_west);
                }
                if (southCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_south);
                }
                if (southEastCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_south_east);
                }
                if (southWestCheck.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_south_west);
                }

                // Drops the leading separator for display, as onListItemClick does; the field
                // keeps it.
                if (directions.length() > 2) {
                    directionText.setText(directions.substring(2, directions.length()));
                } else {
                    directionText.setText("");
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
