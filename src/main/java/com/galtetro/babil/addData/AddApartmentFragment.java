/*
 * Builds the form for adding apartments. loadData fills four spinners from the database helper,
 * adds a choose placeholder to the end of each list and resets the text fields. The add button
 * checks the selections, asks for confirmation when several copies are requested, and writes the
 * rows on an AsyncTask while a loading dialog shows. The directions text is edited through a
 * compass dialog, and the checked boxes are stored in the directions field as a comma list. Every
 * handler shares the fields bound in onViewCreated and the lists, adapters and dataSource set in
 * loadData, so loadData must run after the view is bound and before any add or clear.
 */
package com.galtetro.babil.addData;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.adapter2.ActivityChoiceSpinnerAdapter;
import com.galtetro.babil.adapter2.ActivityHolderSpinnerAdapter;
import com.galtetro.babil.adapter2.ActivityItemSpinnerAdapter;
import com.galtetro.babil.adapter2.ActivitySpinnerAdapter;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.Category;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Genre;
import com.galtetro.babil.backup.Publisher;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.login.LoginActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddApartmentFragment extends Fragment {

    private View rootView;
    /**
     * Comma list of the chosen direction strings, kept with a leading ", " before each name; for
     * north and east it holds ", " + north name + ", " + east name. An empty value means no
     * direction. This value is saved with each apartment, while txtDirections shows it without the
     * first ", ".
     */
    private String directions = "";

    @BindView(R.id.spn_blocks)
    AppCompatSpinner spnBlocks;
    @BindView(R.id.spn_floors)
    AppCompatSpinner spnFloors;
    @BindView(R.id.spn_apartment_types)
    AppCompatSpinner spnApartmentTypes;
    @BindView(R.id.spn_types)
    AppCompatSpinner spnTypes;
    @BindView(R.id.edt_apartment_name)
    AppCompatEditText edtApartmentName;
    @BindView(R.id.edt_apartment_no)
    AppCompatEditText edtApartmentNo;
    @BindView(R.id.edt_apartment_count)
    AppCompatEditText edtApartmentCount;
    @BindView(R.id.txt_directions)
    AppCompatTextView txtDirections;
    @BindView(R.id.edt_square_meter)
    AppCompatEditText edtSquareMeter;
    @BindView(R.id.chk_delete)
    AppCompatCheckBox chkDelete;

    /**
     * Filled by loadData from the database helper, then given one placeholder entry at the end, so
     * a list of size 1 has no real rows.
     */
    private List<Tag> blocks;
    private List<Genre> floors;
    private List<Category> apartmentTypes;
    private List<Publisher> types;

    /**
     * Adapters over the four lists; each adapter's getCount() is used as the reset position for
     * its spinner.
     */
    private ActivityChoiceSpinnerAdapter blockAdapter;
    private ActivityHolderSpinnerAdapter floorAdapter;
    private ActivitySpinnerAdapter apartmentTypeAdapter;
    private ActivityItemSpinnerAdapter typeAdapter;
    /**
     * Loading dialog shown while insertApartments runs; it is created once the view is bound.
     */
    private Dialog progressDialog;

    /**
     * Taken from the hosting LoginActivity in loadData and null until then, so no insert can run
     * before loadData.
     */
    private DatabaseHelper dataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_apartment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields; every click handler and loadData depend on them being set.
        ButterKnife.bind(this, view);

        progressDialog = SettingsStore.createLoadingDialog(getActivity());
    }

    @OnClick(R.id.btn_clear)
    public void btnClearOnClick() {
        // Moves each spinner to the position its adapter's count gives. The placeholder is last in
        // every list, and btnAddOnClick treats the last index as no choice.
        spnBlocks.setSelection(blockAdapter.getCount());
        spnFloors.setSelection(floorAdapter.getCount());
        spnApartmentTypes.setSelection(apartmentTypeAdapter.getCount());
        spnTypes.setSelection(typeAdapter.getCount());

        edtApartmentName.setText("");
        edtApartmentNo.setText("");
        edtApartmentCount.setText("");
        edtSquareMeter.setText("");

        // Clears the stored list as well as its display, so the next insert saves no directions.
        directions = "";
        txtDirections.setText("");
    }

    @OnClick(R.id.btn_add)
    public void btnAddOnClick() {
        // Each of these lists must hold at least one real row besides its trailing placeholder.
        // The types list is not checked here because insertApartments falls back to a type id of
        // 0.
        if (blocks.size() > 1 &&
                floors.size() > 1 &&
                apartmentTypes.size() > 1) {
            // A selection at the last index is the placeholder. The checks run in the order block,
            // floor, apartment type, apartment number, and only the first failure is shown.
            if (spnBlocks.getSelectedItemPosition() == blocks.size() - 1) {
                Toasty.c(getActivity(), getString(R.string.str_warning_block_selection), Toast.LENGTH_SHORT, true).show();
            } else if (spnFloors.getSelectedItemPosition() == floors.size() - 1) {
                Toasty.c(getActivity(), getString(R.string.str_warning_floor_selection), Toast.LENGTH_SHORT, true).show();
            } else if (spnApartmentTypes.getSelectedItemPosition() == apartmentTypes.size() - 1) {
                Toasty.c(getActivity(), getString(R.string.str_warning_apartment_type_selection), Toast.LENGTH_SHORT, true).show();
            } else if (edtApartmentNo.getText().toString().length() < 1) {
                Toasty.c(getActivity(), getString(R.string.str_warning_apartment_no), Toast.LENGTH_SHORT, true).show();
            } else {
                // Only a count above 1 asks for confirmation; an empty field or a count of 0 or 1
                // inserts one apartment. For example, a count of 3 shows the copy message with "3"
                // and, on confirm, inserts three rows.
                if (edtApartmentCount.getText().toString().length() > 0 &&
                        Integer.parseInt(edtApartmentCount.getText().toString().trim()) > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The count is read again when confirm is pressed, so it uses whatever
                            // the field holds at that moment.
                            insertApartments(Integer.parseInt(edtApartmentCount.getText().toString().trim()));
                        }
                    });
                    // Cancel only closes the dialog; nothing is inserted.
                    builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setMessage(String.format(getString(R.string.str_message_apartment_copy), edtApartmentCount.getText().toString()));
                    builder.create().show();
                } else {
                    insertApartments(1);
                }
            }
        } else {
            Toasty.c(getActivity(), getString(R.string.str_warning_missing_fields), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Runs the inserts off the UI thread. onPreExecute shows the loading dialog, doInBackground
     * writes count rows and posts the outcome to the UI thread, and onPostExecute dismisses the
     * dialog on both the success and the error path.
     */
    private void insertApartments(final int count) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Consecutive apartment numbers starting at the entered one
                    for (int i = 0; i < count; i++) {
                        // Each row takes the ids of the selected block, floor and apartment type.
                        // The type id is 0 when the types list holds only its placeholder, and the
                        // placeholder itself was built with id 0, so an unchosen type also stores
                        // 0. The name is the entered name, a space, and the number plus i: name
                        // "A", number "5" and count 3 give "A 5", "A 6" and "A 7".
                        dataSource.insertApartment(new Book(
                                blocks.get(spnBlocks.getSelectedItemPosition()).getId(),
                                floors.get(spnFloors.getSelectedItemPosition()).getId(),
                                apartmentTypes.get(spnApartmentTypes.getSelectedItemPosition()).getId(),
                                types.size() > 1 ? types.get(spnTypes.getSelectedItemPosition()).getId() : 0L,
                                edtApartmentName.getText().toString() + " " +
                                        String.valueOf(Integer.parseInt(edtApartmentNo.getText().toString().trim()) + i),
                                directions, edtSquareMeter.getText().toString()
                        ));
                    }
                    // Runs only if every insert succeeded. An exception stops the loop, keeps the
                    // rows already inserted, and shows the error message below.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The form is reset only when the delete checkbox is ticked; otherwise
                            // the entries stay in place for the next add.
                            if (chkDelete.isChecked()) {
                                spnBlocks.setSelection(blockAdapter.getCount());
                                spnFloors.setSelection(floorAdapter.getCount());
                                spnApartmentTypes.setSelection(apartmentTypeAdapter.getCount());
                                spnTypes.setSelection(typeAdapter.getCount());

                                edtApartmentName.setText("");
                                edtApartmentNo.setText("");
                                edtApartmentCount.setText("");
                                edtSquareMeter.setText("");

                                directions = "";
                                txtDirections.setText("");
                            }
                            Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();
                        }
                    });
                } catch (Exception e) {
                    // The failure is logged and then reported through runOnUiThread, because this
                    // code runs on the background thread.
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasty.c(getActivity(), getString(R.string.str_warning_error_occurred), Toast.LENGTH_SHORT, true).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread after doInBackground returns, which happens in both the
                // success and the caught-error case.
                progressDialog.dismiss();
            }
        }.execute();
    }

    @OnClick(R.id.txt_directions)
    public void txtDirectionsOnClick() {
        // Opens a compass dialog with eight checkboxes and pre-checks those whose direction string
        // appears in directions. On confirm it rebuilds directions from the checked boxes; cancel
        // leaves directions unchanged.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_compass_star);
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final AppCompatCheckBox northBox = dialog.findViewById(R.id.chk_north),
                northWestBox = dialog.findViewById(R.id.chk_north_west),
                northEastBox = dialog.findViewById(R.id.chk_north_east),
                westBox = dialog.findViewById(R.id.chk_west),
                eastBox = dialog.findViewById(R.id.chk_east),
                southBox = dialog.findViewById(R.id.chk_south),
                southWestBox = dialog.findViewById(R.id.chk_south_west),
                southEastBox = dialog.findViewById(R.id.chk_south_east);
        AppCompatButton cancel = dialog.findViewById(R.id.btn_cancel),
                confirm = dialog.findViewById(R.id.btn_confirm);

        // The split is on a comma plus any following whitespace, and the stored leading ", "
        // yields an extra first element ahead of the names. A length of 2 or less means nothing is
        // stored, so no box is pre-checked.
        List<String> initial = new ArrayList<>();
        if (directions != null &&
                directions.length() > 2) {
            initial = new ArrayList<>(Arrays.asList(directions.split(",\\s*")));
        }

        if (initial.contains(getString(R.string.str_direction_north))) {
            northBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_north_east))) {
            northEastBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_north_west))) {
            northWestBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_east))) {
            eastBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_west))) {
            westBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_south))) {
            southBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_south_east))) {
            southEastBox.setChecked(true);
        }
        if (initial.contains(getString(R.string.str_direction_south_west))) {
            southWestBox.setChecked(true);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from scratch in the fixed order north, north-east, north-west, east,
                // west, south, south-east, south-west, whatever order the boxes were ticked in;
                // each name gets a ", " prefix.
                directions = "";
                if (northBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_north);
                }
                if (northEastBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_north_east);
                }
                if (northWestBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_north_west);
                }
                if (eastBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_east);
                }
                if (westBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_west);
                }
                if (southBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_south);
                }
                if (southEastBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_south_east);
                }
                if (southWestBox.isChecked()) {
                    directions += ", " + getString(R.string.str_direction_south_west);
                }
                // Drop the leading ", " for display
                if (directions.length() > 2) {
                    txtDirections.setText(directions.substring(2, directions.length()));
                } else {
                    txtDirections.setText("");
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.rl_fragment_add_apartment)
    public void rlHolderOnClick(View v) {
        ((LoginActivity) getActivity()).hideKeyboard(v);
    }

    /**
     * Fetches the four lookup lists, appends one placeholder to each, attaches fresh adapters and
     * resets the form. It needs the view already bound, because it sets adapters and clears text
     * fields, and it needs a LoginActivity host.
     */
    public void loadData() {
        dataSource = ((LoginActivity) getActivity()).getDatabaseHelper();

        // Placeholders are added to the returned lists, so they must be mutable.
        blocks = dataSource.getBlocks();

        floors = dataSource.getFloors();

        apartmentTypes = dataSource.getApartmentTypes();

        types = dataSource.getTypes();

        // The last entry of each list is the "choose" placeholder
        blocks.add(new Tag(0L, getString(R.string.str_choose_block)));
        floors.add(new Genre(0L, getString(R.string.str_choose_floor)));
        apartmentTypes.add(new Category(0L, getString(R.string.str_choose_apartment_type)));
        types.add(new Publisher(0L, getString(R.string.str_choose_type)));

        blockAdapter = new ActivityChoiceSpinnerAdapter(getActivity(), blocks);
        spnBlocks.setAdapter(blockAdapter);

        floorAdapter = new ActivityHolderSpinnerAdapter(getActivity(), floors);
        spnFloors.setAdapter(floorAdapter);

        apartmentTypeAdapter = new ActivitySpinnerAdapter(getActivity(), apartmentTypes);
        spnApartmentTypes.setAdapter(apartmentTypeAdapter);

        typeAdapter = new ActivityItemSpinnerAdapter(getActivity(), types);
        spnTypes.setAdapter(typeAdapter);

        // The spinner reset is posted 10 ms later through a Handler on the calling thread's
        // looper, then run on the UI thread, rather than right after setAdapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spnBlocks.setSelection(blockAdapter.getCount());
                        spnFloors.setSelection(floorAdapter.getCount());
                        spnApartmentTypes.setSelection(apartmentTypeAdapter.getCount());
                        spnTypes.setSelection(typeAdapter.getCount());
                    }
                });
            }
        }, 10);

        // The name field is left as it is here, unlike in btnClearOnClick.
        edtApartmentNo.setText("");
        edtApartmentCount.setText("");
        edtSquareMeter.setText("");
        directions = "";
        txtDirections.setText("");
    }

}
