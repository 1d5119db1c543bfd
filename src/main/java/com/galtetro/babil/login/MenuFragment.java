package com.galtetro.babil.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fujiyuu75.sequent.Animation;
import com.fujiyuu75.sequent.Direction;
import com.fujiyuu75.sequent.Sequent;
import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.type.MenuType;

import es.dmoral.toasty.Toasty;

/**
 * Main menu with buttons to enter the different sections
 */
public class MenuFragment extends Fragment {

    /*----------------------------------------------------------------------------------------------
    Fields
    ----------------------------------------------------------------------------------------------*/

    //UI
    @BindView(R.id.ly_login)
    LinearLayout lyLogin;

    //view
    private View rootView;

    /*----------------------------------------------------------------------------------------------
    Implementation
    ----------------------------------------------------------------------------------------------*/

    /**
     * Define the view that should be inflated by Android
     * @param inflater Interface for instantiating layout XML files into Java objects
     * @param container Optional ViewGroup (passed by resource-id)
     * @param savedInstanceState On Activity re-init this will not be null, but hold information for the last activity-state
     * @return Inflate return value needs to be assigned
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    /**
     * Handles stuff after the view has been created
     * @param view Current root view instance
     * @param bundle Live data for state-less restoration
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);

        //show/animate content (only once)
        if(SettingsStore.isAnimateMenu(getActivity())) {
            Sequent.a(lyLogin)
                    .b(250)
                    .c(10)
                    .a(15)
                    .a(Direction.FORWARD)
                    .a(getActivity(), Animation.FADE_IN_UP)
                    .a();

            // Stored in SettingsStore rather than a field, so the one-time animation also persists
            // across fragment re-creation.
            SettingsStore.setAnimateMenu(getActivity(), false);
        }
    }

    /**
     * User clicked "Presentation" button
     */
    @OnClick(R.id.ly_presentation)
    public void presentationOnClick() {
        // Each menu entry has its own PIN-required setting; About is always opened without a PIN.
        if(SettingsStore.isPinLoginPresentation(getActivity())) {
            showPinDialog(MenuType.PRESENTATION);
        }
        else {
            ((LoginActivity) getActivity()).showPresentation();
        }
    }

    /**
     * User clicked "Managing Floor" button
     */
    @OnClick(R.id.ly_management_block_floor)
    public void managementFloorOnClick() {
        if(SettingsStore.isPinLoginBlock(getActivity())) {
            showPinDialog(MenuType.BLOCK_MANAGEMENT);
        }
        else {
            ((LoginActivity) getActivity()).showBlockManagement();
        }
    }

    /**
     * User clicked "Managing LED" button
     */
    @OnClick(R.id.ly_management_led)
    public void managementLEDOnClick() {
        if(SettingsStore.isPinLoginLED(getActivity())) {
            showPinDialog(MenuType.LED_MANAGEMENT);
        }
        else {
            ((LoginActivity) getActivity()).showLedManagement();
        }
    }

    /**
     * User clicked "Settings" button
     */
    @OnClick(R.id.ly_settings)
    public void settingsOnClick() {
        if(SettingsStore.isPinLoginSettings(getActivity())) {
            showPinDialog(MenuType.SETTINGS);
        }
        else {
            ((LoginActivity) getActivity()).showSettings();
        }
    }

    /**
     * User clicked "About" button
     */
    @OnClick(R.id.ly_about)
    public void aboutOnClick() {
        ((LoginActivity) getActivity()).showAbout();
    }

    /**
     * Show dialog with PIN confirmation for a inner application fragment
     * @param menuType Menu type to open
     */
    private void showPinDialog(final MenuType menuType) {
        // A new dialog is built on every click; its listeners capture menuType to decide the
        // screen to open after a correct PIN.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pin_login);
        // WRAP_CONTENT is applied after setContentView so the dialog sizes to its layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final AppCompatEditText pinInput = dialog.findViewById(R.id.et_pin);

        final AppCompatButton btnCancel =  dialog.findViewById(R.id.btn_cancel);
        final AppCompatButton btnOk =  dialog.findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if PIN is empty
                if(pinInput.getText().toString().length() < 1) {
                    // Empty input is rejected with the PIN title text as the hint before any
                    // comparison is made.
                    Toasty.c(MenuFragment.this.getActivity(), MenuFragment.this.getString(R.string.str_title_pin_login), Toast.LENGTH_SHORT, true).show();
                    return;
                }

                //test input against configured PIN
                if(!pinInput.getText().toString().equals(MenuFragment.this.getString(R.string.str_settings_app_pin))) {
                    Toasty.c(MenuFragment.this.getActivity(), MenuFragment.this.getString(R.string.str_warning_wrong_pin), Toast.LENGTH_SHORT, true).show();
                    return;
                }

                //login correct, show selected fragment
                dialog.dismiss();

                //check menu type
                switch(menuType) {
                    case PRESENTATION:
                        ((LoginActivity) MenuFragment.this.getActivity()).showPresentation();
                        break;
                    case BLOCK_MANAGEMENT:
                        ((LoginActivity) MenuFragment.this.getActivity()).showBlockManagement();
                        break;
                    case LED_MANAGEMENT:
                        ((LoginActivity) MenuFragment.this.getActivity()).showLedManagement();
                        break;
                    case SETTINGS:
                        ((LoginActivity) MenuFragment.this.getActivity()).showSettings();
                        break;
                    // Only the four PIN-guarded types are handled here; any other MenuType closes
                    // the dialog and opens nothing.
                    default:
                        break;
                }
            }
        });

        dialog.show();
    }
}
