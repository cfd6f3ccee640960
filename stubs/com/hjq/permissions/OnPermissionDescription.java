// Stands in for XXPermissions' OnPermissionDescription (com.github.getActivity:XXPermissions is not served).
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {

    /** Called before the system asks for requestList; run exactly one of the two runnables. */
    void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                     Runnable continueRequestRunnable, Runnable breakRequestRunnable);
}
