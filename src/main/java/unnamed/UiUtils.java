/*
 * Keeps the application context from init and answers dp conversion, screen width in pixels and
 * string lookups from it.
 */
package unnamed;

import android.content.Context;

/** Screen metrics and strings read through the application context. */
public final class UiUtils {
    private static Context appContext;

    private UiUtils() {
    }

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int dp2px(int dp) {
        // Multiplies by the display density and rounds: 16dp at density 2.75 gives 44 pixels.
        return Math.round(dp * appContext.getResources().getDisplayMetrics().density);
    }

    public static int screenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }
}
