package unnamed;

import androidx.activity.ComponentActivity;

/** Creates one screen's component on first use and drops it when the screen is destroyed. */
public final class ComponentManager {
    private final ComponentActivity activity;
    private Object component;

    public ComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        if (component == null) {
            component = new ActivityComponent();
        }
        return component;
    }

    /** No screen injects a SavedStateHandle, so there is no holder to set up. */
    public void initSavedStateHandleHolder() {
    }

    public void release() {
        component = null;
    }
}
