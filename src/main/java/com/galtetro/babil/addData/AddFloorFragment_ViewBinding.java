/*
 * Connects an AddFloorFragment's annotated fields and handlers to the views in its layout, and
 * later detaches them. The constructor looks up each view by id, assigns lvData, edtFloorName and
 * chkDelete on the fragment, and installs listeners that forward to onListItemLongClick,
 * btnAddOnClick, lyHolderOnClick and btnMultipleAddClick. unbind reverses this and can run only
 * once. The four stored view fields exist so that unbind can remove their listeners.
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

public class AddFloorFragment_ViewBinding implements Unbinder {
  private AddFloorFragment target;

  private View lvDataView;

  private View btnAddView;

  private View lyHolderView;

  private View btnMultipleAddView;

  public AddFloorFragment_ViewBinding(final AddFloorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a missing or renamed id shows up when the fragment binds.
    view = Utils.findRequiredView(source, R.id.lv_data, "field 'lvData' and method 'onListItemLongClick'");
    target.lvData = Utils.castView(view, R.id.lv_data, "field 'lvData'", ListView.class);
    lvDataView = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position p2 is forwarded; the row view and row id are not used.
        return target.onListItemLongClick(p2);
      }
    });
    target.edtFloorName = Utils.findRequiredViewAsType(source, R.id.edt_floor_name, "field 'edtFloorName'", AppCompatEditText.class);
    target.chkDelete = Utils.findRequiredViewAsType(source, R.id.chk_delete, "field 'chkDelete'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'btnAddOnClick'");
    btnAddView = view;
    // DebouncingOnClickListener ignores a repeat tap that lands before the previous click has been
    // handled, so a quick double tap adds the name once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAddOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_fragment_add_floor, "method 'lyHolderOnClick'");
    lyHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lyHolderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_multiple_add, "method 'btnMultipleAddClick'");
    btnMultipleAddView = view;
    // The range button is wired the same way, so a quick double tap opens the range dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMultipleAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddFloorFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvData = null;
    target.edtFloorName = null;
    target.chkDelete = null;

    ((AdapterView<?>) lvDataView).setOnItemLongClickListener(null);
    lvDataView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    lyHolderView.setOnClickListener(null);
    lyHolderView = null;
    // Detaching this listener keeps the range button from calling into the fragment after unbind.
    btnMultipleAddView.setOnClickListener(null);
    btnMultipleAddView = null;
  }
}
