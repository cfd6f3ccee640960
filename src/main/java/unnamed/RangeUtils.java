package unnamed;

/**
 * 数值范围工具：把数值限制在 [min, max] 之内
 */
public final class RangeUtils {

    private RangeUtils() {}

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clampDouble(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
