/*
 * Each start() runs one pass on a new thread. stopExtract sets a volatile flag that is checked
 * before each frame and before each post, so frames already written stay on disk. Frames the
 * retriever returns as null are skipped, so fewer than count messages can arrive. Any exception
 * ends the pass with a log line, and the retriever is released either way.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes count frames spread evenly from startMs to endMs on its own thread, scales each to cover
 * thumbWidth x thumbHeight, writes it into framesDir and posts it to the handler as
 * Message(what = 0, obj = ThumbFrame).
 */
public final class FrameExtractor {
    private final int thumbWidth;
    private final int thumbHeight;
    private final Handler handler;
    private final String videoPath;
    private final String framesDir;
    private final long startMs;
    private final long endMs;
    private final int count;
    private volatile boolean stopped;

    public FrameExtractor(int thumbWidth, int thumbHeight, Handler handler, String videoPath,
                          String framesDir, long startMs, long endMs, int count) {
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.handler = handler;
        this.videoPath = videoPath;
        this.framesDir = framesDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    public void start() {
        new Thread(this::extract, "FrameExtractor").start();
    }

    public void stopExtract() {
        stopped = true;
    }

    private void extract() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // File names carry the run's start so an image cache never shows another video's frame.
        long run = System.currentTimeMillis();
        try {
            retriever.setDataSource(videoPath);
            // With startMs 0, endMs 10000 and count 10, the step is 1000 and frames are taken at
            // 0, 1000 … 9000, so endMs itself is never sampled. Math.max keeps a count of 0 from
            // dividing by zero, and the loop then runs no times.
            long step = (endMs - startMs) / Math.max(count, 1);
            for (int i = 0; i < count && !stopped; i++) {
                long timeMs = startMs + i * step;
                // The retriever works in microseconds, hence ×1000. CLOSEST_SYNC returns the
                // nearest key frame, which can lie away from timeMs.
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) continue;
                // The larger ratio makes the thumb cover the box without cropping it. A 1920x1080
                // frame for a 100x100 box scales by about 0.0926, giving 178x100.
                float scale = Math.max(thumbWidth / (float) frame.getWidth(), thumbHeight / (float) frame.getHeight());
                Bitmap thumb = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                        Math.max(1, Math.round(frame.getHeight() * scale)), true);
                File file = new File(framesDir, "frame_" + run + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                if (!stopped) handler.sendMessage(handler.obtainMessage(0, new ThumbFrame(file.getAbsolutePath())));
            }
        } catch (Exception e) {
            Log.e("FrameExtractor", "frame extraction failed: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
