/*
 * Pay entry base that, when its context becomes available, injects itself as WXPayEntryActivity
 * through WXPayComponent. The component comes from treating the instance as a
 * GeneratedComponentHolder, and a flag limits the injection to one call per instance.
 */
package com.norbelia.video.crop.wxapi;

import android.content.Context;

import com.norbelia.total.activity.pay.BaseWXPayActivity;

import unnamed.ComponentCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import unnamed.GeneratedComponentHolder;
import unnamed.WXPayComponent;

public abstract class WXPayEntryInjectBase extends BaseWXPayActivity {
    private boolean injected = false;

    WXPayEntryInjectBase() {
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
            // The flag is set before injecting, so a second call returns without injecting.
            injected = true;
            ((WXPayComponent) ((GeneratedComponentHolder)ComponentCasts.cast(this)).generatedComponent()).injectWXPayEntryActivity(
                    (WXPayEntryActivity) ComponentCasts.cast(this));

        }
    }
}
