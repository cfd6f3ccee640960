package unnamed;

/** The filter chosen on the trim screen, shared by its preview and its export. */
public final class FilterState {
    private static final FilterState INSTANCE = new FilterState();
    private volatile FilterType current = FilterType.NONE;

    private FilterState() {
    }

    public static FilterState getInstance() {
        return INSTANCE;
    }

    public FilterType currentFilter() {
        return current;
    }

    public void selectFilter(FilterType type) {
        current = type;
    }
}
