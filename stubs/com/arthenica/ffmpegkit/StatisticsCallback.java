// Stands in for ffmpeg-kit's StatisticsCallback (not served): gets progress of an async run.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
