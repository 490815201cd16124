// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.requestor;

import de.janitza.pasw.value.core.api.IValue;

import java.util.Comparator;

/**
 * Asks the data provider for the comparator that sorts values.
 */
public interface IValueComparatorRequestor {
    void setIValueComparator(Comparator<IValue> comparator);
}
