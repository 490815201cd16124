// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.relation;

import de.janitza.pasw.value.core.api.IValue;

import java.util.Comparator;

/**
 * Makes the comparator that sorts values.
 */
public interface IValueComparatorFactory {
    Comparator<IValue> getDefault();
}
