// Stands in for ffmpeg-kit's FFmpegSessionCompleteCallback (not served): called when an async run ends.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
