package com.galtetro.babil.widgets.fabbutton;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

/**
 * The menu a FabSpeedDial shows: items are added with add(group, id, order, title).
 */
public class FabMenuBuilder extends MenuBuilder {

    /**
     * Items added after setMenu do not show until setMenu is called again.
     */
    public FabMenuBuilder(Context context) {
        super(context);
    }

}
