package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (not served by any registry reached here): info (a), success
 * (b) and warning (c) toasts, under the names the app calls. Each shows a plain toast with the
 * message; the icon flag is accepted and not drawn.
 */
public class Toasty {

    public static Toast a(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast b(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast c(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

}
