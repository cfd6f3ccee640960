// Stands in for the maker's GL video renderer view (com.norbelia.videoeffect, not served, not rebuilt):
// a TextureView that hands its listener a SurfaceTexture for the player and keeps the filter it is
// given. The preview is shown unfiltered; exports apply the filter through ffmpeg.
package com.norbelia.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import unnamed.SurfaceListener;

public class GlVideoView extends TextureView {
    private String filter;

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the view's SurfaceTexture and hands it to the listener at once. */
    public void setSurfaceListener(SurfaceListener listener) {
        SurfaceTexture texture = new SurfaceTexture(false);
        texture.setOnFrameAvailableListener(t -> listener.onFrameAvailable());
        setSurfaceTexture(texture);
        listener.onSurfaceCreated(texture);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void requestRender() {
        invalidate();
    }

    /** There is no render thread to pause; the view only stops drawing. */
    public void onPause() {
        setVisibility(INVISIBLE);
    }
}
