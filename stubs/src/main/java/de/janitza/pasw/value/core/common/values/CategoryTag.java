// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.common.values;

import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * A category a value belongs to (harmonicValue, relative, ...). Equal names, equal tags.
 */
public final class CategoryTag implements ITag {

    private final String m_Name;

    public CategoryTag(String name) {
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryTag && ((CategoryTag) o).m_Name.equals(m_Name);
    }

    @Override
    public int hashCode() {
        return m_Name.hashCode();
    }

    @Override
    public String toString() {
        return "#" + m_Name;
    }
}
