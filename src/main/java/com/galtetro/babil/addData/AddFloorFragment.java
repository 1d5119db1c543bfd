/*
 * Shows the stored floors and lets the user add a floor by name, add a numbered range of floors
 * from a dialog, or delete one after confirmation. onViewCreated binds the views, takes the
 * DatabaseHelper from the hosting LoginActivity and loads the floors into a HolderListAdapter.
 * Every handler relies on those fields. Each write goes to the database first, the returned id is
 * stored on the Genre, and the floors list is updated before notifyDataSetChanged redraws the list
 * view. The range dialog names floors as prefix + number + suffix and previews the first name as
 * the user types.
 */
package com.galtetro.babil.addData;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Genre;
import com.galtetro.babil.login.LoginActivity;
import com.galtetro.babil.adapter2.HolderListAdapter;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class AddFloorFragment extends Fragment {

    @BindView(R.id.chk_delete) AppCompatCheckBox chkDelete;
    @BindView(R.id.edt_floor_name) AppCompatEditText edtFloorName;
    @BindView(R.id.lv_data) ListView lvData;

    private View rootView;
    private DatabaseHelper dataStore;
    /**
     * Rows behind lvData, indexed by list position; the single add, the range add and the delete
     * handler keep this list matching the database.
     */
    private List<Genre> floors;
    private HolderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_floor, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The cast requires the host activity to be a LoginActivity; any other host throws
        // ClassCastException here.
        dataStore = ((LoginActivity)getActivity()).getDatabaseHelper();

        floors = dataStore.getFloors();

        adapter = new HolderListAdapter(getActivity(), floors);
        lvData.setAdapter(adapter);
    }

    @OnClick(R.id.btn_add)
    public void btnAddOnClick(){
        // Only an empty field is rejected; the text is not trimmed before it is stored.
        if (edtFloorName.getText().toString().length() > 0){
            Genre floor = new Genre(edtFloorName.getText().toString());
            // The id returned by insertFloor is kept on the Genre so a later delete can pass it to
            // deleteFloor.
            floor.setId(dataStore.insertFloor(floor));
            floors.add(floor);
            adapter.notifyDataSetChanged();
            Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();
            // Clears the field only when the checkbox is ticked, so the same name can be added
            // again without retyping.
            if (chkDelete.isChecked()) edtFloorName.setText("");
        }
    }
    @OnClick(R.id.ly_fragment_add_floor)
    public void lyHolderOnClick(View view){
        ((LoginActivity)getActivity()).hideKeyboard(view);
    }
    @OnClick(R.id.btn_multiple_add)
    public void btnMultipleAddClick(){

        // Held in a final local so the cancel and add listeners below can dismiss it.
        final Dialog d = new Dialog(getActivity());

        // Android requires window features to be requested before setContentView; reversing these
        // two calls throws.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_multiple_add_floor);

        Window window = d.getWindow();
        // Makes the dialog as wide as its window, with its height following the content.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        d.show();

        final AppCompatEditText prefixView = d.findViewById(R.id.edt_floor_name_prefix);
        final AppCompatEditText suffixView = d.findViewById(R.id.edt_floor_name_suffix);
        final AppCompatEditText startView = d.findViewById(R.id.edt_floor_name_start);
        final AppCompatEditText endView = d.findViewById(R.id.edt_floor_name_end);
        final AppCompatTextView previewView = d.findViewById(R.id.txt_floor_name_preview);

        // This watcher and the two below all rebuild the same preview, prefix + start + suffix,
        // after any of those fields changes; for example prefix "F", start "2" and an empty suffix
        // show "F2". endView has no watcher because the preview never uses the end number.
        prefixView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                previewView.setText(prefixView.getText().toString() + startView.getText().toString() + suffixView.getText().toString());
            }
        });
        suffixView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                previewView.setText(prefixView.getText().toString() + startView.getText().toString() + suffixView.getText().toString());
            }
        });

        startView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                previewView.setText(prefixView.getText().toString() + startView.getText().toString() + suffixView.getText().toString());
            }
        });

        AppCompatButton cancel = d.findViewById(R.id.btn_cancel);
        AppCompatButton add = d.findViewById(R.id.btn_add);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, and the first one that fails shows its warning and
                // leaves the dialog open: empty start, then empty end, then a start not below the
                // end.
                if (startView.getText().toString().length() < 1){
                    Toasty.c(getActivity(), getString(R.string.str_warning_floor_name_start), Toast.LENGTH_LONG, true).show();
                }
                else if (endView.getText().toString().length() < 1){
                    Toasty.c(getActivity(), getString(R.string.str_warning_floor_name_end), Toast.LENGTH_LONG, true).show();
                }
                else if (Integer.parseInt(startView.getText().toString()) >= Integer.parseInt(endView.getText().toString())){
                    Toasty.c(getActivity(), getString(R.string.str_warning_floor_name_not_valid_start_end), Toast.LENGTH_LONG, true).show();
                }
                else {
                    // one floor per number from start to end, inclusive
                    for (int i = Integer.parseInt(startView.getText().toString()); i <= Integer.parseInt(endView.getText().toString()); i++) {
                        // Example: prefix "A", suffix "-x", start 1 and end 3 insert "A1-x",
                        // "A2-x" and "A3-x"; numbers are not zero-padded, so start 8 and end 10
                        // give "A8-x", "A9-x" and "A10-x".
                        Genre floor = new Genre(prefixView.getText().toString() + String.valueOf(i) + suffixView.getText().toString());
                        // Each floor is inserted separately and gets its own returned id before it
                        // joins the list.
                        floor.setId(dataStore.insertFloor(floor));
                        floors.add(floor);
                    }
                    // The list view is redrawn once after the whole range, not once per floor.
                    adapter.notifyDataSetChanged();
                    Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();
                    // The dialog closes only on this path; a failed check keeps the typed values
                    // for correction.
                    d.dismiss();
                }
            }
        });
    }

    @OnItemLongClick(R.id.lv_data)
    public boolean onListItemLongClick(final int position){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is the value captured at the long press; the row is deleted from the
                // database before the list entry is removed, so getId reads the chosen floor.
                dataStore.deleteFloor(floors.get(position).getId());
                floors.remove(position);
                adapter.notifyDataSetChanged();
                Toasty.b(getActivity(), getString(R.string.str_warning_deleted), Toast.LENGTH_SHORT, true).show();
            }
        });
        alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The confirmation text is filled with the floor's name as it stands when the dialog is
        // built.
        alertDialog.setMessage(String.format(getString(R.string.str_message_floor_delete), floors.get(position).getName()));
        alertDialog.create().show();

        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
