package unnamed;

import android.media.MediaMetadataRetriever;

/** Reads a video's duration with the platform's MediaMetadataRetriever. */
public final class VideoInfoReader {
    private final String path;
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public VideoInfoReader(String path) {
        this.path = path;
    }

    /** The duration in milliseconds, or null when the file holds none. */
    public String readDuration() {
        retriever.setDataSource(path);
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
