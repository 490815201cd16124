// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.persistence;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.common.values.ValueCatalogue;

import org.openide.util.Lookup;

/**
 * Turns a value into its catalogue id and back; a device is never part of an id.
 */
public class ValuePersistence implements IValuePersistence {

    @Override
    public String getValueId(IValue value) {
        return ValueCatalogue.get().idOf(value)
                .orElseThrow(() -> new IllegalArgumentException("value not in the catalogue: " + value));
    }

    /** The context is not needed: every id names a catalogue value. */
    @Override
    public IValue getByValueId(String id, Lookup context) throws UnmarshalException {
        return ValueCatalogue.get().byId(id).orElseThrow(() -> new UnmarshalException("unknown value id: " + id));
    }
}
