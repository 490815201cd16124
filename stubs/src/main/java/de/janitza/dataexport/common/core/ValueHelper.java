// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.dataexport.common.core;

import de.janitza.pasw.value.core.measure.api.IMeasurePoint;

/**
 * Tests of measure points.
 */
public final class ValueHelper {

    private ValueHelper() {
    }

    /**
     * @param startNs start of the slice, nanoseconds since the epoch (included)
     * @param endNs end of the slice, nanoseconds since the epoch (included)
     * @return whether the point's time lies in the slice and its min, avg and max are real numbers
     */
    public static boolean isMeasurePointValid(IMeasurePoint point, long startNs, long endNs) {
        return point.getTime() >= startNs && point.getTime() <= endNs
                && Double.isFinite(point.getMin()) && Double.isFinite(point.getAvg()) && Double.isFinite(point.getMax());
    }
}
