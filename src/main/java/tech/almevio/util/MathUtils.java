/*
 * Clamps a double into a closed range and throws when the lower bound exceeds the upper; e.g. (5,
 * 0, 3) gives 3, and NaN passes through unchanged.
 */
package tech.almevio.util;

public final class MathUtils {

    private MathUtils() {}

    public static double inBounds(double value, double lowerBound, double upperBound) {
        if (lowerBound > upperBound) {
            throw new IllegalArgumentException("Lower bound should be less or equal than upper bound");
        }
        if (value < lowerBound) return lowerBound;
        if (value > upperBound) return upperBound;
        return value;
    }
}
