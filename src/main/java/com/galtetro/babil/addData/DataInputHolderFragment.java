/*
 * Builds a six-tab screen: a pager holds six child fragments, the tab strip is linked to it, and
 * each tab gets an icon. Icons are tinted white for the selected tab and dark gray otherwise; the
 * tints are set directly at first and then kept up by a tab listener. When a page is selected, the
 * keyboard is hidden through the host activity, which the casts require to be a LoginActivity. The
 * add and list pages at positions 4 and 5 are also told to reload their data. setupViewPager must
 * run before setupWithViewPager and setupTabIcons, since the tabs only exist once the adapter is
 * attached.
 */
package com.galtetro.babil.addData;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtetro.babil.R;
import com.galtetro.babil.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class DataInputHolderFragment extends Fragment {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_holder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the two annotated fields from the inflated view, so it must come before any use of
        // tabLayout or viewPager below.
        ButterKnife.bind(this, view);

        setupViewPager(viewPager);
        // Creates one tab per adapter page, titled through getPageTitle, so the six tabs exist
        // only after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because getTabAt returns null for tabs that do not exist
        // yet.
        setupTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on every tab having an icon from setupTabIcons; a tab without one would
                // make getIcon return null here.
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
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pager fragments are managed by this fragment's child manager, so they close with it.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of these calls fixes each page's position, and both onPageSelected and
        // setupTabIcons index by it: 4 must stay AddApartmentFragment and 5 ListApartmentFragment
        // for the casts below.
        adapter.addFragment(new AddBlockFragment(), getString(R.string.str_tab_block));
        adapter.addFragment(new AddFloorFragment(), getString(R.string.str_tab_floor));
        adapter.addFragment(new AddApartmentTypeFragment(), getString(R.string.str_tab_apartment_type));
        adapter.addFragment(new AddTypeFragment(), getString(R.string.str_tab_type));
        adapter.addFragment(new AddApartmentFragment(), getString(R.string.str_tab_add));
        adapter.addFragment(new ListApartmentFragment(), getString(R.string.str_tab_list));

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every case hides the keyboard; only the last two also refresh their page.
                switch (position) {
                    case 0:
                        ((LoginActivity) getActivity()).hideKeyboard(viewPager.getRootView());
                        break;
                    case 1:
                        ((LoginActivity) getActivity()).hideKeyboard(viewPager.getRootView());
                        break;
                    case 2:
                        ((LoginActivity) getActivity()).hideKeyboard(viewPager.getRootView());
                        break;
                    case 3:
                        ((LoginActivity) getActivity()).hideKeyboard(viewPager.getRootView());
                        break;
                    // getItem returns the instance stored at that index of the adapter's list, and
                    // the cast needs position 4 to hold an AddApartmentFragment.
                    case 4:
                        ((AddApartmentFragment) adapter.getItem(position)).loadData();
                        ((LoginActivity) getActivity()).hideKeyboard(viewPager.getRootView());
                        break;
                    case 5:
                        ((ListApartmentFragment) adapter.getItem(position)).loadData();
                        ((LoginActivity) getActivity()).hideKeyboard(viewPager.getRootView());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Icons and starting tints are set by index and must match the page order from setupViewPager.
     * Tab 0 starts white because the pager opens on its first page; the tab listener keeps the
     * tints in step afterwards.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_building);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_floor);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_apartment_type);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_type);
        tabLayout.getTabAt(4).setIcon(R.drawable.ic_add_data);
        tabLayout.getTabAt(5).setIcon(R.drawable.ic_list_data);
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(4).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(5).getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment fills together, so index i of
     * one always pairs with index i of the other.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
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
}
