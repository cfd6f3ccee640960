// Stands in for ffmpeg-kit's LogCallback (not served): gets each line of ffmpeg's output.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface LogCallback {
    void apply(Log log);
}
