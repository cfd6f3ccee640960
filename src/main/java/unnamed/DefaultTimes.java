package unnamed;

/** Default crop and shoot times in seconds, used while nothing is stored in MMKV. */
public final class DefaultTimes {
    public static final int CROP_MIN_TIME = 3;
    public static final int CROP_MAX_TIME = 30;
    public static final int SHOOT_MIN_TIME = 3;
    public static final int SHOOT_ALL_TIME = 30;

    private DefaultTimes() {
    }
}
