// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.persistence;

import de.janitza.pasw.value.core.api.IValue;

import org.openide.util.Lookup;

/**
 * Turns a value into its catalogue id and back; a device is never part of an id.
 */
public interface IValuePersistence {
    String getValueId(IValue value);

    IValue getByValueId(String id, Lookup context) throws UnmarshalException;
}
