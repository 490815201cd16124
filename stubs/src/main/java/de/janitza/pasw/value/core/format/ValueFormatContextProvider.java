// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.format;

import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.format.core.format.impl.FormatContext;
import de.janitza.pasw.format.core.format.impl.PartFormatSpec;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.common.values.ValueType;

/**
 * A new context for each call: the value and a part spec whose postfix is the value's unit.
 */
public class ValueFormatContextProvider implements IValueFormatContextProvider {

    @Override
    public IFormatContext forValue(IValue value) {
        String unit = value.lookup(ValueType.class).map(ValueType::getUnit).orElse("");
        return new FormatContext(value, new PartFormatSpec(unit));
    }
}
