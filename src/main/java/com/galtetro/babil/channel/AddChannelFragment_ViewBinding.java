/*
 * Connects AddChannelFragment to its layout. The constructor looks up each required view by id and
 * stores the two edit texts and the list in the fragment's fields. It also routes list item
 * clicks, list long clicks and the two view clicks to the fragment's handler methods. unbind
 * reverses this, clearing the fields and removing every listener the constructor set; it works
 * once per binding, and a second call throws.
 */
package com.galtetro.babil.channel;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class AddChannelFragment_ViewBinding implements Unbinder {
    private AddChannelFragment target;

    private View lyFragmentAddChannelView;
    private View btnAddView;
    private View lvDataView;

    public AddChannelFragment_ViewBinding(final AddChannelFragment target, View source) {
        this.target = target;

        View view;
        target.edtChannelNo = Utils.findRequiredViewAsType(source, R.id.edt_channel_no, "field 'edtChannelNo'", AppCompatEditText.class);
        target.edtLedCount = Utils.findRequiredViewAsType(source, R.id.edt_led_count, "field 'edtLedCount'", AppCompatEditText.class);
        // The list view is looked up once and kept here, so unbind can remove the item and
        // long-click listeners set on it.
        view = Utils.findRequiredView(source, R.id.lv_data, "field 'lvData', method 'onListItemClick', and method 'onListItemLongClick'");
        target.lvData = Utils.castView(view, R.id.lv_data, "field 'lvData'", ListView.class);
        lvDataView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onListItemClick(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The fragment's return value is passed through, so its true marks the long press
                // as handled.
                return target.onListItemLongClick(position);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'btnAddOnClick'");
        btnAddView = view;
        // The add button and the background layout use a debouncing click listener, while list
        // item clicks are passed on directly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnAddOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_fragment_add_channel, "method 'lyHolderOnClick'");
        lyFragmentAddChannelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lyHolderOnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddChannelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes any repeated unbind fail at the null check above.
        this.target = null;

        target.edtChannelNo = null;
        target.edtLedCount = null;
        target.lvData = null;

        lyFragmentAddChannelView.setOnClickListener(null);
        lyFragmentAddChannelView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        ((AdapterView<?>) lvDataView).setOnItemClickListener(null);
        ((AdapterView<?>) lvDataView).setOnItemLongClickListener(null);
        lvDataView = null;
    }
}
