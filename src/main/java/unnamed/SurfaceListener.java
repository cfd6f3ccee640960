package unnamed;

import android.graphics.SurfaceTexture;

/** Told by the video view when its SurfaceTexture exists and when a new frame reached it. */
public abstract class SurfaceListener {
    public abstract void onSurfaceCreated(SurfaceTexture surfaceTexture);

    public abstract void onFrameAvailable();
}
