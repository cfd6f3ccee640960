/*
 * Login entry base that, when its context becomes available, injects itself as WXEntryActivity
 * through WXEntryComponent. The component comes from treating the instance as a
 * GeneratedComponentHolder, and a flag keeps the injection to a single call per instance.
 */
package com.norbelia.video.crop.wxapi;

import android.content.Context;

import com.norbelia.total.activity.login.BaseWXLoginEntryActivity;

import unnamed.ComponentCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import unnamed.GeneratedComponentHolder;
import unnamed.WXEntryComponent;

public abstract class WXEntryInjectBase extends BaseWXLoginEntryActivity {
    private boolean injected = false;

    WXEntryInjectBase() {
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
        if (!injected) {
            // The flag is set before injecting, so a repeated call does nothing.
            injected = true;
            ((WXEntryComponent) ((GeneratedComponentHolder)ComponentCasts.cast(this)).generatedComponent()).injectWXEntryActivity(
                    (WXEntryActivity) ComponentCasts.cast(this));
        }
    }
}
