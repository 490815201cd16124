// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.format;

import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.value.core.api.IValue;

/**
 * Makes the format context of a value's numbers (its unit as the postfix part).
 */
public interface IValueFormatContextProvider {
    IFormatContext forValue(IValue value);
}
