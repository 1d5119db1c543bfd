package io.fabric.sdk.android;

import android.content.Context;

/**
 * Plain stand-in for the Fabric crash-reporting service (a remote service, not rebuilt here):
 * with() accepts the kits and reports nothing.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }

}
