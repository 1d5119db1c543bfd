/*
 * Connects AddApartmentFragment to its layout. The constructor looks up each required view by id,
 * assigns the fragment's bound fields, and attaches debounced click listeners that call
 * txtDirectionsOnClick, btnClearOnClick, btnAddOnClick and rlHolderOnClick. The views that
 * received listeners are kept so that unbind can detach them. unbind nulls the fragment's fields
 * and listeners; it works once, and a second call throws IllegalStateException.
 */
package com.galtetro.babil.addData;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class AddApartmentFragment_ViewBinding implements Unbinder {
  private AddApartmentFragment target;

  /**
   * Views that hold listeners, kept only so that unbind can remove those listeners.
   */
  private View txtDirectionsView;

  private View btnClearView;

  private View btnAddView;

  private View rlHolderView;

  public AddApartmentFragment_ViewBinding(final AddApartmentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so the layout must contain each of these views.
    target.spnBlocks = Utils.findRequiredViewAsType(source, R.id.spn_blocks, "field 'spnBlocks'", AppCompatSpinner.class);
    target.spnFloors = Utils.findRequiredViewAsType(source, R.id.spn_floors, "field 'spnFloors'", AppCompatSpinner.class);
    target.spnApartmentTypes = Utils.findRequiredViewAsType(source, R.id.spn_apartment_types, "field 'spnApartmentTypes'", AppCompatSpinner.class);
    target.spnTypes = Utils.findRequiredViewAsType(source, R.id.spn_types, "field 'spnTypes'", AppCompatSpinner.class);
    target.edtApartmentName = Utils.findRequiredViewAsType(source, R.id.edt_apartment_name, "field 'edtApartmentName'", AppCompatEditText.class);
    target.edtApartmentNo = Utils.findRequiredViewAsType(source, R.id.edt_apartment_no, "field 'edtApartmentNo'", AppCompatEditText.class);
    target.edtApartmentCount = Utils.findRequiredViewAsType(source, R.id.edt_apartment_count, "field 'edtApartmentCount'", AppCompatEditText.class);
    // txt_directions is both a field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.txt_directions, "field 'txtDirections' and method 'txtDirectionsOnClick'");
    target.txtDirections = Utils.castView(view, R.id.txt_directions, "field 'txtDirections'", AppCompatTextView.class);
    txtDirectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.txtDirectionsOnClick();
      }
    });
    target.edtSquareMeter = Utils.findRequiredViewAsType(source, R.id.edt_square_meter, "field 'edtSquareMeter'", AppCompatEditText.class);
    target.chkDelete = Utils.findRequiredViewAsType(source, R.id.chk_delete, "field 'chkDelete'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClearOnClick'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClearOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'btnAddOnClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAddOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_add_apartment, "method 'rlHolderOnClick'");
    rlHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlHolderOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddApartmentFragment target = this.target;
    // target is cleared first, so any later call fails here instead of nulling fields on a
    // fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnBlocks = null;
    target.spnFloors = null;
    target.spnApartmentTypes = null;
    target.spnTypes = null;
    target.edtApartmentName = null;
    target.edtApartmentNo = null;
    target.edtApartmentCount = null;
    target.txtDirections = null;
    target.edtSquareMeter = null;
    target.chkDelete = null;

    // Each listener is removed before the view reference is dropped, so these views no longer call
    // into the fragment.
    txtDirectionsView.setOnClickListener(null);
    txtDirectionsView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    rlHolderView.setOnClickListener(null);
    rlHolderView = null;
  }
}
