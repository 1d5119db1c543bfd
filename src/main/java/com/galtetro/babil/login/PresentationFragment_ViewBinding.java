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

/**
 * Binds PresentationFragment's views and handlers; the grid id and fab_warning id each serve both
 * a field and a listener.
 */
public class PresentationFragment_ViewBinding implements Unbinder{

  private PresentationFragment target;

  private View apartmentsView;
  private View warningFabView;

  public PresentationFragment_ViewBinding(final PresentationFragment target, View source) {
    this.target = target;

    target.lvCategories = Utils.a(source, R.id.lv_categories, "field 'lvCategories'", ListView.class);
    View view;
    // A single lookup feeds the grdApartments field and both item listeners, so that id must be an
    // AdapterView for the casts below.
    view = Utils.a(source, R.id.grd_apartments, "field 'grdApartments', method 'apartmentOnClick', and method 'apartmentOnLongClick'");
    target.grdApartments = Utils.b(view, R.id.grd_apartments, "field 'grdApartments'", GridView.class);
    apartmentsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The argument order differs from the callback: the row id comes first, then the position.
        target.apartmentOnClick(id,position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The boolean result decides whether the long press is consumed; false also lets a normal
        // click fire.
        return target.apartmentOnLongClick(itemView,position,id);
      }
    });
    target.fabRelay = Utils.a(source, R.id.fab_relay, "field 'fabRelay'", FabSpeedDial.class);
    target.fabLights = Utils.a(source, R.id.fab_lights, "field 'fabLights'", FabSpeedDial.class);
    target.spnStatus = Utils.a(source, R.id.spn_status, "field 'spnStatus'", AppCompatSpinner.class);
    target.spnType = Utils.a(source, R.id.spn_type, "field 'spnType'", AppCompatSpinner.class);
    target.spnDirections = Utils.a(source, R.id.spn_directions, "field 'spnDirections'", AppCompatSpinner.class);
    view = Utils.a(source, R.id.fab_warning, "field 'fabWarning' and method 'fabWarningOnClick'");
    target.fabWarning = Utils.b(view, R.id.fab_warning, "field 'fabWarning'", FloatingActionButton.class);
    warningFabView = view;
    // The warning button is debounced like the menu buttons, unlike the grid item listeners above.
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void a( View clicked) {
        target.fabWarningOnClick();
      }
    });
  }

}
