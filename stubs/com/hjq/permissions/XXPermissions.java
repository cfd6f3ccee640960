// Stands in for XXPermissions (com.github.getActivity:XXPermissions is not served): checks each
// permission with the platform, asks for the missing ones with the platform request and reports the
// granted and denied lists.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    private static final AtomicInteger requestCount = new AtomicInteger();

    private final ComponentActivity activity;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionDescription description;

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permissions(List<IPermission> list) {
        permissions.addAll(list);
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> missing = new ArrayList<>();
        for (IPermission permission : permissions) {
            boolean has = !permission.isRequestable() || ContextCompat.checkSelfPermission(activity,
                    permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
            (has ? granted : missing).add(permission);
        }
        if (missing.isEmpty()) {
            callback.onResult(granted, missing);
            return;
        }
        Runnable ask = () -> ask(granted, missing, callback);
        if (description == null) {
            ask.run();
        } else {
            description.askWhetherRequestPermission(activity, missing, ask,
                    () -> callback.onResult(granted, missing));
        }
    }

    private void ask(List<IPermission> granted, List<IPermission> missing, OnPermissionCallback callback) {
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).getPermissionName();
        }
        // Registered on the activity's registry without a lifecycle, so it may happen after start;
        // it is unregistered once its answer arrives.
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "XXPermissions#" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    List<IPermission> denied = new ArrayList<>();
                    for (IPermission permission : missing) {
                        (Boolean.TRUE.equals(result.get(permission.getPermissionName())) ? granted : denied)
                                .add(permission);
                    }
                    callback.onResult(granted, denied);
                }));
        launcher.get().launch(names);
    }

    /** Opens the app's page in the system settings, where the user can grant the permissions. */
    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
