/*
 * Keeps the application context passed to init and shows short toasts with it; show and showRes
 * resolve a string resource and pass it through showText.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts shown with the application context that BaseApplication hands over. */
public final class ToastUtils {
    /**
     * Null until init runs, so any show call made before then fails.
     */
    private static Context appContext;

    private ToastUtils() {
    }

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        showText(appContext.getString(resId));
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
