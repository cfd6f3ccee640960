package unnamed;

/** Icons, names and filters of the FilterType values. */
public final class FilterTypes {
    private FilterTypes() {
    }

    public static int iconRes(FilterType type) {
        return type.icon;
    }

    public static int nameRes(FilterType type) {
        return type.label;
    }

    /** The ffmpeg filter graph of the current selection. */
    public static String createFilter() {
        return FilterState.getInstance().currentFilter().graph;
    }
}
