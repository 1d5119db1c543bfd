/*
 * Shows the stored types and lets the user add a type by name or delete one after a confirmation
 * dialog. onViewCreated binds the views, takes the DatabaseHelper from the hosting LoginActivity
 * and loads the types into an ItemListAdapter. The handlers use dataStore and types, so they work
 * only after onViewCreated has run. Each add or delete writes to the database first, then updates
 * the types list and calls notifyDataSetChanged so the list view redraws.
 */
package com.galtetro.babil.addData;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Publisher;
import com.galtetro.babil.login.LoginActivity;
import com.galtetro.babil.adapter2.ItemListAdapter;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class AddTypeFragment extends Fragment {


    @BindView(R.id.chk_delete) AppCompatCheckBox chkDelete;
    @BindView(R.id.edt_type_name) AppCompatEditText edtTypeName;
    @BindView(R.id.lv_data) ListView lvData;


    private View rootView;
    private DatabaseHelper dataStore;
    /**
     * Rows behind lvData, indexed by list position; the add and delete handlers keep this list
     * matching the database.
     */
    private List<Publisher> types;
    private ItemListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_type, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The cast requires the host activity to be a LoginActivity; any other host throws
        // ClassCastException here.
        dataStore = ((LoginActivity)getActivity()).getDatabaseHelper();

        types = dataStore.getTypes();

        adapter = new ItemListAdapter(getActivity(), types);
        lvData.setAdapter(adapter);
    }


    @OnClick(R.id.btn_add)
    public void btnAddOnClick(){
        // Only an empty field is rejected; the text is not trimmed, so a name of spaces is stored
        // as typed.
        if (edtTypeName.getText().toString().length() > 0){
            Publisher type = new Publisher(edtTypeName.getText().toString());
            // The id returned by insertType is kept on the Publisher so a later delete can pass it
            // to deleteType.
            type.setId(dataStore.insertType(type));
            types.add(type);
            adapter.notifyDataSetChanged();
            Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();
            // Clears the field only when the checkbox is ticked.
            if (chkDelete.isChecked()) edtTypeName.setText("");
        }
    }
    @OnClick(R.id.ly_fragment_add_type)
    public void lyHolderOnClick(View view){
        ((LoginActivity)getActivity()).hideKeyboard(view);
    }

    @OnItemLongClick(R.id.lv_data)
    public boolean onListItemLongClick(final int position){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is the value captured at the long press; the database row is deleted
                // before the list entry is removed, so getId still reads the chosen type.
                dataStore.deleteType(types.get(position).getId());
                types.remove(position);
                adapter.notifyDataSetChanged();
                Toasty.b(getActivity(), getString(R.string.str_warning_deleted), Toast.LENGTH_SHORT, true).show();
            }
        });
        alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setMessage(String.format(getString(R.string.str_message_type_delete), types.get(position).getName()));
        alertDialog.create().show();
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }


}
