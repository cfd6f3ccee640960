package unnamed;

/** One extracted thumbnail, written as an image file. */
public final class ThumbFrame {
    public final String path;

    public ThumbFrame(String path) {
        this.path = path;
    }
}
