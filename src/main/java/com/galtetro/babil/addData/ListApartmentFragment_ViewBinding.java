/*
 * Binding class that connects ListApartmentFragment to its views. It finds the apartment list,
 * stores it in the fragment, and forwards item clicks and long clicks by position. Clicks on the
 * background layout are forwarded through a debouncing listener. It keeps its own references to
 * both views so that unbind can detach the listeners and clear the fragment field.
 */
package com.galtetro.babil.addData;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class ListApartmentFragment_ViewBinding implements Unbinder {
    private ListApartmentFragment target;

    private View listView;
    private View holderLayout;

    public ListApartmentFragment_ViewBinding(ListApartmentFragment target, View source) {
        this.target = target;

        View view;

        // The description names every binding that needs this view and appears in the failure
        // message if the id is missing.
        view = Utils.findRequiredView(source, R.id.lv_apartments, "field 'lvApartments', method 'onListItemClick', and method 'onListItemLongClick'");

        target.lvApartments = Utils.castView(view, R.id.lv_apartments, "field 'lvApartments'", ListView.class);
        listView = view;

        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onListItemClick(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The fragment's return value decides whether the long click is consumed.
                return target.onListItemLongClick(position);
            }
        });

        view = Utils.findRequiredView(source, R.id.ly_fragment_list_apartment, "method 'lyHolderOnClick'");

        holderLayout = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession.
        holderLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.lyHolderOnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ListApartmentFragment target = this.target;
        // A second unbind fails here, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fragment's field before the listeners are detached from the saved view
        // references.
        target.lvApartments = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        ((AdapterView<?>) listView).setOnItemLongClickListener(null);
        listView = null;
        holderLayout.setOnClickListener(null);
        holderLayout = null;
    }
}
