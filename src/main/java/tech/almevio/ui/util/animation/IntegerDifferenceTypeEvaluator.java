/*
 * Turns an integer animation into per-frame deltas. The first evaluation returns the absolute
 * value; each later one returns the change since the previous frame. For 0 to 100 at fractions 0,
 * 0.5 and 1 it yields 0, 50, 50. State is never reset between runs.
 */
package tech.almevio.ui.util.animation;

import android.animation.IntEvaluator;

public class IntegerDifferenceTypeEvaluator extends IntEvaluator {
    private boolean first = true;
    private int previous;

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        if (first) {
            previous = super.evaluate(fraction, startValue, endValue);
            first = false;
            return previous;
        }

        int mValue = super.evaluate(fraction, startValue, endValue);
        int diff = mValue - previous;
        previous = mValue;
        return diff;
    }
}
