// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist;

import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.value.core.api.IValue;

/**
 * A value list entry; equal values, equal entries.
 */
public class ValueListItem implements IValueListItem {

    private final IValue m_Value;

    public ValueListItem(IValue value) {
        m_Value = value;
    }

    @Override
    public IValue getValue() {
        return m_Value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueListItem && ((ValueListItem) o).m_Value.equals(m_Value);
    }

    @Override
    public int hashCode() {
        return m_Value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(m_Value);
    }
}
