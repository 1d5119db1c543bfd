/*
 * Wires a MenuFragment to its inflated layout. The constructor looks up the login container and
 * the five menu entries in the source view, stores the container in the fragment's field, and
 * attaches click listeners that forward to the fragment's matching handlers. Views that carry
 * listeners are kept in fields so that unbind can detach each listener and drop every reference.
 * After unbind the fragment no longer receives clicks, and unbind may run only once per binding.
 */
package com.galtetro.babil.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class MenuFragment_ViewBinding implements Unbinder{

  private MenuFragment target;

  private View presentationView;
  private View managementFloorView;
  private View managementLedView;
  private View settingsView;
  private View aboutView;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks ly_login or it is not a LinearLayout; the quoted
    // description only feeds that error message.
    target.lyLogin = Utils.findRequiredViewAsType(source, R.id.ly_login, "field 'lyLogin'", LinearLayout.class);
    presentationView = Utils.findRequiredView(source, R.id.ly_presentation, "method 'presentationOnClick'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a rapid double tap does not run the handler twice.
    presentationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick( View clicked) {
        target.presentationOnClick();
      }
    });
    managementFloorView = Utils.findRequiredView(source, R.id.ly_management_block_floor, "method 'managementFloorOnClick'");
    managementFloorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick( View clicked) {
        target.managementFloorOnClick();
      }
    });
    managementLedView = Utils.findRequiredView(source, R.id.ly_management_led, "method 'managementLEDOnClick'");
    managementLedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick( View clicked) {
        target.managementLEDOnClick();
      }
    });
    settingsView = Utils.findRequiredView(source, R.id.ly_settings, "method 'settingsOnClick'");
    settingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick( View clicked) {
        target.settingsOnClick();
      }
    });
    aboutView = Utils.findRequiredView(source, R.id.ly_about, "method 'aboutOnClick'");
    aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick( View clicked) {
        target.aboutOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently working on already
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyLogin = null;

    presentationView.setOnClickListener(null);
    presentationView = null;
    managementFloorView.setOnClickListener(null);
    managementFloorView = null;
    managementLedView.setOnClickListener(null);
    managementLedView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
