/*
 * Hosts an open-source library list inside this fragment's layout. onCreateView inflates a layout
 * that holds a container, and onViewCreated builds a library-list fragment and swaps it into that
 * container. The shared licencesListener decides which taps and long presses on the list are
 * consumed here and which are left to the library.
 */
package com.galtetro.babil.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.LibsConfiguration;
import com.mikepenz.aboutlibraries.entity.Library;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;
import com.galtetro.babil.R;

public class LicencesFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        rootView = inflater.inflate(R.layout.fragment_licences, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Libraries are auto-detected from the app's resources, and each entry shows its version
        // and licence text.
        LibsSupportFragment f = new LibsBuilder()
                .withVersionShown(true)
                .withLicenseShown(true)
                .withAutoDetect(true)
                .withListener(licencesListener)
                .supportFragment();
        // The activity's fragment manager is used rather than a child manager, so the list
        // fragment lives beside this one in the activity. Each time the view is created again, the
        // fragment in frame_container is replaced again.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, f)
                .commit();
    }

    /**
     * Under the library's listener convention, returning true marks an event as handled. Here,
     * author and content clicks and long clicks return true, while icon, bottom and extra-button
     * events return false so the library's own handling runs.
     */
    LibsConfiguration.LibsListener licencesListener = new LibsConfiguration.LibsListener() {
        @Override
        public boolean onExtraClicked(View view, Libs.SpecialButton specialButton) {
            return false;
        }

        @Override
        public boolean onLibraryAuthorClicked(View view, Library library) {
            return true;
        }

        @Override
        public boolean onLibraryContentClicked(View view, Library library) {
            return true;
        }

        @Override
        public boolean onLibraryBottomClicked(View view, Library library) {
            return false;
        }

        @Override
        public void onIconClicked(View view) {}

        @Override
        public boolean onIconLongClicked(View view) {
            return false;
        }

        @Override
        public boolean onLibraryAuthorLongClicked(View view, Library library) {
            return true;
        }

        @Override
        public boolean onLibraryContentLongClicked(View view, Library library) {
            return true;
        }

        @Override
        public boolean onLibraryBottomLongClicked(View view, Library library) {
            return false;
        }
    };
}
