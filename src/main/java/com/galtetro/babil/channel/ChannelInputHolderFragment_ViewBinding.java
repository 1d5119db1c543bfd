/*
 * Connects ChannelInputHolderFragment to its layout. The constructor finds the tab layout, the
 * pager and the warning button by id, stores them in the fragment's fields, and sends debounced
 * button clicks to fabWarningOnClick. unbind clears those fields and the click listener, and
 * throws if the binding was already cleared.
 */
package com.galtetro.babil.channel;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class ChannelInputHolderFragment_ViewBinding implements Unbinder {
    private ChannelInputHolderFragment target;

    private View fabWarningView;

    public ChannelInputHolderFragment_ViewBinding(final ChannelInputHolderFragment target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The button is also kept in its own field, so unbind can remove its click listener after
        // the fragment's field is nulled.
        view = Utils.findRequiredView(source, R.id.fab_warning, "field 'fabWarning' and method 'fabWarningOnClick'");
        target.fabWarning = Utils.castView(view, R.id.fab_warning, "field 'fabWarning'", FloatingActionButton.class);
        fabWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fabWarningOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChannelInputHolderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.fabWarning = null;

        fabWarningView.setOnClickListener(null);
        fabWarningView = null;
    }
}
