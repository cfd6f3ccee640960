package unnamed;

import android.content.Context;
import android.os.Environment;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/** Folders of the trim screen and its cut through ffmpeg. */
public final class VideoUtils {
    private VideoUtils() {
    }

    /** An empty folder for the thumbnails of the video being opened; earlier frames are removed. */
    public static String getFramesDir(Context context) {
        File dir = new File(context.getCacheDir(), "frames");
        File[] old = dir.listFiles();
        if (old != null) for (File f : old) f.delete();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new .mp4 path in dirName of the app's movies folder. */
    public static String createOutputPath(Context context, String dirName, String prefix) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), dirName);
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * Cuts startMs..endMs of path into out, re-encoded so the cut is exact, and emits out. A cut that
     * holds no media (it lies past the video's end) leaves no file; an ffmpeg failure is an error.
     */
    public static ProcessTask trim(String path, String out, long startMs, long endMs) {
        return ProcessTask.create(callback -> {
            double[] written = {0};
            CountDownLatch done = new CountDownLatch(1);
            FFmpegSession session = FFmpegKit.executeAsync(String.format(Locale.US,
                    "-y -ss %.3f -i \"%s\" -t %.3f -c:v libx264 -preset ultrafast -pix_fmt yuv420p -c:a aac \"%s\"",
                    startMs / 1000.0, path, (endMs - startMs) / 1000.0, out),
                    s -> done.countDown(), null, s -> written[0] = Math.max(written[0], s.getTime()));
            done.await();
            if (!ReturnCode.isSuccess(session.getReturnCode())) {
                callback.onError(new IOException("ffmpeg exited with " + session.getReturnCode() + "\n" + session.getOutput()));
                return;
            }
            if (written[0] <= 0) new File(out).delete();
            callback.onSuccess(out);
            callback.onComplete();
        });
    }
}
