package util;

/** Replaces a value that is not a finite number (NaN, as getThermalHeadroom gives when unknown, or infinite). */
public final class SafeNumbers {
    private SafeNumbers() {
    }

    public static double orDefault(double value, double fallback) {
        return Double.isNaN(value) || Double.isInfinite(value) ? fallback : value;
    }
}
