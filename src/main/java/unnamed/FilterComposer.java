/*
 * Builds one ffmpeg command from the set filter graph plus optional flips and runs it as an
 * asynchronous FFmpegKit session. Setters must come before start(), which reads the fields once,
 * and the listener must be set by then, since every callback calls it. The first duration line in
 * ffmpeg's log fixes the total, and each statistics update after that reports written time over
 * it. A cancelled session reports neither completion nor failure.
 */
package unnamed;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the input video to the output with a filter applied. The filter is an ffmpeg filter graph
 * (FilterTypes.createFilter()), run through FFmpegKit; progress is ffmpeg's written time over the
 * input's duration.
 */
public final class FilterComposer {

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception e);
    }

    /**
     * For example, "Duration: 00:01:05.50" gives 0 hours, 1 minute and 5.5 seconds, which is 65500
     * ms.
     */
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final String input;
    private final String output;
    /**
     * "null" is ffmpeg's pass-through video filter, so an unset filter leaves frames unchanged
     * while they are still re-encoded.
     */
    private String filter = "null";
    private boolean mute;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Listener listener;
    private volatile double durationMs;
    private volatile FFmpegSession session;

    public FilterComposer(String input, String output) {
        this.input = input;
        this.output = output;
    }

    /** The output keeps the input's size, so the frame always fits with its aspect kept. */
    public FilterComposer setScaleMode(ScaleMode mode) {
        return this;
    }

    public FilterComposer setFilter(String filter) {
        this.filter = filter;
        return this;
    }

    public FilterComposer setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    public FilterComposer setFlipHorizontal(boolean flip) {
        this.flipHorizontal = flip;
        return this;
    }

    public FilterComposer setFlipVertical(boolean flip) {
        this.flipVertical = flip;
        return this;
    }

    public FilterComposer setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Flips follow the filter, joined by commas: "negate" with both flips becomes
        // "negate,hflip,vflip".
        String graph = filter + (flipHorizontal ? ",hflip" : "") + (flipVertical ? ",vflip" : "");
        // -y overwrites an existing output. Video is re-encoded as H.264 in yuv420p, and audio is
        // copied unchanged unless mute drops it with -an.
        String command = "-y -i \"" + input + "\" -vf \"" + graph + "\" -c:v libx264 -preset ultrafast -pix_fmt yuv420p "
                + (mute ? "-an" : "-c:a copy") + " \"" + output + "\"";
        session = FFmpegKit.executeAsync(command, done -> {
            if (ReturnCode.isSuccess(done.getReturnCode())) {
                listener.onCompleted();
            } else if (!ReturnCode.isCancel(done.getReturnCode())) {
                listener.onFailed(new IOException("ffmpeg exited with " + done.getReturnCode() + "\n" + done.getOutput()));
            }
        }, log -> {
            Matcher m = DURATION.matcher(log.getMessage());
            // The zero check keeps the first match, so a later duration line in the log cannot
            // replace it.
            if (durationMs == 0 && m.find()) {
                durationMs = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                        + Double.parseDouble(m.group(3))) * 1000;
            }
        }, statistics -> {
            // With durationMs 65500, a written time of 32750 ms reports 0.5. The min keeps a run
            // that goes past the banner duration at 1.0, and nothing is reported before the
            // duration is known.
            if (durationMs > 0) listener.onProgress(Math.min(1.0, statistics.getTime() / durationMs));
        });
    }

    public void cancel() {
        // The volatile field is read once, so the null check and the cancel use the same session.
        FFmpegSession running = session;
        if (running != null) FFmpegKit.cancel(running.getSessionId());
    }
}
