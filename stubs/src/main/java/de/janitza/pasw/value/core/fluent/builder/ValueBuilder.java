// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.fluent.builder;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.common.values.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a value from tags: {@code ValueBuilder.of(valueOrValueType).tagged(tag).build()}.
 */
public final class ValueBuilder {

    private final List<ITag> m_Tags = new ArrayList<>();

    private ValueBuilder() {
    }

    /** Starts with the tags of a value, or with a single tag such as a value type. */
    public static ValueBuilder of(ITag tag) {
        return new ValueBuilder().tagged(tag);
    }

    public ValueBuilder tagged(ITag tag) {
        m_Tags.addAll(Value.tagsOf(tag));
        return this;
    }

    public IValue build() {
        return new Value(m_Tags);
    }
}
