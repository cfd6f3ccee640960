/*
 * Activity base that lazily builds one ComponentManager per instance and uses its generated
 * component to inject the activity as TrimVideoActivityVC through TrimVideoComponent. The
 * constructor registers a context-available listener, so injection runs when the activity's
 * context becomes available, and the injected flag keeps it to once. After the full base creation
 * sequence, onCreate sets up the saved state handle holders. On destroy the manager is released
 * after the base class has disposed its subscriptions.
 */
package com.norbelia.video.crop.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.norbelia.video.crop.base.CropBaseActivity;

import unnamed.ComponentCasts;
import unnamed.ComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import unnamed.GeneratedComponentHolder;
import unnamed.HiltViewModelFactories;
import unnamed.TrimVideoComponent;

public abstract class ComponentManagedActivity extends CropBaseActivity implements GeneratedComponentHolder {
    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully built
     * manager.
     */
    private volatile ComponentManager componentManagerInstance;

    // 创建 componentManager 时使用的锁
    private final Object componentLock = new Object();

    /**
     * Guards inject so the component's inject method runs at most once per instance.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    ComponentManagedActivity() {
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

    /**
     *  初始化Activity使用的saved state handle holders
     */
    private void initSavedStateHandleHolders() {
        componentManager().initSavedStateHandleHolder();
    }

    public final ComponentManager componentManager() {
        // Double-checked locking: the unlocked check skips the lock once a manager exists, and the
        // second check inside the lock stops two threads from each creating one.
        if (componentManagerInstance == null) {
            synchronized(componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }

        return componentManagerInstance;
    }

    /**
     * Called at most once per instance, through componentManager; subclasses may override it to
     * supply a different manager.
     */
    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory supplied by the superclass rather than replacing it.
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated callback cannot start a second
            // injection.
            injected = true;
            ((TrimVideoComponent) generatedComponent())
                    .injectTrimVideoActivityVC((TrimVideoActivityVC) ComponentCasts.cast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate has already called initView and initData.
        initSavedStateHandleHolders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which has already disposed the base class subscriptions.
        componentManager().release();
    }



}
