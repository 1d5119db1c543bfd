/*
 * Connects an AboutFragment to its inflated layout. The constructor looks up txtVersion and eight
 * clickable views. Each tap goes through a DebouncingOnClickListener to the matching fragment
 * method, and four of the views also forward long presses. Every clickable view is stored in a
 * field, so unbind can detach its listeners later. unbind may run only once, because the cleared
 * target marks the bindings as released.
 */
package com.galtetro.babil.login;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class AboutFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private AboutFragment target;

  /**
   * This and the other view fields exist only so that unbind can remove the listeners and drop the
   * references.
   */
  private View lyCallAdminView;

  private View lyOpenYoutubeView;

  private View lyWebSiteView;

  private View imgFacebookView;

  private View imgTwitterView;

  private View imgInstagramView;

  private View lySendEmailView;

  private View btnAboutLicencesView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or is not an AppCompatTextView; the quoted text
    // names the field in that error message.
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_support_version, "field 'txtVersion'", AppCompatTextView.class);
    // The description string lists both handler methods, so a missing ly_call_admin view is
    // reported with the methods that needed it.
    view = Utils.findRequiredView(source, R.id.ly_call_admin, "method 'lyCallAdminOnClick' and method 'lyCallAdminOnLongClick'");
    lyCallAdminView = view;
    // The debouncing listener ignores a tap that follows another before the main thread has
    // finished handling it, so a double tap starts one intent, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lyCallAdminOnClick();
      }
    });
    // Returns the fragment's result unchanged; the fragment returns true, which consumes the press
    // so the tap listener does not fire as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.lyCallAdminOnLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_open_youtube, "method 'lyOpenYoutubeOnClick' and method 'lyOpenYoutubeOnLongClick'");
    lyOpenYoutubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lyOpenYoutubeOnClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.lyOpenYoutubeOnLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_web_site, "method 'lyWebSiteOnClick' and method 'lyWebSiteOnLongClick'");
    lyWebSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lyWebSiteOnClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.lyWebSiteOnLongClick();
      }
    });
    // Facebook, Twitter and Instagram get only a tap listener, matching the fragment, which has no
    // long-press handlers for them.
    view = Utils.findRequiredView(source, R.id.img_facebook, "method 'imgFacebookOnClick'");
    imgFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgFacebookOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_twitter, "method 'imgTwitterOnClick'");
    imgTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgTwitterOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_instagram, "method 'imgInstagramOnClick'");
    imgInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgInstagramOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_send_email, "method 'sendOnClick' and method 'sendOnLongClick'");
    lySendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOnClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.sendOnLongClick();
      }
    });
    // The licences button is the last binding; its tap switches the host activity to the licences
    // screen.
    view = Utils.findRequiredView(source, R.id.btn_about_licences, "method 'licencesOnClick'");
    btnAboutLicencesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.licencesOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind call fails here instead of reaching the field clearing below, where the
    // stored views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field means the fragment no longer references the view after unbinding.
    target.txtVersion = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    lyCallAdminView.setOnClickListener(null);
    lyCallAdminView.setOnLongClickListener(null);
    lyCallAdminView = null;
    lyOpenYoutubeView.setOnClickListener(null);
    lyOpenYoutubeView.setOnLongClickListener(null);
    lyOpenYoutubeView = null;
    lyWebSiteView.setOnClickListener(null);
    lyWebSiteView.setOnLongClickListener(null);
    lyWebSiteView = null;
    imgFacebookView.setOnClickListener(null);
    imgFacebookView = null;
    imgTwitterView.setOnClickListener(null);
    imgTwitterView = null;
    imgInstagramView.setOnClickListener(null);
    imgInstagramView = null;
    lySendEmailView.setOnClickListener(null);
    lySendEmailView.setOnLongClickListener(null);
    lySendEmailView = null;
    btnAboutLicencesView.setOnClickListener(null);
    btnAboutLicencesView = null;
  }
}
