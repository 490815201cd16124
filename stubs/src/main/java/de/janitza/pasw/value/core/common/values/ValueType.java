// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.common.values;

import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * The tag of what a value measures (its name and unit), shared by the phases of one quantity.
 * Equal names, equal value types.
 */
public final class ValueType implements ITag {

    private final String m_Name;
    private final String m_Unit;

    public ValueType(String name, String unit) {
        m_Name = name;
        m_Unit = unit;
    }

    public String getName() {
        return m_Name;
    }

    public String getUnit() {
        return m_Unit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueType && ((ValueType) o).m_Name.equals(m_Name);
    }

    @Override
    public int hashCode() {
        return m_Name.hashCode();
    }

    @Override
    public String toString() {
        return m_Name;
    }
}
