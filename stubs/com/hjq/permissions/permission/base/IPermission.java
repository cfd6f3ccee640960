// Stands in for XXPermissions' IPermission (com.github.getActivity:XXPermissions is not served).
package com.hjq.permissions.permission.base;

public interface IPermission {

    /** The Android permission name, e.g. android.permission.CAMERA. */
    String getPermissionName();

    /** False on Android versions that have no such permission to ask for; it then counts as granted. */
    boolean isRequestable();
}
