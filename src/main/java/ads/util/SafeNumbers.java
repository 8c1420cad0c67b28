package ads.util;

/** Replaces NaN and infinite values by a default. */
public class SafeNumbers {
    public static double orDefault(double value, double def) {
        return Double.isNaN(value) || Double.isInfinite(value) ? def : value;
    }
}
