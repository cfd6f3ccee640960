package unnamed;

/** How a filtered video's frame is fitted into its output size. */
public enum ScaleMode {
    PRESERVE_ASPECT_FIT
}
