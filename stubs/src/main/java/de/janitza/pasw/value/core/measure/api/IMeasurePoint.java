// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.measure.api;

/**
 * One stored measure point: its time (nanoseconds since the epoch) and its min, avg and max.
 */
public interface IMeasurePoint {
    long getTime();
    double getMin();
    double getAvg();
    double getMax();
}
