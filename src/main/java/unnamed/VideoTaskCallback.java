package unnamed;

/** What a video job reports: the output path, then completion, or an error. */
public interface VideoTaskCallback {
    void onSuccess(String outputPath);

    void onComplete();

    void onError(Throwable error);
}
