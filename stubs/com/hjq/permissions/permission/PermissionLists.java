// Stands in for XXPermissions' PermissionLists (com.github.getActivity:XXPermissions is not served).
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    /** Reading video files, Android 13 and later. */
    public static IPermission getReadMediaVideo() {
        return permission(Manifest.permission.READ_MEDIA_VIDEO, Build.VERSION.SDK_INT >= 33);
    }

    /** Reading shared storage, up to Android 12L (Android 13 replaced it by the READ_MEDIA_* ones). */
    public static IPermission getReadExternalStorage() {
        return permission(Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION.SDK_INT < 33);
    }

    public static IPermission getCamera() {
        return permission(Manifest.permission.CAMERA, true);
    }

    private static IPermission permission(String name, boolean requestable) {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return name;
            }

            @Override
            public boolean isRequestable() {
                return requestable;
            }
        };
    }
}
