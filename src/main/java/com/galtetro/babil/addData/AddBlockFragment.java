/*
 * Shows the stored blocks and lets the user add a block by name or delete one after a confirmation
 * dialog. onViewCreated binds the views, takes the DatabaseHelper from the hosting LoginActivity
 * and loads the blocks into a ChoiceListAdapter. The click and long-click handlers use dataStore
 * and blocks, so they work only after onViewCreated has run. Each add or delete writes to the
 * database first, then changes the blocks list and calls notifyDataSetChanged so the list view
 * redraws.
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
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.login.LoginActivity;
import com.galtetro.babil.adapter2.ChoiceListAdapter;

import es.dmoral.toasty.Toasty;

import java.util.List;
import timber.log.Timber;

public class AddBlockFragment extends Fragment {

    /**
     * When checked, the name field is cleared after each add that goes through.
     */
    @BindView(R.id.chk_delete) AppCompatCheckBox chkDelete;
    @BindView(R.id.edt_block_name) AppCompatEditText edtBlockName;
    @BindView(R.id.lv_data) ListView lvData;

    private View rootView;
    private DatabaseHelper dataStore;
    /**
     * Rows behind lvData, indexed by list position; the add and delete handlers keep this list
     * matching the database.
     */
    private List<Tag> blocks;
    private ChoiceListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_block, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The cast requires the host activity to be a LoginActivity; any other host throws
        // ClassCastException here.
        dataStore = ((LoginActivity)getActivity()).getDatabaseHelper();

        blocks = dataStore.getBlocks();

        adapter = new ChoiceListAdapter(getActivity(), blocks);
        lvData.setAdapter(adapter);

        Timber.tag("onViewCreated->").d("AddBlockFragment");
    }

    @OnClick(R.id.btn_add)
    public void btnAddOnClick(){
        // Only an empty field is rejected; the text is not trimmed, so a name made only of spaces
        // is stored as typed.
        if (edtBlockName.getText().toString().length() > 0){
            Tag block = new Tag(edtBlockName.getText().toString());
            // The id returned by insertBlock is kept on the object, so a later delete of this row
            // can pass it to deleteBlock.
            block.setId(dataStore.insertBlock(block));
            blocks.add(block);
            adapter.notifyDataSetChanged();
            Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();
            if (chkDelete.isChecked()) edtBlockName.setText("");
        }
    }
    @OnClick(R.id.ly_fragment_add_block)
    public void lyHolderOnClick(View view){
        ((LoginActivity)getActivity()).hideKeyboard(view);
    }

    @OnItemLongClick(R.id.lv_data)
    public boolean onListItemLongClick(final int position){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is the value captured when the row was long-pressed; the database row
                // is deleted before the list entry is removed, so getId still reads the chosen
                // element.
                dataStore.deleteBlock(blocks.get(position).getId());
                blocks.remove(position);
                adapter.notifyDataSetChanged();
                Toasty.b(getActivity(), getString(R.string.str_warning_deleted), Toast.LENGTH_SHORT, true).show();
            }
        });
        alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setMessage(String.format(getString(R.string.str_message_block_delete), blocks.get(position).getName()));
        alertDialog.create().show();
        // Returning true consumes the long press, so the list does not also report a plain click
        // on the row.
        return true;
    }
}
