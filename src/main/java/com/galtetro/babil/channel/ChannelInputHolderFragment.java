/*
 * Hosts three channel screens in a ViewPager with matching TabLayout tabs, and shows a pulsing
 * warning button while the host activity reports no MQTT connection. onViewCreated builds the
 * pager, links the tabs to it, sets the tab icons and tints, and starts the pulse that
 * onDestroyView cancels. Switching pages hides the keyboard and makes the match and list tabs
 * reload their data. Tapping the warning button offers a reconnect through LoginActivity, which
 * the fragment requires as its host.
 */
package com.galtetro.babil.channel;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtetro.babil.PulseAnimationBuilder;
import com.galtetro.babil.R;
import com.galtetro.babil.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelInputHolderFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.fab_warning)
    FloatingActionButton fabWarning;

    /**
     * Kept so that onDestroyView can stop the endless animation started in onViewCreated.
     */
    private ObjectAnimator pulseAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_holder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs from the adapter; before that
        // call, getTabAt has no tab to style.
        setupTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected icon turns white and the others dark gray, matching the starting
                // tints set in setupTabIcons.
                tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        if (((LoginActivity) getActivity()).isMqttConnected()) {
            fabWarning.setVisibility(FloatingActionButton.GONE);
        } else {
            fabWarning.setVisibility(FloatingActionButton.VISIBLE);
        }

        // The warning button pulses until the view is destroyed, growing and shrinking every
        // 700 ms.
        pulseAnimator = PulseAnimationBuilder.create().setView(fabWarning)
                .setDuration(700)
                .setRepeatCount(ObjectAnimator.INFINITE)
                .setRepeatMode(ObjectAnimator.REVERSE)
                .start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pulseAnimator.cancel();
    }

    /**
     * Repeats the connection check from onViewCreated so the button can follow later changes; it
     * touches fabWarning, so the view must already have been created.
     */
    public void updateFabVisibility() {
        if (((LoginActivity) getActivity()).isMqttConnected()) {
            fabWarning.setVisibility(FloatingActionButton.GONE);
        } else {
            fabWarning.setVisibility(FloatingActionButton.VISIBLE);
        }
    }

    @OnClick(R.id.fab_warning)
    public void fabWarningOnClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Confirming asks the activity to reconnect and shows a snackbar; cancelling only closes
        // the dialog.
        builder.setPositiveButton(R.string.str_connect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((LoginActivity) getActivity()).reconnectMqtt();
                ((LoginActivity) getActivity()).showSnackbar(getString(R.string.str_mqtt_connection_try_again),
                        R.drawable.ic_refresh, R.color.color_mqtt_orange);
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setMessage(getString(R.string.str_try_connect_again));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so each position's title belongs to the
     * fragment added at that position.
     */
    class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored instance rather than a new one, which lets onPageSelected cast it
            // and call its reload method.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupViewPager(final ViewPager pager) {
        // Uses this fragment's child manager, so the tab fragments close with this fragment.
        final ChannelPagerAdapter adapter = new ChannelPagerAdapter(getChildFragmentManager());
        // The adding order fixes the positions as 0 add, 1 match and 2 list; setupTabIcons and the
        // switch in onPageSelected depend on that order.
        adapter.addFragment(new AddChannelFragment(), getString(R.string.str_tab_add_channel));
        adapter.addFragment(new MatchChannelFragment(), getString(R.string.str_tab_match_channel));
        adapter.addFragment(new ListChannelFragment(), getString(R.string.str_tab_list_channel));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refresh the selected tab's data and hide the keyboard
                switch (position) {
                    // Position 0 has no reload step, because the add tab updates its own list
                    // whenever it adds, deletes or resizes a channel.
                    case 0:
                        ((LoginActivity) getActivity()).hideKeyboard(pager.getRootView());
                        break;
                    case 1:
                        ((MatchChannelFragment) adapter.getItem(position)).loadData();
                        ((LoginActivity) getActivity()).hideKeyboard(pager.getRootView());
                        break;
                    case 2:
                        ((ListChannelFragment) adapter.getItem(position)).loadChannels();
                        ((LoginActivity) getActivity()).hideKeyboard(pager.getRootView());
                        break;
                }
            }
        });
    }

    private void setupTabIcons() {
        // The icons follow the tab order set in setupViewPager; tab 0 starts white because the
        // pager opens on its first page.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_channel);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_led);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_list_data);

        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
    }
}
