/*
 * Keeps at most one horizontal percent dialog and one indeterminate loading dialog in static
 * fields, and each show replaces the earlier dialog of its kind. The loading dialog records the
 * activity that opened it, so only that activity's dismissLoading closes it.
 */
package com.norbelia.video.crop.view;

import android.app.Activity;
import android.app.ProgressDialog;

/** The app's two dialogs: a percent progress dialog and a spinning loading dialog, one of each at a time. */
public final class NormalProgressDialog {
    private static ProgressDialog progressDialog;
    private static ProgressDialog loadingDialog;

    private NormalProgressDialog() {
    }

    public static void showProgress(Activity activity, String message, boolean cancelable) {
        // Closing the previous dialog first means a second showProgress never leaves an earlier
        // dialog on screen with no field still pointing at it.
        dismiss();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Expects 0 to 100, matching setMax(100). Without a showing progress dialog the call does
     * nothing.
     */
    public static void setProgress(int percent) {
        if (progressDialog != null) progressDialog.setProgress(percent);
    }

    public static void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showLoading(Activity activity, String message, boolean cancelable) {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = ProgressDialog.show(activity, null, message, true, cancelable);
        // The owner is what dismissLoading compares against, so a call from another activity
        // leaves this dialog open.
        loadingDialog.setOwnerActivity(activity);
    }

    /** Dismisses the loading dialog if it belongs to this activity. */
    public static void dismissLoading(Activity activity) {
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
