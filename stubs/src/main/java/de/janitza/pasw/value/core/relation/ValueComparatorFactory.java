// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.relation;

import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.common.values.Type;
import de.janitza.pasw.value.core.common.values.ValueCatalogue;
import de.janitza.pasw.value.core.common.values.ValueType;

import java.util.Comparator;

/**
 * Sorts values by the catalogue order of their value types (value types the catalogue lacks last,
 * by name), then by Type (none first, then L1, L2, ... in the order of the Type constants), then
 * by device name (none first).
 */
public class ValueComparatorFactory implements IValueComparatorFactory {

    @Override
    public Comparator<IValue> getDefault() {
        return Comparator.<IValue>comparingInt(ValueComparatorFactory::catalogueIndex)
                .thenComparing(v -> v.lookup(ValueType.class).map(ValueType::getName).orElse(""))
                .thenComparingInt(v -> v.lookup(Type.class).map(Type::ordinal).orElse(-1))
                .thenComparing(v -> v.lookup(IDeviceTag.class).map(t -> t.getDevice().getName()).orElse(""));
    }

    private static int catalogueIndex(IValue value) {
        int index = value.lookup(ValueType.class).map(ValueCatalogue.get()::indexOf).orElse(-1);
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
