/*
 * Shows the intro screen. onViewCreated binds the root layout, starts a Sequent FADE_IN_DOWN
 * animation on it, sets the animate-menu flag, and clears the history table through the host's
 * DatabaseHelper. A background thread then waits 2.5 seconds and has the host LoginActivity show a
 * MenuFragment. The host must be a LoginActivity, because both the helper lookup and the switch
 * cast to it, and onDestroy interrupts the waiting thread.
 */
package com.galtetro.babil.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fujiyuu75.sequent.Animation;
import com.fujiyuu75.sequent.Direction;
import com.fujiyuu75.sequent.Sequent;
import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.backup.DatabaseHelper;

public class IntroFragment extends Fragment {

    private View rootView;
    private DatabaseHelper databaseHelper;
    /**
     * Kept in a field so that onDestroy can interrupt the sleep.
     */
    private Thread splashThread;
    @BindView(R.id.rl_intro)
    RelativeLayout rlIntro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_intro, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The helper is owned by the host activity; the cast fails unless the host is a
        // LoginActivity.
        databaseHelper = ((LoginActivity) getActivity()).getDatabaseHelper();

        Sequent.a(rlIntro)
                .b(700)
                .c(20)
                .a(20)
                .a(Direction.FORWARD)
                .a(getActivity(), Animation.FADE_IN_DOWN)
                .a();
        // Stored through SettingsStore before the menu exists, so the MenuFragment shown after the
        // delay can read it.
        SettingsStore.setAnimateMenu(getActivity(), true);

        // Runs every time this view is created, so the history is emptied on each pass through the
        // intro.
        databaseHelper.clearHistory();

        // Show the intro for a moment, then open the menu while the intro is still shown
        splashThread = new Thread() {
            public void run() {
                try {
                    // 2500 ms is the total time the intro stays before the menu replaces it.
                    sleep(2500);
                } catch (Exception e) {
                    // An interrupt from onDestroy lands here and still falls through to finally,
                    // so only the checks below keep the menu from opening.
                    e.printStackTrace();
                } finally {
                    // An intro that was closed meanwhile has no activity, or is no longer added,
                    // and opens nothing.
                    final FragmentActivity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // isAdded is checked again on the UI thread, because the fragment can
                            // be removed between posting this Runnable and running it.
                            if (isAdded()) ((LoginActivity) getActivity()).showFragment(new MenuFragment(), "MenuFragment");
                        }
                    });
                }
            }
        };

        splashThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is interrupted; the menu opens only from an intro that is still added.
        splashThread.interrupt();
    }

}
