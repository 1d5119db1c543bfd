/*
 * Binding class that fills DataInputHolderFragment's tab layout and view pager from the given root
 * view and clears both fields on unbind.
 */
package com.galtetro.babil.addData;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class DataInputHolderFragment_ViewBinding implements Unbinder {
    private DataInputHolderFragment target;

    public DataInputHolderFragment_ViewBinding(DataInputHolderFragment target, View source) {
        this.target = target;

        // Fails if the id is missing or the view has another type, naming the field in the
        // message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DataInputHolderFragment target = this.target;
        // A second unbind fails here, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
