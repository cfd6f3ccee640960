/*
 * Activity base that, when its context becomes available, injects itself as MainActivityVC through
 * MainActivityComponent. The component comes from treating the instance as a
 * GeneratedComponentHolder, and a flag keeps the injection to one call even if inject is invoked
 * again.
 */
package com.norbelia.video.crop.ui.activity;

import android.content.Context;

import com.norbelia.total.activity.base.AGBaseMainActivity;

import unnamed.ComponentCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import unnamed.GeneratedComponentHolder;
import unnamed.MainActivityComponent;

public abstract class MainActivityInjectBase extends AGBaseMainActivity {
    private boolean injected = false;

    MainActivityInjectBase() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so a second call is a no-op.
        if (!injected) {
            injected = true;
            ((MainActivityComponent) ((GeneratedComponentHolder) ComponentCasts.cast(this)).generatedComponent()).injectMainActivityVC((MainActivityVC) ComponentCasts.cast(this));
        }
    }
}
