/*
 * Lists apartment types from the hosting activity's database helper and lets the user add one by
 * name or delete one with a long press. The apartmentTypes list is shared by the adapter and both
 * handlers. Each change goes to the database first, then to the list, then to the ListView through
 * notifyDataSetChanged. The data is loaded in onViewCreated, right after binding, so the handlers
 * can use it as soon as the view exists.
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
import com.galtetro.babil.adapter2.EntryListAdapter;
import com.galtetro.babil.backup.Category;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.login.LoginActivity;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class AddApartmentTypeFragment extends Fragment {

    private View rootView;

    @BindView(R.id.edt_apartment_type_name)
    AppCompatEditText edtApartmentTypeName;
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.chk_delete)
    AppCompatCheckBox chkDelete;

    /**
     * The same list object passed to the adapter; the handlers change it in place and then call
     * notifyDataSetChanged.
     */
    private List<Category> apartmentTypes;

    private EntryListAdapter adapter;

    private DatabaseHelper dataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_apartment_type, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // getActivity() must be a LoginActivity whose database helper is already available once the
        // view exists.
        dataSource = ((LoginActivity) getActivity()).getDatabaseHelper();

        apartmentTypes = dataSource.getApartmentTypes();

        adapter = new EntryListAdapter(getActivity(), apartmentTypes);

        lvData.setAdapter(adapter);
    }

    @OnClick(R.id.btn_add)
    public void btnAddOnClick() {
        // An empty name does nothing and shows no message; otherwise the text is stored exactly as
        // typed.
        if (edtApartmentTypeName.getText().toString().length() > 0) {
            Category apartmentType = new Category(edtApartmentTypeName.getText().toString());
            // The id returned by insertApartmentType is set on the object before it joins the
            // list, so a later long-press delete can pass that id.
            apartmentType.setId(dataSource.insertApartmentType(apartmentType));
            apartmentTypes.add(apartmentType);

            adapter.notifyDataSetChanged();

            Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();

            if (chkDelete.isChecked()) {
                edtApartmentTypeName.setText("");
            }
        }
    }

    @OnItemLongClick(R.id.lv_data)
    public boolean onListItemLongClick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database delete runs before the list removal, so the row leaves the list
                // only after the delete call returns.
                dataSource.deleteApartmentType(apartmentTypes.get(position).getId());
                apartmentTypes.remove(position);
                adapter.notifyDataSetChanged();

                Toasty.b(getActivity(), getString(R.string.str_warning_deleted), Toast.LENGTH_SHORT, true).show();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setMessage(String.format(getString(R.string.str_message_apartment_type_delete), apartmentTypes.get(position).getName()));
        builder.create().show();

        return true;
    }

    @OnClick(R.id.ly_fragment_add_apartment_type)
    public void lyHolderOnClick(View v) {
        ((LoginActivity) getActivity()).hideKeyboard(v);
    }

}
