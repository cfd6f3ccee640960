// Stands in for ffmpeg-kit's Statistics (not served): progress read from ffmpeg's "time=" output.
package com.arthenica.ffmpegkit;

public class Statistics {

    private final double time;

    Statistics(double time) {
        this.time = time;
    }

    /** Milliseconds of output written so far. */
    public double getTime() {
        return time;
    }
}
