/*
 * Connects a PresentationFragment to its layout. The constructor fills the fragment's list, grid,
 * spinner and speed-dial fields from the source view, and routes grid item taps, grid long presses
 * and warning button clicks to the fragment's handlers. Every lookup is required, so a missing id
 * or a wrong view type throws at binding time, with the quoted field or method name in the
 * message. The grid and the warning button are also kept here so that unbind can remove their
 * listeners after nulling the fragment's fields; unbind works once per binding.
 */
package com.galtetro.babil.login;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;
import com.galtetro.babil.widgets.fabbutton.FabSpeedDial;

public class PresentationFragment_ViewBinding implements Unbinder{

  private PresentationFragment target;

  private View apartmentsView;
  private View warningFabView;

  public PresentationFragment_ViewBinding(final PresentationFragment target, View source) {
    this.target = target;

    target.lvCategories = Utils.findRequiredViewAsType(source, R.id.lv_categories, "field 'lvCategories'", ListView.class);
    View view;
    // The grid is looked up once as a plain View and then cast, because the same instance serves a
    // field and two listeners; the description names all three uses for the error message.
    view = Utils.findRequiredView(source, R.id.grd_apartments, "field 'grdApartments', method 'apartmentOnClick', and method 'apartmentOnLongClick'");
    target.grdApartments = Utils.castView(view, R.id.grd_apartments, "field 'grdApartments'", GridView.class);
    apartmentsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Arguments are passed as id then position, the reverse of the callback's order; for
        // example, tapping the third cell with adapter id 42 calls apartmentOnClick(42, 2).
        target.apartmentOnClick(id,position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The fragment's boolean result goes back to the grid; true marks the long press as
        // consumed, so no normal item click follows it.
        return target.apartmentOnLongClick(itemView,position,id);
      }
    });
    target.fabRelay = Utils.findRequiredViewAsType(source, R.id.fab_relay, "field 'fabRelay'", FabSpeedDial.class);
    target.fabLights = Utils.findRequiredViewAsType(source, R.id.fab_lights, "field 'fabLights'", FabSpeedDial.class);
    target.spnStatus = Utils.findRequiredViewAsType(source, R.id.spn_status, "field 'spnStatus'", AppCompatSpinner.class);
    target.spnType = Utils.findRequiredViewAsType(source, R.id.spn_type, "field 'spnType'", AppCompatSpinner.class);
    target.spnDirections = Utils.findRequiredViewAsType(source, R.id.spn_directions, "field 'spnDirections'", AppCompatSpinner.class);
    // The same single lookup serves both the fabWarning field and its click listener.
    view = Utils.findRequiredView(source, R.id.fab_warning, "field 'fabWarning' and method 'fabWarningOnClick'");
    target.fabWarning = Utils.castView(view, R.id.fab_warning, "field 'fabWarning'", FloatingActionButton.class);
    warningFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick( View clicked) {
        target.fabWarningOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PresentationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so fragment code that runs later must not
    // use them.
    target.lvCategories = null;
    target.grdApartments = null;
    target.fabRelay = null;
    target.fabLights = null;
    target.spnStatus = null;
    target.spnType = null;
    target.spnDirections = null;
    target.fabWarning = null;

    ((AdapterView<?>) apartmentsView).setOnItemClickListener(null);
    ((AdapterView<?>) apartmentsView).setOnItemLongClickListener(null);
    apartmentsView = null;
    warningFabView.setOnClickListener(null);
    warningFabView = null;
  }
}
