/*
 * Shows the about screen: it inflates fragment_about, writes the version into the version text,
 * and turns taps on the contact rows into dial, browser or mail intents. Long presses on four of
 * those rows copy the matching value to the clipboard and show a copy warning. Views and handlers
 * are connected by ButterKnife.bind in onViewCreated, so txtVersion and every handler depend on
 * that call. The call row falls back to the copy path when no dialer exists, and the licences
 * button hands a new LicencesFragment to the hosting LoginActivity.
 */
package com.galtetro.babil.login;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.galtetro.babil.R;

import es.dmoral.toasty.Toasty;

public class AboutFragment extends Fragment {

    private View rootView;

    /**
     * Null until ButterKnife.bind runs in onViewCreated; before that, any use throws
     * NullPointerException.
     */
    @BindView(R.id.txt_support_version)
    AppCompatTextView txtVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the setText below, since it fills txtVersion, and it also attaches
        // every @OnClick and @OnLongClick handler in this class.
        ButterKnife.bind(this, view);

        // The literal is put into the str_version format string, which therefore needs exactly one
        // string placeholder such as %s.
        txtVersion.setText(String.format(getString(R.string.str_version), "1.5.1.14"));
    }

    @OnClick(R.id.ly_call_admin)
    public void lyCallAdminOnClick() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + getString(R.string.str_admin_phone)));
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            // When no app handles dialing, the number is copied instead, and the user sees the
            // same copy warning as after a long press.
            lyCallAdminOnLongClick();
        }
    }

    @OnLongClick(R.id.ly_call_admin)
    public boolean lyCallAdminOnLongClick() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the admin name and the clip text is the phone number, so a paste
        // inserts only the number.
        ClipData clip = ClipData.newPlainText(getString(R.string.str_admin_name), getString(R.string.str_admin_phone));
        clipboard.setPrimaryClip(clip);

        Toasty.a(getActivity(), getString(R.string.str_warning_copy), Toast.LENGTH_LONG, true).show();

        // Returning true consumes the long press, so the tap handler does not also run for the
        // same touch.
        return true;
    }

    @OnClick(R.id.ly_open_youtube)
    public void lyOpenYoutubeOnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_youtube_channel_url)));
        startActivity(intent);
    }

    @OnLongClick(R.id.ly_open_youtube)
    public boolean lyOpenYoutubeOnLongClick() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Same copy pattern as the call row, with the channel name as label and the channel URL as
        // text.
        ClipData clip = ClipData.newPlainText(getString(R.string.str_youtube_channel), getString(R.string.str_youtube_channel_url));
        clipboard.setPrimaryClip(clip);

        Toasty.a(getActivity(), getString(R.string.str_warning_copy), Toast.LENGTH_LONG, true).show();

        return true;
    }

    @OnClick(R.id.ly_web_site)
    public void lyWebSiteOnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_web_site_url)));
        startActivity(intent);
    }

    @OnLongClick(R.id.ly_web_site)
    public boolean lyWebSiteOnLongClick() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.str_web_site), getString(R.string.str_web_site_url));
        clipboard.setPrimaryClip(clip);

        Toasty.a(getActivity(), getString(R.string.str_warning_copy), Toast.LENGTH_LONG, true).show();

        return true;
    }

    /**
     * The three social icons react only to taps; they have no long-press copy handler.
     */
    @OnClick(R.id.img_facebook)
    public void imgFacebookOnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_facebook_url)));
        startActivity(intent);
    }

    @OnClick(R.id.img_twitter)
    public void imgTwitterOnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_twitter_url)));
        startActivity(intent);
    }

    @OnClick(R.id.img_instagram)
    public void imgInstagramOnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_instagram_url)));
        startActivity(intent);
    }

    @OnClick(R.id.ly_send_email)
    public void sendOnClick() {
        // ACTION_SENDTO with a mailto: URI is handled only by apps that accept mailto, with the
        // address already filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.str_mail_address)));
        // Subject and body are set to empty strings, so the mail app opens with both blank.
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            // Wrapped in a chooser titled str_send_mail_title; if no activity can be started, the
            // no-mail-app warning is shown instead of a crash.
            startActivity(Intent.createChooser(intent, getString(R.string.str_send_mail_title)));
        } catch (ActivityNotFoundException e) {
            Toasty.c(getActivity(), getString(R.string.str_warning_no_mail_app), Toast.LENGTH_LONG, true).show();
        }
    }

    @OnLongClick(R.id.ly_send_email)
    public boolean sendOnLongClick() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.str_title_about_write_to_us), getString(R.string.str_mail_address));
        clipboard.setPrimaryClip(clip);

        Toasty.a(getActivity(), getString(R.string.str_warning_copy), Toast.LENGTH_LONG, true).show();

        return true;
    }

    /**
     * Casts the host to LoginActivity, so this fragment must be shown inside one; the tag
     * "LicencesFragment" goes to showFragment along with the new fragment.
     */
    @OnClick(R.id.btn_about_licences)
    public void licencesOnClick() {
        ((LoginActivity) getActivity()).showFragment(new LicencesFragment(), "LicencesFragment");
    }

}
