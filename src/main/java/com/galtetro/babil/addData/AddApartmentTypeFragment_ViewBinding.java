/*
 * Connects AddApartmentTypeFragment to its layout. The constructor assigns the list, the name
 * field and the checkbox, and forwards ListView long presses to onListItemLongClick with the row
 * position. It also attaches debounced click listeners for the add button and the layout root.
 * unbind detaches these listeners and nulls the fields, and a second call throws
 * IllegalStateException.
 */
package com.galtetro.babil.addData;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class AddApartmentTypeFragment_ViewBinding implements Unbinder {
  private AddApartmentTypeFragment target;

  private View lvDataView;

  private View btnAddView;

  private View lyHolderView;

  public AddApartmentTypeFragment_ViewBinding(final AddApartmentTypeFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_data, "field 'lvData' and method 'onListItemLongClick'");
    target.lvData = Utils.castView(view, R.id.lv_data, "field 'lvData'", ListView.class);
    lvDataView = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        return target.onListItemLongClick(position);
      }
    });
    target.edtApartmentTypeName = Utils.findRequiredViewAsType(source, R.id.edt_apartment_type_name, "field 'edtApartmentTypeName'", AppCompatEditText.class);
    target.chkDelete = Utils.findRequiredViewAsType(source, R.id.chk_delete, "field 'chkDelete'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'btnAddOnClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAddOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_fragment_add_apartment_type, "method 'lyHolderOnClick'");
    lyHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lyHolderOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddApartmentTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvData = null;
    target.edtApartmentTypeName = null;
    target.chkDelete = null;

    ((AdapterView<?>) lvDataView).setOnItemLongClickListener(null);
    lvDataView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    lyHolderView.setOnClickListener(null);
    lyHolderView = null;
  }
}
