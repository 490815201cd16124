// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.measure.api;

/**
 * The measure points of one value in a time range.
 */
public interface IMeasureList extends Iterable<IMeasurePoint> {
}
