package unnamed;

/** Unchecked cast used by the generated inject bases. */
public final class ComponentCasts {
    private ComponentCasts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
