// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.historical.api.provider;

import de.janitza.pasw.device.core.api.storage.StorageException;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.measure.api.IMeasureList;

/**
 * Reads the stored measure points of a device's value.
 */
public interface IHistoricalMeasuresProvider {
    /**
     * @param value a value tagged with its device
     * @param startNs start, nanoseconds since the epoch
     * @param endNs end, nanoseconds since the epoch
     */
    IMeasureList getValues(IValue value, long startNs, long endNs) throws StorageException;
}
