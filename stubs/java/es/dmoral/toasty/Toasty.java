/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which is not served here: the four kinds
 * of toast the app shows, each a plain Android toast of the message, its kind in the tint of its
 * background where the platform still lets a toast have a view.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, Color.rgb(56, 142, 60));
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, Color.rgb(211, 47, 47));
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, message, duration, Color.rgb(255, 160, 0));
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration, Color.rgb(63, 81, 181));
    }

    private static Toast make(Context context, CharSequence message, int duration, int tint) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }
}
