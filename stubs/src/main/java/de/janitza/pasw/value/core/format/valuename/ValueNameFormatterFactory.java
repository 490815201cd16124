// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.format.valuename;

import de.janitza.pasw.value.core.common.values.Type;
import de.janitza.pasw.value.core.common.values.ValueType;

/**
 * Formats the name of a value's value type and the name of its Type (L1, L1L3, ...); empty where
 * the value has none.
 */
public class ValueNameFormatterFactory implements IValueNameFormatterFactory {

    @Override
    public IValueNameFormatter forValue(Style style) {
        return value -> value.lookup(ValueType.class).map(ValueType::getName).orElse("");
    }

    @Override
    public IValueNameFormatter forType(Style style) {
        return value -> value.lookup(Type.class).map(Type::name).orElse("");
    }
}
