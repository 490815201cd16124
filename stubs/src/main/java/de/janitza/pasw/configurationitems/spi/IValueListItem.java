// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi;

import de.janitza.pasw.value.core.api.IValue;

/**
 * An entry of a value list: one value.
 */
public interface IValueListItem {
    IValue getValue();
}
