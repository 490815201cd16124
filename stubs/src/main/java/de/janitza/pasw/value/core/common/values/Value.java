// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.common.values;

import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A value made of tags: its value type, an optional Type, its categories and optionally a device
 * tag. Equal tags, equal values.
 */
public final class Value implements IValue {

    private final Set<ITag> m_Tags;

    public Value(Collection<? extends ITag> tags) {
        m_Tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public Set<ITag> getTags() {
        return m_Tags;
    }

    /** @return the tags a tag is made of: a value's tags, or the tag itself */
    public static Set<ITag> tagsOf(ITag tag) {
        return tag instanceof Value ? ((Value) tag).m_Tags : Collections.singleton(tag);
    }

    /** @return this value without its device tag */
    public Value withoutDevice() {
        return new Value(m_Tags.stream().filter(t -> !(t instanceof IDeviceTag)).collect(Collectors.toList()));
    }

    @Override
    public <T extends ITag> Optional<T> lookup(Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return Optional.of(clazz.cast(this));
        }
        return m_Tags.stream().filter(clazz::isInstance).map(clazz::cast).findFirst();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Value && ((Value) o).m_Tags.equals(m_Tags);
    }

    @Override
    public int hashCode() {
        return m_Tags.hashCode();
    }

    @Override
    public String toString() {
        return m_Tags.stream().map(String::valueOf).collect(Collectors.joining(" "));
    }
}
