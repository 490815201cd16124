// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.requestor;

import de.janitza.pasw.value.core.historical.api.provider.IHistoricalMeasuresProvider;

/**
 * Asks the data provider for the reader of stored measures.
 */
public interface IHistoricalMeasuresRequestor {
    void setHistoricalMeasuresProvider(IHistoricalMeasuresProvider provider);
}
