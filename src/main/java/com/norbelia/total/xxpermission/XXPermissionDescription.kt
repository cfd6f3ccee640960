/*
 * Shows a dialog with the given title and message before the permission request goes on: OK
 * resumes the request and Cancel breaks it off.
 */
package com.norbelia.total.xxpermission

import android.app.Activity
import android.app.AlertDialog
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.permission.base.IPermission

/** Tells the user why the permissions are needed before the system asks; cancelling denies them. */
class XXPermissionDescription(private val title: String, private val message: String) :
    OnPermissionDescription {

    override fun askWhetherRequestPermission(
        activity: Activity,
        requestList: List<IPermission>,
        continueRequestRunnable: Runnable,
        breakRequestRunnable: Runnable
    ) {
        // setCancelable(false) leaves the two buttons as the only way out of the dialog, so the
        // request waits until one of them runs its runnable.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> continueRequestRunnable.run() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> breakRequestRunnable.run() }
            .show()
    }
}
