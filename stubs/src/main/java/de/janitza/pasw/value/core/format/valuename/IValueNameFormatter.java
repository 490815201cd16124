// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.format.valuename;

import de.janitza.pasw.value.core.api.IValue;

/**
 * Formats one part of a value's name.
 */
public interface IValueNameFormatter {
    String format(IValue value);
}
